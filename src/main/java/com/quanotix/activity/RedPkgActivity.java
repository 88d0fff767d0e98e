package com.quanotix.activity;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

public class RedPkgActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.screens_plain);
		TitleManager.showTitle(this, null, "我的红包", true, 0, R.string.tv_back, 0);
	}
}
