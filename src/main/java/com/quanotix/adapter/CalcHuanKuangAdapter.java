/*
 * Shows a repayment schedule from a calculator result, with one recycled row per installment
 * holding the installment number, the monthly payment and the amount still owed.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.CalcHuanKuanEntity;
import com.valrezo.xhw.R;

import java.text.DecimalFormat;
import java.util.List;

public class CalcHuanKuangAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	List<CalcHuanKuanEntity.ChildHuanKuan> data;
	/**
	 * The format has no grouping, at most two decimals with half-even rounding, and a trailing
	 * space kept as a suffix. For example, 1234.567 prints as "1234.57 " and 800.0 prints as "800
	 * ".
	 */
	private DecimalFormat df=new DecimalFormat("############.## ");

	public CalcHuanKuangAdapter(Context c, List<CalcHuanKuanEntity.ChildHuanKuan> data) {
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
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_calchuankuang, null);
			viewHolder.tv_calc_order = (TextView) convertView.findViewById(R.id.tv_calc_order);
			viewHolder.tv_calc_monPay = (TextView) convertView.findViewById(R.id.tv_calc_monPay);
			viewHolder.tv_calc_allPay = (TextView) convertView.findViewById(R.id.tv_calc_allPay);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Installment numbers start at one, so the first list entry reads 1.
		viewHolder.tv_calc_order.setText((position+1)+"");
		// getMonPay fills the monthly column and getStillPay fills the remaining column, both
		// through the shared formatter.
		viewHolder.tv_calc_monPay.setText(df.format(data.get(position).getMonPay()));
		viewHolder.tv_calc_allPay.setText(df.format(data.get(position).getStillPay()));
		return convertView;
	}

	final class ViewHolder {
		public TextView tv_calc_order; // 期数
		public TextView tv_calc_monPay; // 月还款
		public TextView tv_calc_allPay; // 剩余还款
	}

}
