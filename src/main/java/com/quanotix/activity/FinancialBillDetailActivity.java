/*
 * Shows the header of one bill, named by the billId extra, and links to its current details,
 * due-date details and repayment history. init sends a single request with the bill and user ids.
 * The response either asks for a new login, toasts the server message or fills the text views from
 * a FinancialBillDetailData parsed with fastjson. Each link opens its screen with the same billId
 * passed along.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.FinancialBillDetailData;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.valrezo.xhw.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账单详情
 */
public class FinancialBillDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private RequestQueue requestQueue;
	private FinancialBillDetailData mData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; findViews registers click listeners on views
		// from this layout without setting one itself.
		setContentView(R.layout.activity_financia_bill_detail);
		super.onCreate(savedInstanceState);

		TitleManager.showTitle(FinancialBillDetailActivity.this, null,
				R.string.borrow_bill_detail_title, true, 0, R.string.tv_back,
				0);
	}

	@Override
	protected void findViews() {
		super.findViews();

		findViewById(R.id.financia_bill_detail_cur_bill_detail)
				.setOnClickListener(this);
		findViewById(R.id.financia_bill_detail_dueDate).setOnClickListener(
				this);
		findViewById(R.id.financia_bill_detail_cur_bill_history)
				.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatchers of the queue created in init.
		requestQueue.stop();
		super.onDestroy();
	}

	@Override
	protected void init() {
		super.init();

		requestQueue = Volley.newRequestQueue(this);

		// Parameters start from DataHandler's map for request code 36. The intent must carry
		// extras with billId, since getExtras() is dereferenced directly.
		Map<String, String> p = DataHandler.getParameters("36");
		String billId = getIntent().getExtras().getString("billId");
		p.put("billId", billId);
		p.put("user_id",
				((BaseApplication) getApplication()).getCurrentUser().getId());

		JsonObjectRequest request = new JsonObjectRequest(
				DataHandler.getBuildUrl(p), null, initListen,
				DataHandler.getErrorListener(this));
		requestQueue.add(request);
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>() {
		@Override
		public void onResponse(JSONObject jobj) {
			initData(jobj);
		}
	};

	/**
	 * 加载数据
	 */
	private void initData(JSONObject jobj) {
		// -2 asks for a new login, -1 is success and any other code shows the server message; only
		// on success are the views touched.
		if (JSONManager.getError(jobj) == -2) {
			UIManager.getLoginDialog(this, R.string.please_login_expired);
		} else if (JSONManager.getError(jobj) != -1) {
			Toast.makeText(this, JSONManager.getMsg(jobj), Toast.LENGTH_LONG)
					.show();
		} else {
			// fastjson maps the whole response onto FinancialBillDetailData by property name, so
			// the response keys must match its properties.
			mData = JSON.parseObject(jobj.toString(),
					FinancialBillDetailData.class);

			((TextView) findViewById(R.id.financia_bill_detail_billTitle))
					.setText(mData.getBillTitle());
			((TextView) findViewById(R.id.financia_bill_detail_billNo))
					.setText(mData.getBillNo());

			((TextView) findViewById(R.id.financia_bill_detail_platformName))
					.setText(mData.getPlatformName());
			((TextView) findViewById(R.id.financia_bill_detail_hotline))
					.setText(mData.getHotline());

			((TextView) findViewById(R.id.financia_bill_detail_info))
					.setText("    感谢您使用" + mData.getPlatformName() + "借贷服务，我平台客服专线："
							+ mData.getHotline() + " 竭诚为您服务！");

			((TextView) findViewById(R.id.financia_bill_detail_userName))
					.setText("尊敬的" + mData.getUserName() + "用户");

			((TextView) findViewById(R.id.financia_bill_detail_cur_bill_billDate))
					.setText(mData.getBillDate());

		}
	}

	@Override
	public void onClick(View v) {

		// The map is rebuilt on each click from the intent, so all three screens receive the same
		// billId under the key billId. Other view ids fall through without navigation.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("billId", getIntent().getExtras().getString("billId"));

		switch (v.getId()) {
		case R.id.financia_bill_detail_cur_bill_detail:
			UIManager.switcher(this, CurrentBillActivity.class, map);
			break;

		case R.id.financia_bill_detail_dueDate:
			UIManager.switcher(this, CurrentBorrowDetail.class, map);
			break;

		case R.id.financia_bill_detail_cur_bill_history:
			UIManager.switcher(this, HistoryRepaymentActivity.class, map);
			break;
		}

	}
}
