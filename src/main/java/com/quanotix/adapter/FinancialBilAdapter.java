/*
 * Binds a list of financing bills in which a null entry marks a group header, whose text comes
 * from the group map keyed by that same list position. Every other entry is a bill shown in the
 * item_borrow_bill layout. Header rows are disabled and rebuilt on each bind, while bill rows
 * reuse a tagged ViewHolder and turn the bill's numeric status into an overdue marker and a
 * collection label.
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

import com.quanotix.entity.FinancialBilData;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.util.List;
import java.util.Map;

/**
 * 融资账单适配器
 */
public class FinancialBilAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private Context c;
	private List<FinancialBilData> data;
	/**
	 * Header text keyed by list position, read only for positions whose entry in data is null.
	 */
	private Map<Integer, String> financeGroup;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	public FinancialBilAdapter(Context context, List<FinancialBilData> data,
			Map<Integer, String> group) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data = data;
		this.financeGroup = group;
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

	@Override
	public boolean isEnabled(int position) {
		// Null entries are headers, so they return false and cannot be tapped or selected; a bill
		// at any position returns true.
		if(data.get(position) != null){
			return true;
		}
		return false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancialBilData data1 = data.get(position);
		//列表项为null时显示分组标题
		if(data1 == null){
			// A new header layout is built on each call instead of reusing convertView; setPadding
			// takes pixels, giving 12 px on the left, top and bottom.
			LinearLayout line = new LinearLayout(c);
			line.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			line.setBackgroundColor(c.getResources().getColor(R.color.app_bg));
			line.setPadding(12, 12,0, 12);
			TextView text = new TextView(c);
			text.setText(financeGroup.get(position));
			line.addView(text);
			convertView = line;
		}else{			
			ViewHolder holder = null;
			// A recycled header view carries no tag, so it is replaced by a newly inflated bill
			// row rather than cast to ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_borrow_bill, null);
				holder.tv_bill_title = (TextView) convertView
						.findViewById(R.id.tv_bill_title);
				holder.tv_yuqi_type = (TextView) convertView
						.findViewById(R.id.tv_yuqi_type);
				holder.tv_normal_type = (TextView) convertView
						.findViewById(R.id.tv_normal_type);
				holder.tv_borrow_num = (TextView) convertView
						.findViewById(R.id.tv_borrow_num);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
	
			// 创建视图
			holder.tv_bill_title.setText(data.get(position).getTitle());
	
			int status = data.get(position).getStatus();
	
			// Status -2, -3, -4 or -6 shows the overdue marker and any other value hides it; each
			// branch sets visibility so a recycled row never keeps the previous bill's marker.
			if (status == -2
					|| status == -3
					|| status == -4
					|| status == -6) {
				// 逾期
				holder.tv_yuqi_type.setText("逾");
				holder.tv_yuqi_type.setVisibility(View.VISIBLE);
			} else {
				holder.tv_yuqi_type.setVisibility(View.GONE);
			}
	
			// Statuses -3, -4 and 0 read as collected on green, -7 as transferred out on green,
			// and anything else as not collected on red; so status -3 shows both the overdue
			// marker and the collected label.
			if (status == -3
					|| status == -4
					|| status == 0) {
				// 已收款
				holder.tv_normal_type.setText("已收款");
				holder.tv_normal_type.setBackgroundResource(R.drawable.bg_green);
	
			} else {
				if (status == -7) {
					holder.tv_normal_type.setText("已转出");
					holder.tv_normal_type
							.setBackgroundResource(R.drawable.bg_green);
				} else {
					// 未收款
					holder.tv_normal_type.setText("未收款");
					holder.tv_normal_type.setBackgroundResource(R.drawable.bg_red);
				}
			}
			holder.tv_borrow_num.setText("￥"
					+ data.get(position).getIncome_amounts().toString());
			// The repayment time's epoch milliseconds go to Utils.getDate with the pattern MM-dd,
			// so only month and day appear.
			holder.date.setText(Utils.getDate("MM-dd", data.get(position).getRepayment_time().getTime())) ;
		}
		return convertView;
	}
	final class ViewHolder {
		public TextView tv_bill_title;
		public TextView tv_yuqi_type;
		public TextView tv_normal_type;
		public TextView tv_borrow_num;
		public TextView date;
	}

}
