/*
 * Shows one debt transfer. The price from the max_price extra appears at once; then op 231, sent
 * with the id extra, loads the details and replaces it with the server's current price. The
 * request is a plain Volley JSON request on the built URL, with the shared error listener for
 * network failures.
 */
package com.quanotix.activity;

import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.StringManager;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.Utils;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONObject;

/**
 * 债权详情 (extras id: long, max_price): the debt's details.
 */
public class TransferInfoActivity extends BaseActivity {
	private RequestQueue requestQueue;
	private TextView mPrice;

	@Override
	protected void findViews() {
		setContentView(R.layout.bills_transfer_info);
		TitleManager.showTitle(this, null, "债权详情", true, 0, R.string.tv_back, 0);
		mPrice = (TextView) findViewById(R.id.ti_price);
		// The price is set before the request so it is visible while the details load; a
		// successful reply overwrites it.
		mPrice.setText("当前价：￥" + StringManager.parseAmount(getIntent().getStringExtra("max_price")));
	}

	@Override
	protected void init() {
		requestQueue = Volley.newRequestQueue(this);
		Map<String, String> map = DataHandler.getNewParameters("231");
		// A missing id extra becomes 0 and is still sent.
		map.put("creditorId", getIntent().getLongExtra("id", 0) + "");
		requestQueue.add(new JsonObjectRequest(DataHandler.getBuildUrl(map), null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jo) {
				// Any value other than -1 is a server error: its message is shown and the price
				// from the extra stays.
				if (JSONManager.getError(jo) != -1) {
					ToastManager.show(TransferInfoActivity.this, JSONManager.getMsg(jo));
					return;
				}
				((TextView) findViewById(R.id.ti_title)).setText(jo.optString("title"));
				// In the info block below, the period is followed by the text for its unit, and
				// end_time is read as an object whose "time" is in ms.
				mPrice.setText("当前价：￥" + StringManager.parseAmount(jo.optDouble("max_price")));
				((TextView) findViewById(R.id.ti_info)).setText("转让理由：" + jo.optString("transfer_reason")
						+ "\n债权本金：￥" + StringManager.parseAmount(jo.optDouble("debt_amount"))
						+ "\n起拍价：￥" + StringManager.parseAmount(jo.optDouble("transfer_price"))
						+ "\n参与次数：" + jo.optInt("join_times")
						+ "\n年利率：" + jo.optString("apr") + "%"
						+ "\n借款期限：" + jo.optInt("period") + Utils.getPeriodUnitText(jo.optInt("period_unit"))
						+ "\n结束时间：" + Utils.getDate("yyyy-MM-dd HH:mm", jo.optJSONObject("end_time").optLong("time")));
			}
		}, DataHandler.getErrorListener(this)));
	}
}
