/*
 * Shows red-packet entries stored as maps with the keys name, employ_rule and amount. The rows
 * have no click handling. Views are recycled through a holder in the view tag, and the count is
 * zero when the list is null.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valrezo.xhw.R;

import java.util.List;
import java.util.Map;

public class UsedAdapter extends BaseAdapter {

	private Context mContext;
	private List<Map<String, Object>> mDatas;

	public UsedAdapter(Context context, List<Map<String, Object>> usedData) {
		this.mContext = context;
		this.mDatas = usedData;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public boolean isEnabled(int position) {
		// The last row is disabled; for 3 items, position 2 does not respond to list clicks.
		return position == mDatas.size() - 1 ? false : super
				.isEnabled(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler holder = null;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_pkg_un, null);
			holder = new ViewHodler();
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_un_des);
			holder.tv_un_name = (TextView) convertView
					.findViewById(R.id.tv_un_name);
			holder.tv_un_amount = (TextView) convertView
					.findViewById(R.id.tv_unpkg_amount);
			holder.tv_un_total = (TextView) convertView
					.findViewById(R.id.tv_un_total);
			convertView.setTag(holder);
		} else {
			holder = (ViewHodler) convertView.getTag();
		}
		Map<String, Object> redData = mDatas.get(position);
		// "name" must be present, because calling toString on a missing value throws
		// NullPointerException; the other keys are concatenated, so a missing one shows as "null".
		holder.tv_un_name.setText(redData.get("name").toString());
		holder.tv_des.setText("使用条件:单笔投资金额大于"
				+ redData.get("employ_rule"));
		holder.tv_un_amount.setText(redData.get("amount") + "元");
		return convertView;
	}

	class ViewHodler {
		TextView tv_des;
		TextView tv_un_amount;
		TextView tv_un_total;
		TextView tv_un_name;
	}
}
