/*
 * Lists the user's experience-fund records page by page in a pull-to-refresh list, under a summary
 * line of received and used amounts and the interest earned. init builds the queue and the list,
 * then starts a pull-down refresh; a pull-down requests page 1 and a pull-up requests the next
 * page. Both responses go through dataHandler, which appends rows to the shared mDatas list,
 * recomputes the interest total and redraws the summary. currPage tracks the last page loaded, and
 * tapping a row opens ExpDetailsActivity for that record.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.ExpAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.SerializableMap;
import com.quanotix.entity.User;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 体验金
 * 
 */
public class ExperActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
	private TextView mTv;// 合计
	private RequestQueue requestQueue;
	private ListView mListView;
	private List<SerializableMap<String, Object>> mDatas;
	private ExpAdapter mExAdapter;
	private Map<String, String> paraMap;
	private PullToRefreshListView mRefreshView;
	private DecimalFormat df;
	private String id;
	private int receiveAmount;// 已领取体验金
	private int usedAmount;// 已使用体验金
	/**
	 * Last page loaded successfully; a pull-up asks for currPage + 1.
	 */
	private int currPage = 1;// 当前页
	private String receive_interest;
	private double total_receive;

	@Override
	protected void findViews() {
		super.findViews();
		setContentView(R.layout.activity_exper);
		TitleManager.showTitle(this, R.string.title_exp, false);
		User user = BaseApplication.getInstance().getCurrentUser();
		boolean logged = user.isLogged();
		// Without a login only the dialog is shown, and id, the formatter and the summary view are
		// left unset.
		if (!logged) {
			UIManager.getLoginDialog(ExperActivity.this,
					R.string.login_overdue);
		} else {

			// Formats the interest total with two decimals, e.g. 3.5 as 3.50 and 12 as 12.00.
			df = new DecimalFormat("##0.00");
			id = user.getId();
			mRefreshView = (PullToRefreshListView) findViewById(R.id.pl_listView);
			mTv = (TextView) findViewById(R.id.tv_total);
			mTv.setVisibility(View.GONE);
		}
	}

	@Override
	protected void init() {
		super.init();
		requestQueue = Volley.newRequestQueue(this);
		mDatas = new ArrayList<SerializableMap<String, Object>>();
		mRefreshView = initRefreshView(R.id.pl_listView, this);
		mListView = getListView(mRefreshView);
		mListView.setOnItemClickListener(this);
		mRefreshView.doPullRefreshing(true, 500);

	}

	/**
	 * 加载数据
	 * 
	 * @param currPage
	 */
	private void setRequest(int currPage, Response.Listener<JSONObject> listener) {
		// Each call builds a fresh map for request code 178 with the user id and the page number
		// as text. With a null body, the JsonObjectRequest is sent as a GET to the URL built from
		// that map.
		paraMap = DataHandler.getNewParameters("178");
		paraMap.put("id", id);
		paraMap.put("currPage", currPage + "");
		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(paraMap), null, listener,
				DataHandler.getErrorListener(this, mRefreshView));
		requestQueue.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		@SuppressLint("SimpleDateFormat")
		public void onResponse(JSONObject response) {
			// On a successful refresh the old rows are dropped and the adapter is notified before
			// dataHandler adds page 1, so a refresh replaces the list instead of appending to it.
			if (JSONManager.getError(response) == -1) {
				mDatas.clear();
				setData();
				currPage = 1;
				mRefreshView.setLastUpdatedLabel(new SimpleDateFormat(
						"MM-dd HH:mm").format(new Date()));
			}
			dataHandler(response);
			// The pull-down indicator is completed whatever the error code.
			mRefreshView.onPullDownRefreshComplete();
		}
	};

	private Response.Listener<JSONObject> loadMoreListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			// currPage advances only when the page came back with rows, so after a failure or an
			// empty page the next pull-up asks for the same page again. For example, with currPage
			// 1 a pull-up requests page 2, and on success currPage becomes 2.
			if (JSONManager.getError(jobj) == -1) {
				int totalNum = JSONManager.getInt(jobj, "totalNum");
				if (totalNum > 0) {
					currPage++;
				}
			}
			dataHandler(jobj);
			mRefreshView.onPullUpRefreshComplete();
		}
	};

	/**
	 * 数据处理
	 * 
	 * @param jobj
	 */
	protected void dataHandler(JSONObject jobj) {
		if (JSONManager.getError(jobj) == -1) {
			try {
				// Both amounts must arrive as JSON integers for these casts.
				receiveAmount = (Integer) jobj.get("receiveAmount");
				usedAmount = (Integer) jobj.get("usedAmount");
				if (JSONManager.getInt(jobj, "totalNum") > 0) {
					JSONArray pageArr = jobj.getJSONArray("list");
					// 处理jsonArray
					for (int i = 0; i < pageArr.length(); i++) {
						SerializableMap<String, Object> m = JSONManager
								.getSerializableMapForJson(pageArr
										.getJSONObject(i));
						mDatas.add(m);
					}
					System.out.println(mDatas);
					// The total is summed over every row loaded so far, not only the new page, so
					// it is reset first; rows with receive_interest 1.2 and 0.35 give 1.55.
					total_receive = 0;
					for (int i = 0; i < mDatas.size(); i++) {
						receive_interest = mDatas.get(i)
								.get("receive_interest").toString();
						total_receive += (Double
								.parseDouble(receive_interest));
					}
					// 设置数据
					setData();
					// A page shorter than 18 rows is taken as the last one and turns off loading
					// more.
					if (pageArr.length() < 18) {
						mRefreshView.setHasMoreData(false);
					} else {
						mRefreshView.setHasMoreData(true);
					}
				}
				// The summary is rebuilt on each successful response even when totalNum is 0. In
				// that case the interest total keeps its previous value.
				mTv.setVisibility(View.VISIBLE);
				// 设置合计
				String total = "<font color=\"#999999\">总计：已领取</font>";
				String str1 = "<font color=\"#ff0000\">"
						+ receiveAmount + "元</font>";
				String str2 = "<font color=\"#999999\">体验金，已使用</font>";
				String str3 = "<font color=\"#ff0000\">" + usedAmount
						+ "元</font>";
				String str4 = "<font color=\"#999999\">体验金，共产生利息</font>";
				String str5 = "<font color=\"#ff0000\">"
						+ df.format(total_receive)
						+ "元</font>";
				mTv.setText(Html.fromHtml(total + str1 + str2 + str3 + str4
						+ str5));
				mTv.setTextSize(14);
			} catch (JSONException exception) {
				exception.printStackTrace();
			}
		} else {
			Toast.makeText(this, getString(R.string.tv_empty_info),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 设置数据
	 */
	private void setData() {
		// The adapter is created once over mDatas itself, so later changes to that list show after
		// notifyDataSetChanged.
		if (mExAdapter == null) {
			mExAdapter = new ExpAdapter(this, mDatas);
			mListView.setAdapter(mExAdapter);
		}
		mExAdapter.notifyDataSetChanged();
	}

	private PullToRefreshListView initRefreshView(int resId,
			PullToRefreshBase.OnRefreshListener<ListView> refreshListener) {
		PullToRefreshListView pullRefresh = (PullToRefreshListView) findViewById(resId);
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
		int page = currPage + 1;
		setRequest(page, loadMoreListen);
	}

	// 点击跳转体验金投标详情页面
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		User user = BaseApplication.getInstance().getCurrentUser();
		boolean logged = user.isLogged();
		if (!logged) {
			UIManager.getLoginDialog(ExperActivity.this,
					R.string.please_login_expired);
		} else {
			// The row position indexes mDatas directly. The record's bid_id and id become the
			// bid_id and inverst_id extras that ExpDetailsActivity reads.
			SerializableMap<String, Object> map = mDatas.get(arg2);
			Intent intent = new Intent(ExperActivity.this,
					ExpDetailsActivity.class);
			// 传递id去查询
			intent.putExtra("bid_id", map.get("bid_id").toString());
			intent.putExtra("inverst_id", map.get("id").toString());
			startActivity(intent);
		}
	}
}
