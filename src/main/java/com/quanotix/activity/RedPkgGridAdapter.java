/*
 * Builds one grid cell per red-packet map, showing its amount, name and usage threshold, and fades
 * the cells that usable rejects. The pay amount is parsed once, in the constructor, and the
 * register-packet flag is fixed for the adapter's life.
 */
package com.quanotix.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrezo.xhw.R;

import java.util.List;
import java.util.Map;

/**
 * Grid of the user's red packets on the "use red packet" screen. A packet that cannot be used for
 * this pay amount (the amount must exceed employ_rule and the packet's amount; with a register
 * packet only register packets count) is shown faded.
 */
public class RedPkgGridAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;
	private int payAmount;
	private boolean hasRegisterPkg;

	public RedPkgGridAdapter(Context context, List<Map<String, Object>> data,
			String payAmount, boolean hasRegisterPkg) {
		this.context = context;
		this.data = data;
		this.hasRegisterPkg = hasRegisterPkg;
		try {
			// A pay amount that is not an integer, such as "100.50" or an empty string, falls back
			// to 0, which fades every packet whose employ_rule or amount is 0 or more.
			this.payAmount = Integer.parseInt(payAmount);
		} catch (NumberFormatException e) {
			this.payAmount = 0;
		}
	}

	@Override
	public int getCount() {
		// A null list counts as empty here; getItem and getView still expect a list.
		return data == null ? 0 : data.size();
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_views_red_pkg_grid, null);
			holder = new ViewHolder();
			holder.amount = (TextView) convertView.findViewById(R.id.item_views_pkg_amount);
			holder.name = (TextView) convertView.findViewById(R.id.item_views_pkg_name);
			holder.rule = (TextView) convertView.findViewById(R.id.item_views_pkg_rule);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		holder.amount.setText(map.get("amount") + "元");
		holder.name.setText(String.valueOf(map.get("name")));
		holder.rule.setText("投资大于" + map.get("employ_rule") + "元可用");
		// Alpha is set on every bind because a recycled cell may still carry the faded look of
		// another packet.
		convertView.setAlpha(usable(map) ? 1f : 0.4f);
		return convertView;
	}

	private boolean usable(Map<String, Object> map) {
		// Both tests are strict: with a pay of 500 and an employ_rule of 500 the packet fails,
		// while a pay of 501 with a rule of 500 and an amount of 20 passes. Values go through
		// toString, so both numbers and digit strings parse.
		if (payAmount <= Integer.parseInt(map.get("employ_rule").toString())
				|| payAmount <= Integer.parseInt(map.get("amount").toString())) {
			return false;
		}
		// When the user holds a register packet, only packets whose flag is exactly Boolean.TRUE
		// pass; the string "true" does not.
		return !hasRegisterPkg || Boolean.TRUE.equals(map.get("is_register_red_packet"));
	}

	private class ViewHolder {
		TextView amount, name, rule;
	}
}
