/*
 * A single button starts bank-card binding by sending op 172 to PayManager with the current user's
 * id.
 */
package com.quanotix.activity;

import android.view.View;

import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.TitleManager;
import com.quanotix.trusteeship.PayManager;
import com.valrezo.xhw.R;

import java.util.Map;

/** 银行卡管理: binds a bank card through op 172 and the payment platform, as the recharge screen does. */
public class CreditSetActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_credit_set);
		TitleManager.showTitle(this, null, "银行卡管理", true, 0, R.string.tv_back, 0);
		findViewById(R.id.bind_card).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Map<String, String> param = DataHandler.getParameters("172");
		// The same user id goes under both userId and user_id.
		param.put("userId", BaseApplication.getInstance().getCurrentUser().getId());
		param.put("user_id", BaseApplication.getInstance().getCurrentUser().getId());
		// TYPE_ADD_CARD selects the card-binding flow.
		PayManager.sendProcessToPay(this, Volley.newRequestQueue(this), param, PayManager.TYPE_ADD_CARD, true);
	}
}
