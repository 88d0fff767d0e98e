/*
 * Loads debt transfers with op "230" into mDatas and shows them through TransferAdapter in a
 * pull-to-refresh list. onCreateView sets up the view and queue and starts the first load; after
 * that, loads come from pull-down or from onResume when another screen has set the static
 * isRefresh flag. Response handling follows BorrowFragment: stop the refresh, toast a server
 * error, otherwise replace the list.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.TransferAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.DebtRight;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import java.util.LinkedList;

import org.json.JSONObject;

/**
 * 债权转让: the debt transfers; reloads on pull-down and, after an auction bid (isRefresh), on resume.
 */
public class TransferFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Static, so one flag serves every instance; onResume clears it before reloading, so each
	 * setting causes one reload.
	 */
	public static boolean isRefresh;
	private PullToRefreshListView mRefreshView;
	/**
	 * The adapter holds this same list, so it is refilled in place.
	 */
	private LinkedList<DebtRight> mDatas = new LinkedList<DebtRight>();
	private TransferAdapter mAdapter;
	private RequestQueue requestQueue;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bills_list, container, false);
		mRefreshView = (PullToRefreshListView) view.findViewById(R.id.bills_lv);
		mRefreshView.setOnRefreshListener(this);
		ListView list = ListViewUtils.getListView(mRefreshView, true, fa);
		mRefreshView.setPullLoadEnabled(false);
		mAdapter = new TransferAdapter(fa, mDatas);
		list.setAdapter(mAdapter);
		// The queue must exist before the first load below adds to it.
		requestQueue = Volley.newRequestQueue(fa);
		onPullDownToRefresh(mRefreshView);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isRefresh) {
			isRefresh = false;
			onPullDownToRefresh(mRefreshView);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestQueue.add(new JsonObjectRequest(DataHandler.getBuildUrl(DataHandler.getNewParameters("230")), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						mRefreshView.onPullDownRefreshComplete();
						// -1 means success; any other code keeps the old rows and shows the
						// message.
						if (JSONManager.getError(jo) != -1) {
							ToastManager.show(fa, JSONManager.getMsg(jo));
							return;
						}
						mDatas.clear();
						mDatas.addAll(JSON.parseArray(jo.optJSONArray("list").toString(), DebtRight.class));
						mAdapter.notifyDataSetChanged();
					}
				}, DataHandler.getErrorListener(fa, mRefreshView)));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
