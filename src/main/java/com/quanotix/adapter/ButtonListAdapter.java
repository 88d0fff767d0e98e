/*
 * Fills a simple menu list from two string arrays, with titles on the left and optional
 * descriptions on the right.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrezo.xhw.R;

public class ButtonListAdapter extends BaseAdapter{
	private Context con;
	private String[] leftText;
	private String[] rightText;
	private LayoutInflater lay;
	
	/**
	 * 
	 * @param	con：上下文对象
	 * @param	leftText：左侧标题信息数据数组
	 * @param	rightText：右侧描述信息数据数组
	 */
	public ButtonListAdapter(Context con, String[] leftText, String[] rightText) {
		this.con = con;
		this.lay = LayoutInflater.from(this.con);
		this.leftText = leftText;
		this.rightText = rightText;
		
	}
	
	@Override
	public int getCount() {
		// The row count comes from the titles alone, so a non-null rightText must be at least as
		// long as leftText.
		return leftText.length;
	}
	
	@Override
	public Object getItem(int position) {
		return leftText[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated for every row and convertView is ignored, so a blank description
		// never shows stale text from another row.
		View nView = lay.inflate(R.layout.item_bntool, null);
		TextView bnTitle = (TextView) nView.findViewById(R.id.bnTitle);//标题信息
		bnTitle.setText(leftText[position]);
		TextView description = (TextView) nView.findViewById(R.id.description);//功能描述
		// rightText may be null and empty entries are skipped; in both cases the description keeps
		// the layout's default text.
		if(rightText != null){
			if(!TextUtils.isEmpty(rightText[position]))
				description.setText(rightText[position]);
		}
		return nView;
	}
	
	
}
