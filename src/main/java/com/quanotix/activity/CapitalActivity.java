/*
 * Shows the signed-in user's account amounts and links to recharge, withdraw and an income detail
 * screen. onResume calls requestData each time the screen comes forward, which sends request code
 * 164 with the user id through DataHandler.sendTrueRequest. The reply arrives in a Handler as
 * text, is parsed into the data field and written into the seven TextViews held in amount.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.UserMoney;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.quanotix.utils.T;
import com.valrezo.xhw.R;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CapitalActivity extends BaseActivity2 implements View.OnClickListener {
	private TextView[] amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capital);

		findViewById(R.id.recharge).setOnClickListener(this);
		findViewById(R.id.withdraw).setOnClickListener(this);

		// Order matters: index i of amount is the view for ids[i]. Indices 0 to 6 are therefore
		// balance, account, blocked, pay, colle, income and exp_account, matching their use in
		// requestData.
		int[] ids = new int[] { R.id.balanceAmount, R.id.accountAmount,
				R.id.blockedAmounte, R.id.payAmount, R.id.colleAmount,
				R.id.incomeAmount, R.id.exp_account };

		amount = new TextView[ids.length];

		for (int i = 0; i < ids.length; i++) {
			amount[i] = ((TextView) findViewById(ids[i]));
		}
		//累计收益
		amount[5].setOnClickListener(this);

	}

	private void requestData() {
		Map<String, String> mp = DataHandler.getNewParameters("164");
		mp.put("id", BaseApplication.getInstance().getCurrentUser().getId() + "");
		mp.put("experience_amount", "");
		System.out.println(mp.toString() + "######");
		// requestQueue is not declared in this class, so it comes from BaseActivity2.
		DataHandler.sendTrueRequest(requestQueue, mp, this,
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						System.out.println("#####" + msg.obj);
						data = JSON.parseObject(msg.obj.toString(),
								UserMoney.class);
						JSONObject jsonObject = JSONManager
								.getJSONObject(msg.obj.toString());
						try {
							// experience_amount is read separately from the raw JSON and set on
							// data. If the key is absent, the JSONException is printed and the
							// value from parsing stays.
							double exp_amount=jsonObject.getDouble("experience_amount");
							data.setExp_amount(exp_amount);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Each value goes through T.formatAmount before display.
						amount[0].setText(T.formatAmount(data.getBalance()));
						amount[1].setText(T.formatAmount(data.getAmount()));
						amount[2].setText(T.formatAmount(data.getFrozen_amount()));
						amount[3].setText(T.formatAmount(data.getBack_amount()));
						amount[4].setText(T.formatAmount(data.getRepay_amount()));
						amount[5].setText(T.formatAmount(data.getSum_income()));
						amount[6].setText(T.formatAmount(data.getExp_amount()));

					}
				}, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recharge:
			// 充值
			UIManager.switch2Recharge(this);
			break;
		case R.id.withdraw:
			// 提现
			UIManager.switch2Withdraw(this);
			break;
		// Only the cumulative income view, amount[5], is registered for clicks in onCreate, so
		// this case opens ShowIncomeActivity from that figure.
		case R.id.incomeAmount:
			Intent intent = new Intent(CapitalActivity.this,
					ShowIncomeActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		requestData();
	}

	private UserMoney data;

	@Override
	protected void onPreActionBar() {
		super.setActivityTitle("资金");
	}
}
