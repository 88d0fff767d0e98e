/*
 * Binds ListRow objects to a four-field row layout, recycling views through a holder kept in the
 * tag. The info and time views are hidden when they have nothing to show, so those rows take less
 * space.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.ListRow;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.util.List;

/**
 * Rows of the plain record lists (messages, fund records, income, the current bill, audit items, debts): title and value on
 * the first line, the information and the time (when there is one) below.
 */
public class ListRowAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ListRow> data;

	public ListRowAdapter(Context context, List<ListRow> data) {
		inflater = LayoutInflater.from(context);
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must not be null; it is held by reference, so the caller's changes show after
		// notifyDataSetChanged.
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
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_list_row, null);
			holder.title = (TextView) convertView.findViewById(R.id.row_title);
			holder.value = (TextView) convertView.findViewById(R.id.row_value);
			holder.info = (TextView) convertView.findViewById(R.id.row_info);
			holder.time = (TextView) convertView.findViewById(R.id.row_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListRow row = data.get(position);
		holder.title.setText(row.getTitle());
		holder.value.setText(row.getValue());
		holder.info.setText(row.getInfo());
		// Visibility is set on every bind because a recycled row may have been hidden for an
		// earlier item.
		holder.info.setVisibility(row.getInfo() == null || row.getInfo().length() == 0 ? View.GONE : View.VISIBLE);
		// The time is formatted from its ms value; a null time gives blank text, and the next line
		// hides the view.
		holder.time.setText(row.getTime() == null ? "" : Utils.getDate("yyyy-MM-dd HH:mm", row.getTime().getTime()));
		holder.time.setVisibility(row.getTime() == null ? View.GONE : View.VISIBLE);
		return convertView;
	}

	final class ViewHolder {
		TextView title, value, info, time;
	}
}
