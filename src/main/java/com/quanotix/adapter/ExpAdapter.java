/*
 * Inflates one row per map, showing the title, amount and interest as text and the time through
 * ExpBidAdapter.formatTime. Rows are recycled through a view holder kept in the tag. The list is
 * held by reference, so the caller's changes show after notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.SerializableMap;
import com.valrezo.xhw.R;

import java.util.List;

import org.json.JSONObject;

/**
 * Rows of the experience-gold list (op 178): keys title, amount, receive_interest and time (an
 * object with "time" in ms, or ms).
 */
public class ExpAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<SerializableMap<String, Object>> data;

	public ExpAdapter(Context context, List<SerializableMap<String, Object>> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must not be null; it is not checked here.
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
			convertView = inflater.inflate(R.layout.item_views_exp, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.item_views_exp_title);
			holder.amount = (TextView) convertView.findViewById(R.id.item_views_exp_amount);
			holder.interest = (TextView) convertView.findViewById(R.id.item_views_exp_interest);
			holder.time = (TextView) convertView.findViewById(R.id.item_views_exp_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SerializableMap<String, Object> map = data.get(position);
		holder.title.setText(text(map.get("title")));
		holder.amount.setText("体验金：" + text(map.get("amount")) + "元");
		holder.interest.setText("利息：" + text(map.get("receive_interest")) + "元");
		// Uses the shared formatter, so this list accepts either {"time": ms} or a plain number of
		// ms.
		holder.time.setText(ExpBidAdapter.formatTime(map.get("time")));
		return convertView;
	}

	private static String text(Object o) {
		// JSONObject.NULL is checked as well as null, so a JSON null shows as blank rather than
		// the word null.
		return o == null || o == JSONObject.NULL ? "" : o.toString();
	}

	private class ViewHolder {
		TextView title, amount, interest, time;
	}
}
