/*
 * Loads loan types from the server with op "232" and shows them through BorrowAdapter in a
 * pull-to-refresh expandable list. onCreateView builds the view, creates the Volley queue and then
 * starts the first load itself; later loads come only from pull-down, as pull-up is switched off.
 * A good response replaces the whole list, an error response shows the server's message as a
 * toast, and network failures go to DataHandler's error listener, which is handed the refresh view
 * too.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.activity.MaterialAuditActivity;
import com.quanotix.adapter.BorrowAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.LoanType;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 借款: the loan types; the name opens the applicant conditions, a row opens MaterialAuditActivity.
 */
public class BorrowFragment extends BaseFragment implements
		PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView>, AdapterView.OnItemClickListener {
	private PullToRefreshExListView mRefreshView;
	/**
	 * The adapter holds this same list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<LoanType> mDatas = new ArrayList<LoanType>();
	private BorrowAdapter mAdapter;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bills_ex_list, container, false);
		mRefreshView = (PullToRefreshExListView) view.findViewById(R.id.bills_lv);
		mRefreshView.setOnRefreshListener(this);
		ListView list = ListViewUtils.getExListView(mRefreshView, true, fa);
		mRefreshView.setPullLoadEnabled(false);
		mAdapter = new BorrowAdapter(fa, mDatas);
		list.setAdapter(mAdapter);
		list.setOnItemClickListener(this);
		// The queue must exist before the onPullDownToRefresh call below, which adds the first
		// request to it.
		requestQueue = Volley.newRequestQueue(fa);
		onPullDownToRefresh(mRefreshView);
		return view;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		requestQueue.add(new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getNewParameters("232")), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						// Stopping the refresh first ends the spinner for error responses as well
						// as good ones.
						mRefreshView.onPullDownRefreshComplete();
						// -1 is the success code; any other value keeps the old list on screen.
						if (JSONManager.getError(jo) != -1) {
							ToastManager.show(fa, JSONManager.getMsg(jo));
							return;
						}
						mDatas.clear();
						mDatas.addAll(JSON.parseArray(jo.optJSONArray("list").toString(), LoanType.class));
						mAdapter.notifyDataSetChanged();
					}
				}, DataHandler.getErrorListener(fa, mRefreshView)));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Every row opens the same screen, with no position or id passed along.
		startActivity(new Intent(fa, MaterialAuditActivity.class));
	}
}
