package com.quanotix.activity;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

public class FinancialBillsActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.screens_plain);
		TitleManager.showTitle(this, null, "理财账单", true, 0, R.string.tv_back, 0);
	}
}
