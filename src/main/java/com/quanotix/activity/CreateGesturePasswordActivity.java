package com.quanotix.activity;

import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

public class CreateGesturePasswordActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.screens_plain);
		TitleManager.showTitle(this, null, "设置手势密码", true, 0, R.string.tv_back, 0);
	}
}
