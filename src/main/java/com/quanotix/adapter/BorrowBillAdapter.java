/*
 * Shows a bill list in which null entries of the data list act as group headers and every other
 * entry is a BorrowBill row. Header text is looked up in the group map by the same list position,
 * so the map's keys must equal the indexes of the null entries. Header rows are built in code on
 * each call and cannot be clicked. Bill rows use item_borrow_bill, recycled through a ViewHolder
 * tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.entity.BorrowBill;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 借款账单列表Adapter
 */
public class BorrowBillAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Context c;
	private List<BorrowBill> data;// 数据，null 项为分组标题
	private Map<Integer, String> borrowGroup;// 分组标题

	@Override
	public void notifyDataSetChanged() {
		 super.notifyDataSetChanged();
	}
	
	public BorrowBillAdapter(Context c, List<BorrowBill> data,
			Map<Integer, String> group) {
		inflater = LayoutInflater.from(c);
		this.c = c;
		this.data = data;
		this.borrowGroup = group;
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
		return position;
	}

	/**
	 * Returns false at header positions, so the list treats them as not clickable or selectable.
	 */
	@Override
	public boolean isEnabled(int position) {
		return data.get(position) != null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (data.get(position) == null) {
			// Header layouts carry no tag and are never reused as headers; a fresh layout is built
			// on every call.
			LinearLayout layout = new LinearLayout(c);
			layout.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT));
			layout.setBackgroundColor(c.getResources().getColor(R.color.app_bg));
			// Padding is given in raw pixels, not dp.
			layout.setPadding(12, 12, 0, 12);

			TextView tv = new TextView(c);
			tv.setText(borrowGroup.get(position));
			layout.addView(tv);
			return layout;
		} else {
			ViewHolder viewHolder;
			// The tag check is needed because a recycled view may be a header layout, which has no
			// holder. Such a view is dropped and a bill row is inflated in its place.
			if (convertView == null || convertView.getTag() == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_borrow_bill, null);
				viewHolder.tv_bill_title = (TextView) convertView
						.findViewById(R.id.tv_bill_title);
				viewHolder.tv_yuqi_type = (TextView) convertView
						.findViewById(R.id.tv_yuqi_type);
				viewHolder.tv_normal_type = (TextView) convertView
						.findViewById(R.id.tv_normal_type);// 已还 未还
				viewHolder.tv_borrow_num = (TextView) convertView
						.findViewById(R.id.tv_borrow_num);
				viewHolder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();

			}

			viewHolder.tv_bill_title.setText(data.get(position).getTitle());
			// 逾期
			if (data.get(position).getIs_overdue().equals("0")) {
				viewHolder.tv_yuqi_type.setVisibility(View.GONE);
			} else {
				viewHolder.tv_yuqi_type.setVisibility(View.VISIBLE);
				viewHolder.tv_yuqi_type.setText("逾");
			}

			// Status "-1" or "-2" counts as unpaid and gets a red badge. Every other status,
			// unknown values included, shows as paid in green.
			if (data.get(position).getStatus().equals("-1")
					|| data.get(position).getStatus().equals("-2")) {
				viewHolder.tv_normal_type.setText("未还");
				viewHolder.tv_normal_type
						.setBackgroundResource(R.drawable.bg_red1);
			} else {
				viewHolder.tv_normal_type.setText("已还");
				viewHolder.tv_normal_type
						.setBackgroundResource(R.drawable.bg_green);
			}

			// 金额
			DecimalFormat df = new DecimalFormat("############.########### ");// 格式化小数
			// The pattern has no grouping and up to eleven decimals, and its trailing space is
			// kept as a suffix, so 1500.50 prints as "1500.5 ".
			viewHolder.tv_borrow_num
					.setText(df.format(data.get(position).getRepayment_amount()));

			// Only the month and day are shown, taken from the repayment time in milliseconds.
			viewHolder.date.setText(Utils.getDate("MM-dd", data.get(position)
					.getRepayment_time().getTime()));

			return convertView;
		}

	}

	final class ViewHolder {
		public TextView tv_bill_title; // 标题
		public TextView tv_yuqi_type; // 逾期标志
		public TextView tv_normal_type; // 已还 未还
		public TextView tv_borrow_num; // 金额
		public TextView date;
	}
}
