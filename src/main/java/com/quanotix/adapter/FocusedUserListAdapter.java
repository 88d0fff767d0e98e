/*
 * Lists the users the current user follows, each row with an avatar, a name, a message button and
 * an unfollow button. The message button opens SendMessageActivity with the followed user's name.
 * The unfollow button opens a confirm dialog whose positive choice sends a request through the
 * shared Volley queue; when its response reaches the handler, the entry is dropped from the
 * backing list and the list is redrawn.
 */
package com.quanotix.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.quanotix.activity.SendMessageActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.CircleImageView;
import com.quanotix.view.CusAlert;
import com.valrezo.xhw.R;

import java.util.List;
import java.util.Map;

public class FocusedUserListAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<Myfocused> data;
	private Context context;
	
	private RequestQueue requestQueue;
	
	public FocusedUserListAdapter(Context context,List<Myfocused> data,RequestQueue requestQueue){
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;
		// The list screen's Volley queue, here used only for unfollow requests; the screen stops it.
		this.requestQueue = requestQueue;
	}
	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Myfocused getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the followed entity rather than the position, so they stay with an entry
		// after removals shift the list.
		return data.get(position).getId();
	}
	
	private class ViewHolder{
		CircleImageView head;
		TextView name;
		ImageButton email;
		Button focus;
	}
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		final ViewHolder vh;
		// Every row uses the same layout, so any recycled view already carries a ViewHolder tag
		// and only a null view is inflated.
		if(v == null){
			v = inflater.inflate(R.layout.list_user, null);
			vh = new ViewHolder();
			vh.email  =(ImageButton)v.findViewById(R.id.email);
			vh.focus =(Button)v.findViewById(R.id.focus);
			vh.head = (CircleImageView)v.findViewById(R.id.head);
			vh.name = (TextView)v.findViewById(R.id.name);
			v.setTag(vh);
		}else{
			vh = (ViewHolder)v.getTag();
		}
		final Myfocused focus = getItem(position);
		ImageManager.getInstance().displayImage(Utils.getImageUrl(focus.getAttention_user_photo()), vh.head, ImageManager.getNewsHeadOptions());
		vh.name.setText(focus.getAttention_user_name());
		// Both listeners are set again on every bind so that a recycled row acts on its current
		// entry and position rather than on the one it last showed.
		vh.email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent it = new Intent(context,SendMessageActivity.class);
				it.putExtra("receiverName", focus.getAttention_user_name());
				context.startActivity(it);
			}
	});
		vh.focus.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getDialog(position);
				
			}
		});
	
		return v;
	}
	public void addAll(List<Myfocused> list){
		// Appends without calling notifyDataSetChanged, so the list view does not redraw until
		// that is called.
		data.addAll(list);
	}
	/**
	 * The item shown when the dialog was built is unfollowed and removed, wherever earlier removals have moved it
	 * by the time the response arrives.
	 */
	private Dialog getDialog(final int pos){
		final Myfocused item = data.get(pos);
		CusAlert.Builder cb = new CusAlert.Builder(context);
		cb.setPositiveButton(R.string.shi, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The request parameters start from DataHandler.getNewParameters with "150" and
				// add the followed entry's id as attentionId.
				Map<String,String> mp  = DataHandler.getNewParameters("150");
				mp.put("attentionId", item.getId() +"");
				// The Handler is created inside the click callback, on the thread running it; its
				// message triggers the removal, and the message's contents are not read.
				DataHandler.sendTrueRequest(requestQueue, mp, context, new Handler(){
					@Override
					public void handleMessage(Message msg) {
						
						data.remove(item);
						notifyDataSetChanged();
					}
				}, true);
				// The dialog closes right after the request is queued, without waiting for the
				// response.
				dialog.dismiss();
			}
		});
		cb.setNegativeButton(R.string.dialog_cancle, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// The name is read again by position here, from the same entry already captured as item.
		cb.setMessage("确定取消对"+data.get(pos).getAttention_user_name()+"的关注吗");
		return cb.show();
	}

}
