/*
 * Binds Borrowdeslist bill entries to item_borrowdeslis rows, reusing row views through a
 * ViewHolder tag. Each row shows the title, the amount after a yuan sign, the repayment time
 * string as given, an overdue marker and a paid or unpaid label.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.entity.Borrowdeslist;
import com.valrezo.xhw.R;

import java.util.LinkedList;

public class BorrowdeslistAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<Borrowdeslist> data;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	public BorrowdeslistAdapter(Context c, LinkedList<Borrowdeslist> data) {
		inflater = LayoutInflater.from(c);
		this.c = c;

		this.data = data;

	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position); // 获得指定索引处的项目
	}

	@Override
	public long getItemId(int position) {
		return position; // 获得指定行对应的ID。
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Child views are inflated and cached only when the list offers no row to reuse; otherwise
		// the holder is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_borrowdeslis, null);
			viewHolder.tv_bill_title = (TextView) convertView
					.findViewById(R.id.tv_bill_title);
			viewHolder.tv_yuqi_type = (TextView) convertView
					.findViewById(R.id.tv_yuqi_type);
			viewHolder.tv_normal_type = (TextView) convertView
					.findViewById(R.id.tv_normal_type);// 已还 未还
			viewHolder.tv_borrow_num = (TextView) convertView
					.findViewById(R.id.tv_borrow_num);
			viewHolder.tv_borrow_time = (TextView) convertView
					.findViewById(R.id.tv_borrow_time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}

		viewHolder.tv_bill_title.setText(data.get(position).getBilltitle());
		// The amount is appended as is, with no number formatting, so 1500 shows as ￥1500.
		viewHolder.tv_borrow_num.setText("￥" + data.get(position).getBillamount());
		viewHolder.tv_borrow_time.setText(data.get(position).getRepaymenttime());
		// Both branches set visibility, so a recycled row never keeps the previous entry's marker
		// state.
		if (data.get(position).getOverduemark().equals("0")) {// 逾期
			viewHolder.tv_yuqi_type.setVisibility(View.GONE);
		} else {
			viewHolder.tv_yuqi_type.setVisibility(View.VISIBLE);
			viewHolder.tv_yuqi_type.setText("逾");
		}

		// Status "-1" or "-2" reads as unpaid and any other value reads as paid. Only the text
		// changes here; the badge background stays as the layout sets it.
		if (data.get(position).getStatus().equals("-1")
				|| data.get(position).getStatus().equals("-2")) {
			viewHolder.tv_normal_type.setText("未还");
		} else {
			viewHolder.tv_normal_type.setText("已还");
		}

		return convertView;
	}

	final class ViewHolder {
		public TextView tv_bill_title; // 标题
		public TextView tv_yuqi_type; // 逾标志
		public TextView tv_normal_type; // 已还 未还
		public TextView tv_borrow_num; // 金额
		public TextView tv_borrow_time;// 还款时间
	}
}
