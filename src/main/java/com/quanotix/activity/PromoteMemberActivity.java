/*
 * Lists the members the user has recruited, page by page, in a pull-to-refresh expandable list.
 * Pull-down calls sendRequest for page 1 with initListen, which clears list before dataHandler
 * refills it. Pull-up asks for currPage + 1 with loadMoreListen, which appends. Both listeners run
 * dataHandler, which parses rows into list, refreshes the shared adapter through setData and
 * decides whether more pages remain.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.PromoteMemberAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteMember;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我推广的会员
 * 
 */
public class PromoteMemberActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ActionSlideExpandableListView> {

	private PullToRefreshExListView pullLv;
	private ActionSlideExpandableListView actv;
	private PromoteMemberAdapter mAdapter;
	private RequestQueue requestQueue;
	/**
	 * Shared with the adapter created in setData, so it is changed in place and never replaced.
	 */
	private List<PromoteMember> list = new ArrayList<PromoteMember>();
	/** 当前数据处于第几页 */
	private int currPage = 1;
	private Map<String, String> proMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promote_member);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null, R.string.promote_title, true, 0,
				R.string.tv_back, 0);
	}

	@Override
	protected void onDestroy() {
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void init() {
		super.init();
		requestQueue = Volley.newRequestQueue(this);
		pullLv = (PullToRefreshExListView) findViewById(R.id.member_list);
		pullLv.setOnRefreshListener(this);
		actv = ListViewUtils.getExListView(pullLv, true, this);
		pullLv.doPullRefreshing(true, 500);

	}

	private void sendRequest(int currPage,
			Response.Listener<JSONObject> listener) {
		// A fresh parameter map is built for each request; the currPage argument, not the field,
		// goes into the query.
		proMap = DataHandler.getNewParameters("29");
		proMap.put("id",
				((BaseApplication) getApplication()).getCurrentUser().getId());
		proMap.put("currPage", currPage + "");
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest jobReq = new JsonObjectRequest(
					DataHandler.getBuildUrl(proMap), null, listener,
					DataHandler.getErrorListener(this, pullLv));
			// 30秒超时，不重试
			jobReq.setRetryPolicy(new DefaultRetryPolicy(30000,
					0,
					DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			requestQueue.add(jobReq);

		}
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {

		@SuppressLint("SimpleDateFormat")
		public void onResponse(JSONObject response) {
			System.out.println(response.toString());
			if (JSONManager.getError(response) == -1) {
				// Clearing before dataHandler appends makes a pull-down replace the rows instead
				// of adding a second copy of page 1.
				list.clear();
				setData();
				// The page counter resets only on a successful reply, so a failed refresh keeps
				// the previous paging position.
				currPage = 1;
				pullLv.setLastUpdatedLabel(new SimpleDateFormat("MM-dd HH:mm")
						.format(new Date()));
			}
			dataHandler(response);
			// The refresh header is closed on every reply that reaches this listener, whether it
			// succeeded or not.
			pullLv.onPullDownRefreshComplete();
		}
	};
	/** 加载更多数据的监听器 */
	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject jobj) {

			if (JSONManager.getError(jobj) == -1) {
				if (JSONManager.getInt(jobj, "totalNum") > 0) {
					// The counter advances only when rows came back. With currPage 1, a pull-up
					// asks for page 2 and a non-empty reply makes currPage 2. An empty or failed
					// reply leaves it at 1, so the next pull-up asks for page 2 again.
					currPage += 1;
				}
			}
			dataHandler(jobj);
			pullLv.onPullUpRefreshComplete();
		}
	};

	protected void dataHandler(JSONObject response) {
		if (JSONManager.getError(response) == -1
				&& JSONManager.getInt(response, "totalNum") > 0) {
			try {
				JSONArray array = response.getJSONObject("page")
						.getJSONArray("page");
				for (int i = 0; i < array.length(); i++) {

					JSONObject job = (JSONObject) array.get(i);

					PromoteMember member = new PromoteMember();

					member.setBid_amount(job.getString("bid_amount"));
					// Numeric and boolean fields are turned into strings, and the registration
					// time is read from the time field of a nested register_time object.
					member.setCps_award(job.getInt("cps_reward") + "");
					member.setInvest_amount(job.getInt("invest_amount") + "");
					member.setIs_active(job.getBoolean("is_active") + "");
					member.setName(job.getString("name"));
					member.setTime(job.getJSONObject("register_time").getLong(
							"time"));
					member.setSign(job.getString("sign"));
					member.setRecommend_user_id(job.getInt("user_id") + "");

					list.add(member);
				}
				setData();
				// Fewer than 18 rows in a page ends paging; a page of exactly 18 rows keeps
				// pull-up enabled.
				if (array.length() < 18) {
					pullLv.setHasMoreData(false);
				} else {
					pullLv.setHasMoreData(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Both an error reply and an empty page end here, including a pull-up past the last
			// page.
			Toast.makeText(this, getString(R.string.tv_empty_info),
					Toast.LENGTH_LONG).show();
		}
	}

	protected void setData() {
		// The adapter is built once around list; later calls only notify it, because list itself
		// was changed.
		if (mAdapter == null) {
			mAdapter = new PromoteMemberAdapter(this, list);
			actv.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		// 下拉刷新总是重新加载第一页
		sendRequest(1, initListen);

	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ActionSlideExpandableListView> refreshView) {
		sendRequest(currPage + 1, loadMoreListen);
	}
}
