/*
 * Shows the verification page with a titled header; its button opens SetPwdActivity and finishes
 * this screen, so going back from there skips it.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.quanotix.manager.TitleManager;
import com.quanotix.manager.UIManager;
import com.valrezo.xhw.R;

public class VerificationActivity extends BaseActivity {

	private Button mButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_verification);
		super.onCreate(savedInstanceState);
		// 显示头部
		TitleManager.showTitle(this, null, R.string.tv_verification, true, 0,
				R.string.tv_back, 0);
		initView();
	}

	/**
	 * 初始化当前页面
	 */
	void initView() {
		mButton = (Button) findViewById(R.id.verify_bt);
		mButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UIManager.switcher(VerificationActivity.this,SetPwdActivity.class);
				finish();
			}
		});
	}
}
