/*
 * Shows red-packet entries from a RedData list: name, minimum single-investment condition and
 * amount in yuan. Each row's use area opens MainActivity2 with a flag extra. Rows are recycled
 * through a holder stored in the view tag, and the count is zero when the list is null.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotix.activity.MainActivity2;
import com.quanotix.entity.RedData;
import com.valrezo.xhw.R;

import java.util.List;

public class UnUsedAdapter extends BaseAdapter {

	private Context mContext;
	private List<RedData> mDatas;

	public UnUsedAdapter(Context context, List<RedData> data) {
		this.mContext = context;
		this.mDatas = data;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	/**
	 * Reports the last position as disabled; with 5 items, position 4 cannot be clicked in the
	 * list.
	 */
	@Override
	public boolean isEnabled(int position) {
		return position == mDatas.size() - 1 ? false : super
				.isEnabled(position);
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodlerNoma holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_red_pkg, null);
			holder = new ViewHodlerNoma();
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			holder.tv_amount = (TextView) convertView
					.findViewById(R.id.tv_pkg_amount);
			holder.btn_use = (RelativeLayout) convertView
					.findViewById(R.id.rl_used);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodlerNoma) convertView.getTag();
		}
		// The item is read straight from mDatas, so this runs only when getCount is non-zero.
		RedData red = mDatas.get(position);

		holder.tv_name.setText(red.getName());
		holder.tv_des.setText("使用条件:单笔投资金额大于" + red.getEmploy_rule());
		holder.tv_amount.setText(red.getAmount() + "元");
		// The listener is reassigned on every bind and does the same thing for every row, whatever
		// the item.
		holder.btn_use.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MainActivity2.class);
				// Sends the int extra "flag" set to 1 to MainActivity2.
				intent.putExtra("flag", 1);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHodlerNoma {
		TextView tv_name;
		TextView tv_des;
		TextView tv_amount;
		TextView tv_total;
		RelativeLayout btn_use;
	}
}
