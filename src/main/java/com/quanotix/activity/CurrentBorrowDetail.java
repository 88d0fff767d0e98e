package com.quanotix.activity;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

public class CurrentBorrowDetail extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.screens_plain);
		TitleManager.showTitle(this, null, "借款明细", true, 0, R.string.tv_back, 0);
	}
}
