/*
 * Builds a credit points rule table whose titles and notes come from two string arrays and whose
 * score column add() fills from an IntegralRule. The list is empty until add() is called, then
 * holds six rows. Row 0 formats its note with the audited item count and turns its score cell into
 * a blue link to ReviewRuleActivity; the other rows show the matching note and score.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.activity.ReviewRuleActivity;
import com.quanotix.entity.IntegralRule;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情的适配器
 * 
 */
public class IntegralRuleAdapter extends BaseAdapter {

	private String[] title;
	private String[] note;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Score strings in row order; each index must line up with the same index in the title and
	 * note arrays.
	 */
	private List<String> data;

	public IntegralRuleAdapter(Context ct) {
		context = ct;
		title = context.getResources().getStringArray(R.array.credit_integral);
		note = context.getResources().getStringArray(
				R.array.credit_integral_note);
		inflater = LayoutInflater.from(context);
		data = new ArrayList<String>();
	}

	@Override
	public int getCount() {
		// The row count follows the score list, so both arrays need at least as many entries as it
		// holds, six after add().
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private class ViewHolder {
		TextView title, score, note;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		if (v == null) {
			v = inflater.inflate(R.layout.integral_rule, null);
			vh = new ViewHolder();
			vh.title = (TextView) v.findViewById(R.id.textView1);
			vh.note = (TextView) v.findViewById(R.id.two);
			vh.score = (TextView) v.findViewById(R.id.three);
			v.setTag(vh);
		} else {
			vh = (ViewHolder) v.getTag();
		}
		vh.title.setText(title[position]);
		if (position == 0) {
			// note[0] is a format string, filled with the bare audit item count, which has no
			// unit.
			vh.note.setText(String.format(note[0], data.get(0)));
			vh.score.setTextColor(Color.BLUE);
			vh.score.setText(R.string.ckjfmx);
			vh.score.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(context, ReviewRuleActivity.class);
					context.startActivity(it);
				}
			});
		} else {
			vh.note.setText(note[position]);
			vh.score.setText(data.get(position));
		}
		return v;
	}

	public void add(IntegralRule rule) {
		// Clearing first makes each call replace the rows instead of appending; for example 5
		// normal pay points become "5分" in row 1. No notifyDataSetChanged is made here.
		data.clear();
		data.add(rule.getAuditItemCount() + "");
		data.add(rule.getNormalPayPoints() + "分");
		data.add(rule.getFullBidPoints() + "分");
		data.add(rule.getInvestpoints() + "分");
		data.add(rule.getOverDuePoints() + "分");
		data.add(rule.getCreditLimit() + "元");

	}

}
