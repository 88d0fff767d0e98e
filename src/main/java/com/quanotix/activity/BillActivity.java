/*
 * Three rows, each opening one bill list screen.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.view.View;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * 账单: rows opening the borrow bills, the invest bills and the loans being called for.
 */
public class BillActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void findViews() {
		setContentView(R.layout.bills_menu);
		TitleManager.showTitle(this, null, "账单", true, 0, R.string.tv_back, 0);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.bill_borrow).setOnClickListener(this);
		findViewById(R.id.bill_financial).setOnClickListener(this);
		findViewById(R.id.bill_call).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Any view other than the borrow and financial rows opens CallBidActivity.
		Class<?> c = v.getId() == R.id.bill_borrow ? BorrowBillActivity.class
				: v.getId() == R.id.bill_financial ? FinancialBillsActivity.class : CallBidActivity.class;
		startActivity(new Intent(this, c));
	}
}
