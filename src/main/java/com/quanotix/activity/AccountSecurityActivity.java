/*
 * Shows two rows, each opening the screen at the same index in classes.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotix.adapter.ButtonListAdapter;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * 账户安全: the gesture password and the trade password.
 */
public class AccountSecurityActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Index order matches the row labels: 0 sets the gesture password and 1 goes through
	 * verification for the trade password.
	 */
	private final Class<?>[] classes = { CreateGesturePasswordActivity.class, VerificationActivity.class };

	@Override
	protected void findViews() {
		setContentView(R.layout.layout_more_list);
		TitleManager.showTitle(this, null, "账户安全", true, 0, R.string.tv_back, 0);
		ListView lv = (ListView) findViewById(R.id.more_list);
		lv.setAdapter(new ButtonListAdapter(this, new String[] { "手势密码", "交易密码" },
				new String[] { "设置", "修改" }));
		lv.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		startActivity(new Intent(this, classes[position]));
	}
}
