/*
 * Inflates one row per investment map with its name, amount and time, recycling rows through a
 * holder kept in the view tag. It also provides formatTime, which ExpAdapter uses too.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Investment records of an experience bid (op 12): keys name, invest_amount and time (an object
 * with "time" in ms, or ms).
 */
public class ExpBidAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<Map<String, Object>> data;

	public ExpBidAdapter(Context context, List<Map<String, Object>> data) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_views_exp_bid, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.item_views_exp_bid_name);
			holder.amount = (TextView) convertView.findViewById(R.id.item_views_exp_bid_amount);
			holder.time = (TextView) convertView.findViewById(R.id.item_views_exp_bid_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Map<String, Object> map = data.get(position);
		Object name = map.get("name");
		// A missing name shows as blank.
		holder.name.setText(name == null ? "" : name.toString());
		// invest_amount is joined to the unit as is, so a missing key prints as null before the
		// unit.
		holder.amount.setText(map.get("invest_amount") + "元");
		holder.time.setText(formatTime(map.get("time")));
		return convertView;
	}

	/** "yyyy-MM-dd HH:mm" of a time object {"time": ms} or a number of ms; "" otherwise. */
	static String formatTime(Object time) {
		long ms;
		// A missing inner "time" gives 0 through optLong, which formats as the epoch in the device
		// time zone.
		if (time instanceof JSONObject) {
			ms = ((JSONObject) time).optLong("time");
		} else if (time instanceof Number) {
			// Any Number works, so an Integer, Long or Double is accepted and truncated to whole
			// ms.
			ms = ((Number) time).longValue();
		} else {
			// Strings, null and JSONObject.NULL all land here and print as blank.
			return "";
		}
		// Formats in the device's default time zone and locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(ms));
	}

	private class ViewHolder {
		TextView name, amount, time;
	}
}
