/*
 * Shows the trade-password screen and puts the first-step fragment into sliding_view.
 */
package com.quanotix.activity;

import com.quanotix.fragment.Findtpd3Fragment;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * Sets a new trade password: Findtpd3Fragment in sliding_view, then Findtpd4Fragment.
 */
public class SetPwdActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.layout_set_pwd);
		TitleManager.showTitle(this, null, "设置交易密码", true, 0, R.string.tv_back, 0);
		// The fragment is added only when the container is empty, so an activity recreated with
		// its restored fragments does not get a second copy.
		if (getSupportFragmentManager().findFragmentById(R.id.sliding_view) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.sliding_view, Findtpd3Fragment.getNewInstance(null)).commit();
		}
	}
}
