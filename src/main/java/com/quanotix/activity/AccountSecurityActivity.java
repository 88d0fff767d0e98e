package com.quanotix.activity;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

public class AccountSecurityActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.screens_plain);
		TitleManager.showTitle(this, null, "账户安全", true, 0, R.string.tv_back, 0);
	}
}
