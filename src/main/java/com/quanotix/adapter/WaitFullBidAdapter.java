/*
 * Lists bids waiting to be filled, showing per row a title, two labelled counts, a loan-schedule
 * percentage and an image. Rows are recycled through a ViewHolder in the view tag. Labels come
 * from string resources through the inflater's context, which is the constructor's context. The
 * image is requested through the ImageManager singleton on every bind, so each recycled ImageView
 * receives a new request for its current item.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotix.entity.WaitFullBidData;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.valrezo.xhw.R;

import java.util.List;

public class WaitFullBidAdapter extends BaseAdapter{
private LayoutInflater inflater;
Context c;
List<WaitFullBidData> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	/**
	 * data must be non-null, since getCount calls size on it without a check.
	 */
	public WaitFullBidAdapter(Context context, List<WaitFullBidData> data) {
		inflater = LayoutInflater.from(context);
		c = context;
		this.data=data;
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
		
		// Uses the position as the id, so ids do not follow items when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_wait_full_bid, null);
			holder.tv_bid_title=(TextView)convertView.findViewById(R.id.tv_bid_title);
			holder.tv_weitijiao=(TextView)convertView.findViewById(R.id.tv_weitijiao);
			holder.tv_weitongguo=(TextView)convertView.findViewById(R.id.tv_weitongguo);
			holder.waitfullbid_schedule = (TextView)convertView.findViewById(R.id.waitfullbid_schedule);
			holder.waitfullbid_type = (ImageView)convertView.findViewById(R.id.waitfullbid_type);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder)convertView.getTag();
		}
		WaitFullBidData child=data.get(position);
		
		holder.tv_bid_title.setText(child.getTitle());
	
		// Each count line is a resource label followed directly by the number, with no separator
		// added.
		holder.tv_weitijiao.setText(inflater.getContext().getString(R.string.waitFull_bid_product_item_count)+child.getProduct_item_count());
		holder.tv_weitongguo.setText(inflater.getContext().getString(R.string.waitFull_bid_user_item_count)+child.getUser_item_count());
		// The schedule value is shown with a percent sign; for example, 75 is shown as "75%".
		holder.waitfullbid_schedule.setText(child.getLoan_schedule()+"%");
		// PersonUtils.getImgPath builds a path from the image file name, and ImageManager loads it
		// into the row's ImageView using the news-head display options.
		ImageManager.getInstance().displayImage(PersonUtils.getImgPath(child.getImage_filename()), holder.waitfullbid_type, ImageManager.getNewsHeadOptions());
		return convertView;
	}
	
	/**
	 * Holds the row's child views so that recycled rows skip findViewById.
	 */
	final class ViewHolder {
	public	TextView tv_bid_title;
	public	TextView tv_weitijiao;
	public	TextView tv_weitongguo;
	public	TextView waitfullbid_schedule;
	public	ImageView waitfullbid_type;
	}

}
