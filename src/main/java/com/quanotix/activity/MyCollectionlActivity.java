/*
 * Fetches the followed-user list with op 253 once the screen is built and appends it to an adapter
 * that starts empty. The request queue is made in findViews, before init sends the request, and
 * stopped in onDestroy. A server error shows the reply's message, and an empty list shows the
 * empty-info string.
 */
package com.quanotix.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.FocusedUserListAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.Myfocused;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.valrezo.xhw.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 我的收藏: the users I follow (op 253), with FocusedUserListAdapter.
 */
public class MyCollectionlActivity extends BaseActivity {
	private FocusedUserListAdapter adapter;
	private RequestQueue requestQueue;

	@Override
	protected void findViews() {
		setContentView(R.layout.layout_more_list);
		TitleManager.showTitle(this, null, "我的收藏", true, 0, R.string.tv_back, 0);
		// The queue is created here and not in init because the adapter constructor needs it too.
		requestQueue = Volley.newRequestQueue(this);
		adapter = new FocusedUserListAdapter(this, new ArrayList<Myfocused>(), requestQueue);
		((ListView) findViewById(R.id.more_list)).setAdapter(adapter);
	}

	@Override
	protected void init() {
		DataHandler.sendTrueRequest(requestQueue, DataHandler.getNewParameters("253"), this,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						JSONObject jo = (JSONObject) msg.obj;
						// An "error" of -1 means success; any other value is shown to the user as
						// the reply's message.
						if (jo.optInt("error") != -1) {
							ToastManager.show(MyCollectionlActivity.this, jo.optString("msg"));
						} else if (jo.optJSONArray("list").length() == 0) {
							ToastManager.show(MyCollectionlActivity.this, getString(R.string.tv_empty_info));
						} else {
							// Rows are parsed from the same list array that was just checked for
							// being non-empty.
							adapter.addAll(JSON.parseArray(jo.optJSONArray("list").toString(), Myfocused.class));
							adapter.notifyDataSetChanged();
						}
					}
				}, false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers when the screen goes away.
		requestQueue.stop();
	}
}
