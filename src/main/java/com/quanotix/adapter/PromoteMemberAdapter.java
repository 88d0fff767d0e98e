/*
 * Feeds a ListView with one row per referred member, reading straight from the list passed in, so
 * later changes to that list appear after notifyDataSetChanged. getView inflates a row layout
 * once, stores its six TextViews in a ViewHolder kept as the view's tag, and on recycled rows only
 * rebinds the text.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.PromoteMember;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Members the user referred. The row's detail area (id expandable) is opened by
 * ActionSlideExpandableListView when its toggle is clicked.
 */
public class PromoteMemberAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<PromoteMember> data;
	/**
	 * Shared by every row to print the member's time as a year-month-day string.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public PromoteMemberAdapter(Context context, List<PromoteMember> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflated without a parent, so the ListView applies its own layout params when it
			// attaches the row.
			convertView = inflater.inflate(R.layout.item_views_promote_member, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_views_member_name);
			holder.active = (TextView) convertView.findViewById(R.id.item_views_member_active);
			holder.time = (TextView) convertView.findViewById(R.id.item_views_member_time);
			holder.bid = (TextView) convertView.findViewById(R.id.item_views_member_bid);
			holder.invest = (TextView) convertView.findViewById(R.id.item_views_member_invest);
			holder.cps = (TextView) convertView.findViewById(R.id.item_views_member_cps);
			// The holder is kept on the tag so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Position must be inside the list, or get throws IndexOutOfBoundsException.
		PromoteMember member = data.get(position);
		holder.name.setText(member.getName());
		// Only the exact string "true" marks an active member; null, "TRUE" or any other value
		// shows the inactive label.
		holder.active.setText("true".equals(member.getIs_active()) ? "有效会员" : "无效会员");
		// The value is handed to Date as epoch milliseconds and printed with the shared format.
		holder.time.setText("注册时间：" + format.format(new Date(member.getTime())));
		holder.bid.setText("借款交易额：" + member.getBid_amount() + "元");
		holder.invest.setText("理财交易额：" + member.getInvest_amount() + "元");
		holder.cps.setText("CPS奖金：" + member.getCps_award() + "元");
		return convertView;
	}

	private class ViewHolder {
		TextView name, active, time, bid, invest, cps;
	}
}
