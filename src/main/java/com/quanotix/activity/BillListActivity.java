package com.quanotix.activity;

import android.widget.BaseAdapter;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A titled pull-down list of one operation's "list" rows (parsed into T); loads on open and on
 * pull-down. -2 shows the login-expired dialog, another error its msg, no rows 暂无数据.
 */
public abstract class BillListActivity<T> extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {
	protected LinkedList<T> mDatas = new LinkedList<T>();
	/** Month titles of the null header rows, keyed by list position. */
	protected Map<Integer, String> mGroups = new HashMap<Integer, String>();
	private PullToRefreshListView mRefreshView;
	protected ListView mListView;
	protected RequestQueue requestQueue;
	private Map<String, String> paraMap;
	private Class<T> cls;
	private BaseAdapter mAdapter;

	protected void setup(String title, String opt, Class<T> cls, BaseAdapter adapter) {
		setContentView(R.layout.bills_screen);
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		this.cls = cls;
		mAdapter = adapter;
		requestQueue = Volley.newRequestQueue(this);
		paraMap = DataHandler.getNewParameters(opt);
		String billId = getIntent().getStringExtra("billId");
		if (billId != null) {
			paraMap.put("billId", billId);
		}
		mRefreshView = (PullToRefreshListView) findViewById(R.id.bills_lv);
		mRefreshView.setOnRefreshListener(this);
		mListView = getListView(mRefreshView);
		mRefreshView.setPullLoadEnabled(false);
		mListView.setAdapter(adapter);
		onPullDownToRefresh(mRefreshView);
	}

	/** The time whose month heads a row, or -1 for a list without month headers. */
	protected long timeOf(T row) {
		return -1;
	}

	/** Fills the rows, with a null header row (its month in mGroups) before each new month. */
	private void fill(List<T> rows) {
		mDatas.clear();
		mGroups.clear();
		String last = null;
		for (T row : rows) {
			long time = timeOf(row);
			String month = time < 0 ? null : Utils.getDate("yyyy年MM月", time);
			if (month != null && !month.equals(last)) {
				mGroups.put(mDatas.size(), month);
				mDatas.add(null);
				last = month;
			}
			mDatas.add(row);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		requestQueue.add(new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jo) {
						mRefreshView.onPullDownRefreshComplete();
						int error = JSONManager.getError(jo);
						if (error == -2) {
							UIManager.getLoginDialog(BillListActivity.this, R.string.please_login_expired);
						} else if (error != -1) {
							ToastManager.show(BillListActivity.this, JSONManager.getMsg(jo));
						} else {
							List<T> rows = JSON.parseArray(jo.optJSONArray("list").toString(), cls);
							fill(rows);
							mAdapter.notifyDataSetChanged();
							if (rows.isEmpty()) {
								ToastManager.show(BillListActivity.this, getString(R.string.tv_empty_info));
							}
						}
					}
				}, DataHandler.getErrorListener(this, mRefreshView)));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}
}
