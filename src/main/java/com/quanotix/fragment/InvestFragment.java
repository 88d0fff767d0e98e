/*
 * Loads the bid list through DataHandler.sendListRequest with op "210", turns the response text
 * into row maps with DataService.getinvestmainData and shows them in HomeInvestAdapter. Results
 * come back on a Handler; a click packs the row's id, stick flag and the time left until its stick
 * time into extras for InvestDetailsActivity.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.adapter.HomeInvestAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.DataService;
import com.quanotix.entity.StickTime;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 投资: the bids (op 210) with HomeInvestAdapter, calculator icon shown; pull-down reloads.
 */
public class InvestFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView>,
		AdapterView.OnItemClickListener {
	private PullToRefreshListView prl;
	private List<Map<String, Object>> mData = new ArrayList<Map<String, Object>>();
	private HomeInvestAdapter mAdapter;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		prl = new PullToRefreshListView(fa);
		ListView list = ListViewUtils.getListView(prl, true, fa);
		prl.setPullLoadEnabled(false);
		prl.setOnRefreshListener(this);
		mAdapter = new HomeInvestAdapter(fa, mData, 0);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		requestQueue = Volley.newRequestQueue(fa);
		// Puts the list into its refreshing state as soon as the view is made.
		prl.doPullRefreshing(true, 0);
		return prl;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		DataHandler.sendListRequest(requestQueue, DataHandler.getNewParameters("210"), fa, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Only what 200 replaces the rows and stamps the update time; any other message
				// keeps the old rows, but the refresh still ends.
				if (msg.what == 200) {
					mData.clear();
					mData.addAll(DataService.getinvestmainData(msg.obj.toString()));
					mAdapter.notifyDataSetChanged();
					prl.setLastUpdatedLabel(Utils.getCurDate());
				}
				prl.onPullDownRefreshComplete();
			}
		});
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map<String, Object> child = mData.get(position);
		Intent it = new Intent(fa, InvestDetailsActivity.class);
		it.putExtra("borrowId", child.get("id").toString());
		// These casts need is_stick to be a Boolean and time a StickTime in each row map.
		it.putExtra("is_stick", (Boolean) child.get("is_stick"));
		// Time left is the stick time minus now: a stick time of 1,000,060,000 ms read at
		// 1,000,000,000 ms gives 60,000; a stick time already past gives a negative value.
		it.putExtra("timeMillis", ((StickTime) child.get("time")).getTime() - System.currentTimeMillis());
		startActivity(it);
	}
}
