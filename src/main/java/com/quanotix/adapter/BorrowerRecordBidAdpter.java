/*
 * Lists the investment records of a bid in recycled item_borrower_record_bill rows. Each record is
 * a map with the investor's name, the invest amount and an optional time object. The amount passes
 * through StringManager.parseAmount, and the date is printed as year-month-day.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.manager.StringManager;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BorrowerRecordBidAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;

	List<Map<String, Object>> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowerRecordBidAdpter(Context c, List<Map<String, Object>> data) {
		inflater = LayoutInflater.from(c);

		this.c = c;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = inflater.inflate(
					R.layout.item_borrower_record_bill, null);
			viewHolder.borrower_records_bill_person = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_person);

			viewHolder.borrower_records_bill_money = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_money);
			viewHolder.borrower_records_bill_date = (TextView) convertView
					.findViewById(R.id.item_borrower_records_bill_date);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		Map<String, Object> child = data.get(position);
		viewHolder.borrower_records_bill_person.setText(child.get("name")
				.toString());
		// The value is turned into a string first, so a numeric or string value both work. It must
		// be present, because toString on an absent key throws.
		String share = child.get("invest_amount").toString();
		viewHolder.borrower_records_bill_money.setText(StringManager.parseAmount(share));
		// The time entry may be absent; the null check below handles that case.
		JSONObject time = (JSONObject) child.get("time");

		SimpleDateFormat sdf;
		try {
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date;
			// With no time, the date is cleared explicitly; otherwise a recycled row would keep
			// the previous record's date.
			if (time != null) {
				// The time field holds epoch milliseconds. If it is absent, a JSONException is
				// printed and the date text keeps whatever the row showed before.
				date = new Date(time.getLong("time"));
				viewHolder.borrower_records_bill_date.setText(sdf.format(date));
			} else {
				viewHolder.borrower_records_bill_date.setText(null);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

		return convertView;
	}

	final class ViewHolder {
		public TextView borrower_records_bill_person;
		public TextView borrower_records_bill_money;
		public TextView borrower_records_bill_date;
	}
}
