/*
 * Binds LoanType entries to item_borrow rows for a list view, reusing row views through a
 * ViewHolder kept as the view tag. Each row shows the loan type name, its fit-crowd text, an HTML
 * block from getHtml with the applicant conditions and the amount range, and a head image loaded
 * from the entry's small image filename.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.LoanType;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.util.List;

/**
 * 借款Adapter
 */
public class BorrowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context c;
	private List<LoanType> data;
	private int[] ds;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so edits to that list show once
	 * the list view is refreshed.
	 */
	public BorrowAdapter(Context c, List<LoanType> data) {
		inflater = LayoutInflater.from(c);
		this.c=c;
		this.data = data;
		this.ds = new int[] { R.drawable.icon_borrow_shi,
				R.drawable.icon_borrow_xin, R.drawable.icon_borrow_jing,
				R.drawable.icon_borrow_miao,
				R.drawable.icon_borrow_bao
		};
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public LoanType getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A null convertView means there is no row to reuse. Inflate one and cache its child views
		// in the holder so later binds skip findViewById.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrow, null);
			viewHolder.borrow_head_iv = (ImageView) convertView
					.findViewById(R.id.borrow_head_iv);
			viewHolder.borrow_right_iv = (ImageView) convertView
					.findViewById(R.id.borrow_right_iv);
			viewHolder.expandable_toggle_button = (TextView) convertView
					.findViewById(R.id.expandable_toggle_button);
			viewHolder.tv_borrow_info = (TextView) convertView
					.findViewById(R.id.tv_borrow_info);
			viewHolder.borrow_info_tv = (TextView) convertView
					.findViewById(R.id.borrow_info_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LoanType vType = data.get(position);
		viewHolder.expandable_toggle_button.setText(vType.getName());
		viewHolder.tv_borrow_info.setText(vType.getFitCrowd());
		viewHolder.borrow_info_tv.setText(Html.fromHtml(getHtml(vType)));
		String url = vType.getSmallImageFilename();
		// Runs on every bind, recycled rows included, so the head image target is always pointed
		// at the current entry's URL.
		ImageManager.getInstance().displayImage(
				Utils.getImageUrl(url),
				viewHolder.borrow_head_iv,
				ImageManager.getNewsHeadOptions());
		return convertView;
	}
	
	/**
	 * Builds HTML for Html.fromHtml: a heading line, then the applicant conditions, then the
	 * amount range in red. replaceAll takes a regex, so "\\r\\n" matches each CRLF pair and turns
	 * it into a <br>. For example, conditions "age 22+\r\nstable job" with amounts 1000 and 5000
	 * give "...<br>age 22+<br>stable job<br><font ...>借款额度：1000 - 5000元</font>".
	 */
	private String getHtml(LoanType vType){
		return "申请人条件<br>"+vType.getApplicantCondition().replaceAll("\\r\\n", "<br>")+"<br><font color=\"red\">借款额度："+vType.getMinAmount()+" - "+vType.getMaxAmount()+"元</font>";
	}

	final class ViewHolder {
		public ImageView borrow_head_iv; // 图片
		public ImageView borrow_right_iv; // 图片
		public TextView expandable_toggle_button; // 标题
		public TextView tv_borrow_info; // 适合人群
		public TextView borrow_info_tv; // 描述
	}
}
