/*
 * Binds history repayment records to the item_history_repay layout through a tagged ViewHolder,
 * showing the borrow title, an overdue marker chosen from isOverdue, a repayment label chosen from
 * isRepay, and the amount after a yuan sign.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.HistoryRepaymentData;
import com.valrezo.xhw.R;

import java.util.List;

/**
 * 历史还款详情 适配器
 * 
 */
public class HistoryRepaymentAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	List<HistoryRepaymentData> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public HistoryRepaymentAdpter(Context context,
			List<HistoryRepaymentData> data) {
		inflater = LayoutInflater.from(context);
		c = context;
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
		// Ids are list positions, so they change whenever entries are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// All rows share one layout, so any recycled view already holds a ViewHolder tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_history_repay, null);
			holder.tv_bill_title = (TextView) convertView
					.findViewById(R.id.tv_bill_title);
			holder.tv_yuqi_type = (TextView) convertView
					.findViewById(R.id.tv_yuqi_type);
			holder.tv_normal_type = (TextView) convertView
					.findViewById(R.id.tv_normal_type);
			holder.tv_borrow_num = (TextView) convertView
					.findViewById(R.id.tv_borrow_num);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// 创建视图
		holder.tv_bill_title.setText(data.get(position).getBorrowTitle());

		int isOverdue = data.get(position).getIsOverdue();

		// isOverdue values -1, 0, -5 and -7 hide the overdue marker; any other value shows it.
		// Both branches set visibility because rows are recycled.
		if (isOverdue == -1
				|| isOverdue == 0
				|| isOverdue == -5
				|| isOverdue == -7) {
			holder.tv_yuqi_type.setVisibility(View.GONE);
		} else {
			// 逾期
			holder.tv_yuqi_type.setText("逾");
			holder.tv_yuqi_type.setVisibility(View.VISIBLE);
		}

		int isRepay = data.get(position).getIsRepay();

		// isRepay -1, -2, -5 or -6 reads not collected, -7 reads transferred, and any other value
		// reads collected; for example 1 fails both checks and shows collected.
		if (isRepay == -1
				|| isRepay == -2
				|| isRepay == -5
				|| isRepay == -6) {
			// 未收款
			holder.tv_normal_type.setText("未收款");
		} else {
			if (isRepay == -7) {
				holder.tv_normal_type.setText("已转让");
			} else {
				// 已收款
				holder.tv_normal_type.setText("已收款");
			}
		}

		// The amount's own toString output follows the yuan sign with no further formatting.
		holder.tv_borrow_num.setText("￥"
				+ data.get(position).getRepayAmount().toString());

		return convertView;
	}

	final class ViewHolder {
		public TextView tv_bill_title;
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
	}

}
