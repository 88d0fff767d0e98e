/*
 * Shows the user's promotion income one month at a time. initData sends a single request
 * (parameter set "96" with the user id), successListener stores every returned month in mData, and
 * refreshData renders whichever month monthIndex selects. monthIndex counts from eleven months ago
 * (0) up to the current month (11). The prev and next buttons move it, and they get their click
 * listener only when records arrived; another button opens the member list.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PromoteIncome;
import com.quanotix.manager.L;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.valrezo.xhw.R;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我要推广---我推广的收入
 */
public class PromoteIncomeActivity extends BaseActivity implements View.OnClickListener {
	
	private TextView promote_spread_user_account, promote_effective_user_account, promote_invalid_user_account, promote_cps_reward;
	private Button promote_sta_prev_mouth, promote_sta_next_mouth;
	private Button mButton;
	private TextView promote_sta_date;
	
	private RequestQueue requestQueue;
	private Map<String, String> incomeParams;
	private LinkedList<PromoteIncome> mData;// 推广收益数据列表
	/** 根据这个索引设计上个月 和 下个月 */
	private int monthIndex = 11;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_promote_incode);
		super.onCreate(savedInstanceState);
		TitleManager.showTitle(this, null,R.string.income_title, true, 0, R.string.tv_back, 0);
		
		// initView runs before initData because the response handler writes into the views that
		// initView looks up.
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		// initData creates the queue before the network check, so it exists here even when no
		// request was sent.
		requestQueue.stop();
		super.onDestroy();
	}
	
	void initView(){
		promote_spread_user_account = (TextView) findViewById(R.id.promote_spread_user_account);
		promote_effective_user_account = (TextView) findViewById(R.id.promote_effective_user_account);
		promote_invalid_user_account = (TextView) findViewById(R.id.promote_invalid_user_account);
		promote_cps_reward = (TextView) findViewById(R.id.promote_cps_reward);
		promote_sta_date = (TextView) findViewById(R.id.promote_sta_date);
		promote_sta_prev_mouth = (Button) findViewById(R.id.promote_sta_prev_mouth);
		promote_sta_next_mouth = (Button) findViewById(R.id.promote_sta_next_mouth);
		
		mButton = (Button)findViewById(R.id.btn_income);
		mButton.setOnClickListener(this);
	}
	
	void initData(){
		mData = new LinkedList<PromoteIncome>();
		requestQueue = Volley.newRequestQueue(this);
		incomeParams = DataHandler.getNewParameters("96");
		incomeParams.put("id", ((BaseApplication)getApplication()).getCurrentUser().getId());
		if (!DataHandler.isNetworkConnected(this)) {
			ToastManager.show(this, "无法连接到网络");
		} else {
			JsonObjectRequest jobReq = new JsonObjectRequest(
					DataHandler.getBuildUrl(incomeParams), null, successListener,
					errorListener);
			requestQueue.add(jobReq);
		}
	}
	
	private void refreshData() {

		// The displayed month is derived from the current date on every call, so the labels follow
		// the clock rather than being fixed when data loads.
		Date currDate = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(currDate);
		// For example, in March a monthIndex of 10 shifts back one month and shows February.
		c.add(Calendar.MONTH, monthIndex - 11);
		String currentDate = c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
		// The +1 turns Calendar's zero-based month into the 1 to 12 value that getIncome compares
		// against.
		PromoteIncome child = getIncome(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1);
		promote_sta_date.setText(currentDate);
		// Stepping back one month and then forward two gives the neighbouring months, with
		// Calendar carrying across the year: a displayed January labels the buttons 12月 and 2月.
		c.add(Calendar.MONTH, -1);
		int prev = c.get(Calendar.MONTH) + 1;
		promote_sta_prev_mouth.setText(prev + "月");
		c.add(Calendar.MONTH, 2);
		int next = c.get(Calendar.MONTH) + 1;
		promote_sta_next_mouth.setText(next + "月");
		// A month missing from mData shows zero counts and a zero reward instead of blank fields.
		if (child != null) {
			promote_spread_user_account.setText(child.getSpread_user_account());
			promote_effective_user_account.setText(child.getEffective_user_account());
			promote_invalid_user_account.setText(child.getInvalid_user_account());
			promote_cps_reward.setText("￥" + child.getCps_reward());
		} else {
			promote_spread_user_account.setText("0");
			promote_effective_user_account.setText("0");
			promote_invalid_user_account.setText("0");
			promote_cps_reward.setText("￥0");
		}

		// The month buttons are disabled at the ends of the range 0..11 (the last 12 months).
		promote_sta_prev_mouth.setEnabled(monthIndex > 0);
		promote_sta_next_mouth.setEnabled(monthIndex < 11);
	}
	
	private PromoteIncome getIncome(int year, int month) {
		// Linear scan returning the first entry with matching year and month, or null when none
		// matches.
		for (PromoteIncome entity : mData) {
			if (entity.getYear() == year && entity.getMonth() == month) {
				return entity;
			}
		}
		return null;
	}
	
	

	/** 请求成功的监听器 */
	private Response.Listener<JSONObject> successListener = new Response.Listener<JSONObject>() {

		@Override
		public void onResponse(JSONObject response) {
			L.v("我推广的收入---" + response.toString());
			try {
				if (response.getInt("error") == -1) {

					// Only this branch registers the month buttons' listener, so with zero records
					// they do not respond even where enabled.
					if (response.getInt("totalNum") > 0) {
						JSONArray jary = response.getJSONObject("page").getJSONArray("page");
						for (int i = 0; i < jary.length(); i++) {
							// Each element is mapped to PromoteIncome by fastjson and appended;
							// mData is never cleared, and initData sends the only request.
							PromoteIncome pro = JSON.parseObject(jary.getJSONObject(i).toString(), PromoteIncome.class);
							mData.add(pro);
						}
						promote_sta_prev_mouth.setOnClickListener(PromoteIncomeActivity.this);
						promote_sta_next_mouth.setOnClickListener(PromoteIncomeActivity.this);
					} else {
						errorListener
								.onErrorResponse(new VolleyError("0数据"));
						
						ToastManager.show(PromoteIncomeActivity.this, "暂无内容");
					}
					// Runs for both a populated and an empty success reply, so the date and button
					// labels are set once the server answers with error -1.
					refreshData();
				} else {
					errorListener
							.onErrorResponse(new VolleyError("请求出现错误"));

					// The server's msg text is shown; if the reply has no msg, the catch below
					// swallows the exception.
					ToastManager.show(PromoteIncomeActivity.this, response.getString("msg"));
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	private Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			L.d("activityHHH",
					"error: " + error.getMessage());
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_income:
			UIManager.switcher(this, PromoteMemberActivity.class);
			break;
		case R.id.promote_sta_prev_mouth:
			// There is no bounds check here: refreshData disables whichever button would take
			// monthIndex outside 0..11.
			monthIndex--;
			refreshData();
			break;
		case R.id.promote_sta_next_mouth:
			monthIndex++;
			refreshData();
			break;
		}
	}
}
