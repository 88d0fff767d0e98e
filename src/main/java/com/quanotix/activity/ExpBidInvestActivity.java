/*
 * Shows the paged investment records of one bid in a pull-to-refresh list. init sets up the queue
 * and an adapter over mData, then starts a pull-down refresh after 500 ms. Pulling down requests
 * page 1 through initListen, which clears the rows and resets currPage on success. Pulling up
 * requests currPage + 1 through loadMoreListen, which advances currPage only when rows came back.
 * Both listeners pass the response to dataHandler, which appends rows and decides from the page
 * size whether more pages remain.
 */
package com.quanotix.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.ExpBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 体验标投资记录 */
public class ExpBidInvestActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener{

	/**
	 * Last page loaded; a pull-up asks for the page after it.
	 */
	private int currPage = 1;
	private RequestQueue mQueue;// 用于请求控制
	private PullToRefreshListView mRefreshView;// 对listview的封装
	private ListView mListView;
	private ExpBidAdapter mBidAdapter;// listview 的适配器
	/**
	 * List the adapter renders, changed in place; each change is followed by notifyDataSetChanged.
	 */
	private List<Map<String, Object>> mData;
	private Map<String, String> mParaMap;

	@Override
	protected void findViews() {
		super.findViews();
		setContentView(R.layout.activity_exp_bid);
		TitleManager.showTitle(this, null, "体验标投资记录", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void onDestroy() {
		mQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void init() {
		super.init();
		mQueue = Volley.newRequestQueue(this);
		mData = new ArrayList<Map<String, Object>>();
		mRefreshView = initRefreshView(R.id.exp_pl_list, this);
		mListView = getListView(mRefreshView);
		if (mBidAdapter == null) {
			mBidAdapter = new ExpBidAdapter(this, mData);
			mListView.setAdapter(mBidAdapter);
		} else {
			mBidAdapter.notifyDataSetChanged();
		}
		mListView.setOnItemClickListener(this);
		// Starts the first load through onPullDownToRefresh.
		mRefreshView.doPullRefreshing(true, 500);
	}

	@SuppressWarnings("static-access")
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		mParaMap = DataHandler.getNewParameters("12");
		String borrowId = this.getIntent().getExtras().get("borrowId").toString();
		mParaMap.put("borrowId", borrowId + "");
		mParaMap.put("currPage",currPage + "");
		mParaMap.put("flag","true");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(mParaMap), null, listener,
				DataHandler.getErrorListener(this, mRefreshView));
		mQueue.add(request);

	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			// Rows are cleared only on success, so a failed refresh keeps the old list.
			if (JSONManager.getError(jobj) == -1) {// 下拉刷新成功时重置数据
				mData.clear();
				mBidAdapter.notifyDataSetChanged();
				currPage = 1;
				mRefreshView.setLastUpdatedLabel(new SimpleDateFormat(
						"MM-dd HH:mm").format(new Date()));
			}
			dataHandler(jobj);
			mRefreshView.onPullDownRefreshComplete();
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		public void onResponse(JSONObject jobj) {
			if (JSONManager.getError(jobj) == -1
					&& JSONManager.getInt(jobj, "totalNum") > 0) {
				currPage++;
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		}
	};

	private void dataHandler(JSONObject jobj) {
		System.out.println("#####"+jobj.toString());
		if (JSONManager.getError(jobj) == -1
				&& JSONManager.getInt(jobj, "totalNum") > 0) {
			try {
				JSONArray pageArr = jobj.getJSONArray("list");
				for (int i = 0; i < pageArr.length(); i++) {
					JSONObject pageJson = pageArr.getJSONObject(i);
					Map map = JSONManager.getMapForJson(pageJson);
					mData.add(map);
				}
				mBidAdapter.notifyDataSetChanged();
				// 不足一页说明已经显示到上限了
				if (pageArr.length() < 18) {
					mRefreshView.setHasMoreData(false);
				} else {
					mRefreshView.setHasMoreData(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		}
		// Any error, or a totalNum of 0, shows the empty-info toast; this includes a load-more
		// past the last page.
		Toast.makeText(this, getString(R.string.tv_empty_info), Toast.LENGTH_LONG).show();
	}

	private PullToRefreshListView initRefreshView(int resID,PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
		PullToRefreshListView pullRefresh = (PullToRefreshListView) findViewById(resID);
		// Enables pull-up loading alongside pull-down, with both handled by the given listener.
		pullRefresh.setPullLoadEnabled(true);
		pullRefresh.setOnRefreshListener(refreshListener);
		return pullRefresh;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(1, initListen);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		setRequest(currPage + 1, loadMoreListen);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

}
