/*
 * Lists bid records as rows showing the invest amount with a ￥ prefix, a transfer-status label,
 * the record number and a formatted time. The list passed to the constructor is kept by reference,
 * so the caller can change it and then call notifyDataSetChanged to redraw. Row views are recycled
 * through a holder stored in the view's tag.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.BidRecordsData;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RecordBidAdapter extends BaseAdapter {
	Context c;
	List<BidRecordsData> data;
	private LayoutInflater inflater;

	public RecordBidAdapter(Context c, List<BidRecordsData> data) {
		this.c = c;
		// The caller's list is stored as is; later changes to it show up after
		// notifyDataSetChanged.
		this.data = data;
		this.inflater = LayoutInflater.from(c);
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
		// Ids are plain positions, so they are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		if (convertView==null) {
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_recrods_bid, null);
			holder.recrods_bid_title = (TextView) convertView.findViewById(R.id.recrods_bid_title);
			holder.recrods_bid_type = (TextView) convertView.findViewById(R.id.recrods_bid_type);
			holder.recrods_bid_num = (TextView) convertView.findViewById(R.id.recrods_bid_num);
			holder.recrods_bid_date = (TextView) convertView.findViewById(R.id.recrods_bid_date);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		} 
		
		// The amount is shown after a ￥ sign.
		holder.recrods_bid_title.setText("￥"+data.get(position).getInvest_amount()+"");
		// transfer status: -1 = transferred, 0 = normal, 1 = transferring
		int transfer_status = data.get(position).getTransfer_status();
		
		// -1, 0 and 1 each pick a string resource; -1 fails both later tests, so only its own
		// label is set.
		if (transfer_status==-1) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(R.string.records_bill_status_transfer));
		}if (transfer_status==0) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(R.string.records_bill_status_normal));
		}else if (transfer_status==1) {
			holder.recrods_bid_type.setText(inflater.getContext().getText(R.string.records_bill_status_transfer_ing));
		}
		holder.recrods_bid_num.setText(data.get(position).getNo());
		// Pattern gives year-month-day and 24-hour hour:minute, with no seconds.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// The record's time object supplies epoch milliseconds through getTime, which are wrapped
		// in a Date so SimpleDateFormat can format them.
		String time = sdf.format(new Date(data.get(position).getTime().getTime()));
		holder.recrods_bid_date.setText(time);
		return convertView;
	}

  /**
   * Caches the four text views of a row so getView does not call findViewById on recycled rows.
   */
  final class ViewHolder{
	  	 public TextView recrods_bid_title;
	  	public TextView recrods_bid_type;
		 public TextView recrods_bid_num;
		 public TextView recrods_bid_date;
   }
}
