/*
 * Shows a paged list of bids returned by request code 91 for the current user, with
 * pull-to-refresh and pull-to-load-more on an XListView. initData builds the shared parameter map
 * and sends page 1, and onRefresh and onLoadMore rewrite its currPage entry and resend through the
 * same Volley queue. Every response goes to successListener, which fills listAudit (the list the
 * adapter draws from) and hands failures to errorListener so the page counter steps back. Tapping
 * a row opens InvestDetailsActivity for that bid.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.CallBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.AuditBid;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.view.XListView;
import com.valrezo.xhw.R;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CallBidActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/** 服务器访问错误 */
	private static final int SERVICE_ERR = 1;
	/** 刷新列表 */
	protected static final int REFRESH_LIST = 0;
	private XListView mListView;
	private CallBidAdapter mAdapter;

	/**
	 * Parameter map reused by every request; only currPage changes between calls, so each request
	 * carries the page that was set most recently.
	 */
	private Map<String, String> auditParams;
	private RequestQueue requestQueue;
	/**
	 * Backing list given to the adapter. Rows are appended in place and cleared only when a page-1
	 * answer arrives, so the adapter keeps the same object throughout.
	 */
	private LinkedList<AuditBid> listAudit;
	private String DOMAIN;
	List<Map<String, Object>> data;

	/**
	 * Current page number, starting at 1. onLoadMore raises it and errorListener lowers it, but
	 * never below 1.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_call_bid);
		TitleManager.showTitle(this, null, R.string.call_bid_title, true, 0,
				R.string.tv_back, 0);
		initView();
		// initView must run first, because initData attaches the adapter to mListView, which
		// initView looks up.
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, so no further requests are processed once the screen is
		// destroyed.
		requestQueue.stop();
		super.onDestroy();
	}

	void initView() {
		mListView = (XListView) findViewById(R.id.lv_call_bid);
		mListView.setOnItemClickListener(this);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		mListView.setPullRefreshEnable(true);
	}

	void initData() {
		DOMAIN = DataHandler.DOMAIN;
		listAudit = new LinkedList<AuditBid>();
		mAdapter = new CallBidAdapter(CallBidActivity.this, listAudit);
		mListView.setAdapter(mAdapter);
		requestQueue = Volley.newRequestQueue(this);
		auditParams = DataHandler.getNewParameters("91");
		auditParams.put("id", ((BaseApplication) getApplication()).getCurrentUser()
				.getId()); // user_id
		auditParams.put("currPage", "" + page);
		// Without a network only a toast is shown and nothing is sent, so the list stays empty
		// until a refresh.
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest request = new JsonObjectRequest(
					DataHandler.getBuildUrl(auditParams), null, successListener,
					errorListener);
			requestQueue.add(request);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The XListView position is one ahead of listAudit, so the row at position 1 maps to index
		// 0.
		String id = listAudit.get(arg2 - 1).getId();
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("borrowId", (id) + "");
		map.put("page_type", 0);
		UIManager.switcher(this, InvestDetailsActivity.class, map);

	}

	Handler hd = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SERVICE_ERR:

				break;
			case REFRESH_LIST:
				break;
			}
		};
	};

	private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject response) {
			L.v("招标中的借款---91" + response.toString());
			try {
				// An error value of -1 marks success. On page 1 the old rows are dropped, so a
				// refresh replaces the list rather than appending to it.
				if (response.getInt("error") == -1) {
					if (page == 1) {
						listAudit.clear(); // 清空集合
						mAdapter.notifyDataSetChanged();
					}
					// totalNum is read once per response and copied onto every item of that page.
					int totalNum = response.getInt("totalNum");
					JSONArray jary = response.getJSONArray("page");
					if (jary.length() > 0) {
						for (int i = 0; i < jary.length(); i++) {
							JSONObject obj = jary.getJSONObject(i);
							// Each item is parsed into AuditBid by fastjson, and then its id,
							// title, counts and schedule are set again from the org.json object. A
							// missing key throws and ends the loop, and the catch below prints the
							// exception.
							AuditBid audit = JSON.parseObject(jary
									.getJSONObject(i).toString(),
									AuditBid.class);
							String id = obj.getString("id");
							String title = obj.getString("title");
							String small_image_filename = obj
									.getString("small_image_filename");
							String product_item_count = obj
									.getString("product_item_count");
							String user_item_count_false = obj
									.getString("user_item_count_false");
							int loan_schedule = obj.getInt("loan_schedule");
							audit.setTitle(title);
							audit.setId(id);
							audit.setProduct_item_count(product_item_count);
							// The stored image name is turned into a loadable address by
							// Utils.getImageUrl before the adapter sees it.
							audit.setSmall_image_filename(Utils
									.getImageUrl(small_image_filename));
							audit.setUser_item_count_false(user_item_count_false);
							audit.setTotalNum(totalNum);
							audit.setLoan_schedule(loan_schedule);

							listAudit.add(audit);
						}
						mAdapter.notifyDataSetChanged();
					} else {
						// An empty page undoes the increment from onLoadMore (in errorListener) and
						// stops further pull-loading. For example, page 3 comes back empty, so page
						// drops back to 2.
						errorListener.onErrorResponse(new VolleyError("0数据"));
						ToastManager.show(CallBidActivity.this, "暂无内容");
						mListView.setPullLoadEnable(false);

					}
				} else if (response.getInt("error") == -2) {
					// An error value of -2 rolls the page back and opens the login dialog with the
					// expired-login message.
					errorListener.onErrorResponse(new VolleyError("登录过期"));
					UIManager.getLoginDialog(CallBidActivity.this,
							R.string.please_login_expired);
				} else {
					// Any other error value also rolls the page back and shows the server's msg
					// text as a toast.
					errorListener.onErrorResponse(new VolleyError("请求出现错误"));
					ToastManager.show(CallBidActivity.this,
							response.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH", "error: " + error.getMessage());
			// A failed load-more gives its page back, so the next one asks for it again.
			if (page > 1) {
				page--;
			}

		}
	};
	

	@Override
	public void onRefresh() {
		// A refresh always restarts at page 1, so successListener clears listAudit when the answer
		// arrives.
		page = 1;
		auditParams.put("currPage", page + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(auditParams), null, successListener,
				errorListener);
		requestQueue.add(request);
		// The refresh indicator is stopped one second later, regardless of when the response comes
		// back.
		refreshXlistView();
		mAdapter.notifyDataSetChanged();
		// Pull-loading is re-enabled here because an empty page switches it off.
		mListView.setPullLoadEnable(true); // 设为可以上拉加载

	}

	@Override
	public void onLoadMore() {
		// The page number is raised before the request. A failed or empty page lowers it again.
		page++;
		auditParams.put("currPage", page + "");
		// The request is built one second later from auditParams as it stands then, so its
		// currPage is whatever page holds at that moment.
		hd.postDelayed(new Runnable() {

			@Override
			public void run() {
				JsonObjectRequest request = new JsonObjectRequest(
						DataHandler.getBuildUrl(auditParams), null, successListener,
						errorListener);
				requestQueue.add(request);
				mAdapter.notifyDataSetChanged();
				// The load-more indicator stops as soon as the request is queued, not when its
				// answer arrives.
				mListView.stopLoadMore(); // 停止
			}
		}, 1000);

	}

	private void refreshXlistView() {
		// After one second on hd, both indicators are stopped and the refresh time is stamped with
		// the current local date and time.
		hd.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.stopLoadMore();
				mListView.stopRefresh();
				mListView.setRefreshTime(("最近更新于：" +

				new Date().toLocaleString()));
			}
		}, 1000);
	}

}
