/*
 * Lists bids under audit from AuditBid entries, one recycled item_call_bid row each. A row shows
 * the title, the loan progress as a percent, the count of items to submit, the count of items that
 * failed, and a small image whose path PersonUtils.getImgPath builds from the stored filename.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.AuditBid;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.valrezo.xhw.R;

import java.util.LinkedList;

public class CallBidAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	Context c;
	LinkedList<AuditBid> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public CallBidAdapter(Context c, LinkedList<AuditBid> data) {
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

			convertView = inflater.inflate(R.layout.item_call_bid, null);
			viewHolder.tv_bid_title = (TextView) convertView
					.findViewById(R.id.tv_bid_title);
			viewHolder.tv_weitijiao = (TextView) convertView
					.findViewById(R.id.tv_weitijiao);
			viewHolder.tv_weitongguo = (TextView) convertView
					.findViewById(R.id.tv_weitongguo);
			// Cast to TextView; this view receives the progress text, not an image.
			viewHolder.img_jindu = (TextView) convertView
					.findViewById(R.id.img_jindu);
			viewHolder.audit_img = (ImageView) convertView
					.findViewById(R.id.audit_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		viewHolder.tv_bid_title.setText(data.get(position).getTitle());

		// Progress is appended with a percent sign as given, so 45 shows as 45%.
		viewHolder.img_jindu.setText(data.get(position).getLoan_schedule()
				+ "%");

		// Each label is followed by its count: items needing submission here, and items not passed
		// below.
		viewHolder.tv_weitijiao.setText("需提交资料:  "
				+ data.get(position).getProduct_item_count());

		viewHolder.tv_weitongguo.setText("未通过资料:  "
				+ data.get(position).getUser_item_count_false());

		// The image request runs on every bind, so a recycled row is pointed at this entry's
		// picture.
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(data.get(position)
						.getSmall_image_filename()), viewHolder.audit_img,
				ImageManager.getNewsHeadOptions());

		return convertView;
	}

	final class ViewHolder {
		public ImageView audit_img;
		public TextView img_jindu;
		public TextView tv_bid_title;
		public TextView tv_weitijiao;
		public TextView tv_weitongguo;

	}

}
