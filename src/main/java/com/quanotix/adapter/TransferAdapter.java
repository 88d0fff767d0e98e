/*
 * Binds a list of debt-right transfer listings to list rows, each showing title, transfer reason,
 * principal, starting price, current price and join count. getView reuses row views through a
 * ViewHolder kept in the view tag. It then puts each row into one of two states: a live auction
 * with a countdown and a bid button that opens the bid screen for a result, or a closed listing
 * whose button opens a detail screen. The adapter keeps the caller's list reference, so changes to
 * that list appear after notifyDataSetChanged.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.quanotix.activity.TenderBidActivity;
import com.quanotix.activity.TransferInfoActivity;
import com.quanotix.entity.DebtRight;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.UIManager;
import com.quanotix.view.CountingText;
import com.valrezo.xhw.R;

import java.util.LinkedList;

// --------------债券转让适配器----------------
/**
 * 债券转让
 */
public class TransferAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Must be an Activity when a live-auction button is tapped, because the bid listener casts it
	 * to Activity.
	 */
	Context c;
	LinkedList<DebtRight> data;

	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * data must be non-null, since getCount calls size on it directly.
	 */
	public TransferAdapter(Context context, LinkedList<DebtRight> data) {
		inflater = LayoutInflater.from(context);
		c = context;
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

	/**
	 * Returns the entity id rather than the position, and the bid button sends this value as the
	 * creditorId extra.
	 */
	@Override
	public long getItemId(int position) {
		return data.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row inflates the layout and caches its child views in a holder; a recycled row
		// only reads its holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tranfer, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_transfer_title);
			holder.info = (TextView) convertView
					.findViewById(R.id.tv_transfer_info);
			holder.time = (CountingText) convertView
					.findViewById(R.id.tv_transfer_time);
			holder.principal_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_principal_money);
			holder.auction_money = (TextView) convertView
					.findViewById(R.id.tv_transfer_auction_money);
			holder.now_money = (TextView) convertView
					.findViewById(R.id.transfer_now_money);// 现价
			holder.joinTimes = (TextView) convertView
					.findViewById(R.id.join_times);// 参与次数
			holder.talent = (TextView) convertView.findViewById(R.id.talent);
			holder.tobid = (Button) convertView.findViewById(R.id.toBid);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Appending "" turns any value into text, and a null title is shown as "null".
		holder.title.setText(data.get(position).getTitle() + "");
		holder.info.setText(data.get(position).getTransfer_reason() + "");// 转让理由
		// Amounts are prefixed with the yuan sign ahead of the text from
		// StringManager.parseAmount.
		holder.principal_money
				.setText("￥"
						+ StringManager.parseAmount(data.get(position)
								.getDebt_amount()));// 本金
		holder.auction_money.setText("￥"
				+ StringManager.parseAmount(data.get(position)
						.getTransfer_price()));// 起拍价
		holder.now_money
				.setText("￥"
						+ StringManager.parseAmount(data.get(position)
								.getMax_price()));// 现价
		// Held as a final local so the click listeners below can capture it.
		final DebtRight dr = data.get(position);

		holder.joinTimes.setText(dr.getJoin_times() + "");

		System.out.println(dr.getEnd_time().getTime() + ">>>>>>>>>>>>>>>>>");
		// 判断是否在竞拍中
		if (dr.status == 1
				&& dr.getEnd_time().getTime() > System.currentTimeMillis()) {
			// A row is live only when status is 1 and the end time is still ahead; for example, an
			// end of 1,000,030,000 ms against a now of 1,000,000,000 ms gives a 30,000 ms
			// countdown.
			holder.time.setVisibility(View.VISIBLE);
			// Both branches reset the background, text and listener, because a recycled row may
			// still carry the other state.
			holder.tobid.setBackgroundResource(R.drawable.selector_red_button);
			holder.tobid.setText("立即竞拍");
			// Passes the remaining milliseconds to CountingText.
			holder.time.setCountTimer(dr.getEnd_time().getTime() - System.currentTimeMillis());
			holder.tobid.setVisibility(View.VISIBLE);
			holder.tobid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(c, TenderBidActivity.class);
					it.putExtra(TenderBidActivity.TYPE, TenderBidActivity.TRANSFER);
					it.putExtra("creditorId", getItemId(position) + "");
					// Request code 111 lets the host activity match the returned result in
					// onActivityResult.
					UIManager.startActivityForResult((Activity)c, it, 111);
				}
			});
		} else {
			holder.time.setVisibility(View.GONE);
			holder.tobid.setText("查看详情");
			holder.tobid
					.setBackgroundResource(R.drawable.pressed_white_button);
			holder.tobid.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent(c, TransferInfoActivity.class);
					// Passes the entity id and the current max price, the price as a string, to
					// the detail screen.
					it.putExtra("id", dr.getId());
					it.putExtra("max_price", dr.getMax_price() + "");
					c.startActivity(it);
				}
			});
		}

		return convertView;
	}

	/**
	 * Caches looked-up child views so that rebinding avoids repeated findViewById calls.
	 */
	final class ViewHolder {
		public TextView title;
		public TextView info;
		public TextView principal_money;
		public TextView auction_money;
		public TextView now_money;
		public TextView joinTimes;
		public TextView talent;
		public CountingText time;
		public Button tobid;
	}

}
