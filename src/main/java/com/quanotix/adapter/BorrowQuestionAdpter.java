/*
 * Lists the questions asked on a bid. Each question is a map holding the question text, the
 * asker's name, a time object and a JSON array of answers. Rows from item_borrower_question are
 * recycled through a ViewHolder. Each bind numbers the row from one. If the answer array is empty,
 * the bind fills the single normal block; otherwise it hides that block and inflates one answer
 * view per entry into the reply container. JSON errors are caught and printed.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BorrowQuestionAdpter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;

	List<Map<String, Object>> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public BorrowQuestionAdpter(Context c,
			List<Map<String, Object>> data) {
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

			convertView = inflater
					.inflate(R.layout.item_borrower_question, null);
			viewHolder.borrower_ques_order = (TextView) convertView
					.findViewById(R.id.borrower_ques_order);
			viewHolder.borrower_ques_title = (TextView) convertView
					.findViewById(R.id.borrower_ques_title);
			viewHolder.reply_container = (LinearLayout) convertView
					.findViewById(R.id.reply_container);
			viewHolder.normal_container = (LinearLayout) convertView
					.findViewById(R.id.normal_container);
			viewHolder.borrower_ques_content = (TextView) convertView
					.findViewById(R.id.borrower_ques_content);
			viewHolder.borrower_ques_name = (TextView) convertView
					.findViewById(R.id.borrower_ques_name);
			viewHolder.borrower_ques_date = (TextView) convertView
					.findViewById(R.id.borrower_ques_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// The map must carry content, name, time and bidAnswerList; calling toString on an absent
		// content or name throws.
		Map<String, Object> map = data.get(position);
		// Numbering is one-based, so position 0 prints 1.
		viewHolder.borrower_ques_order.setText((position + 1) + "");
		viewHolder.borrower_ques_title.setText(map.get("content").toString());

		JSONArray answers = (JSONArray) data.get(position).get("bidAnswerList");
		// Cleared on every bind because the container belongs to a recycled row; without this,
		// answer views from earlier rows would pile up under this one.
		viewHolder.reply_container.removeAllViews();
		// With no answers, the question's own block is shown and filled from the question map
		// itself.
		if (answers.length() == 0) {
			viewHolder.normal_container.setVisibility(View.VISIBLE);
			try {
				JSONObject jobj = answers.getJSONObject(position);

				viewHolder.borrower_ques_content.setText(jobj.get("content")
						.toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			viewHolder.borrower_ques_order.setText((position + 1) + "");
			viewHolder.borrower_ques_title.setText(map.get("content")
					.toString());

			viewHolder.borrower_ques_name
					.setText(map.get("name").toString());

			// The time value is a JSON object whose time field holds epoch milliseconds; it is
			// printed as year-month-day.
			JSONObject time = (JSONObject) map.get("time");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			Date date = null;
			try {
				date = new Date(time.getLong("time"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			viewHolder.borrower_ques_date.setText(sdf.format(date));

		} else {
			// With answers present, the normal block is hidden and each answer gets a freshly
			// inflated answer view, so answer views are never recycled.
			viewHolder.normal_container.setVisibility(View.GONE);
			for (int i = 0; i < answers.length(); i++) {
				View view = View.inflate(c, R.layout.answer, null);
				TextView tv_content = (TextView) view
						.findViewById(R.id.borrower_ques_content);
				TextView tv_name = (TextView) view
						.findViewById(R.id.borrower_ques_name);
				TextView tv_date = (TextView) view
						.findViewById(R.id.borrower_ques_date);

				try {
					JSONObject object = (JSONObject) answers.get(i);
					tv_content.setText(object.get("content").toString());
					// Every answer row shows the name from the question map, not a name from the
					// answer object.
					tv_name.setText(map.get("name").toString());

					// If anything in this block fails, the remaining fields of that answer are
					// skipped, but the view is still added to the container below.
					JSONObject time = object.getJSONObject("time");
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
					Date date = new Date(time.getLong("time"));
					tv_date.setText(sdf.format(date));
				} catch (JSONException e) {

					e.printStackTrace();
				}

				viewHolder.reply_container.addView(view);
			}
		}

		return convertView;
	}

	final class ViewHolder {
		public TextView borrower_ques_order; // 问题的顺序
		public TextView borrower_ques_title; // 问题的标题
		LinearLayout reply_container;// 回复界面
		LinearLayout normal_container;// 问题界面
		public TextView borrower_ques_content;
		public TextView borrower_ques_name;
		public TextView borrower_ques_date;
	}
}
