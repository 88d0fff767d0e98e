package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.manager.ListViewUtils;
import com.quanotix.pulltorefresh.PullToRefreshListView;

/**
 * Base of the screens: onCreate runs findViews, init and setListener in that order. While the
 * lock flag is set, a logged-in user with a saved pattern gets the unlock screen on resume (not on
 * the login screen, which the unlock screen opens for another account); BaseActivity2 does the same.
 */
public class BaseActivity extends FragmentActivity {
	protected FragmentActivity fa = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().activities.add(this);
		findViews();
		init();
		setListener();
	}

	protected void findViews() {
	}

	protected void init() {
	}

	protected void setListener() {
	}

	protected ListView getListView(PullToRefreshListView prev) {
		return ListViewUtils.getListView(prev, true, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		checkLock(this);
	}

	/** The lock check of onResume, shared with BaseActivity2. */
	static void checkLock(Activity a) {
		BaseApplication app = BaseApplication.getInstance();
		if (app.getCurrentUser().isLogged() && app.getLockPatternUtils().savedPatternExists()
				&& app.isLockScreen() && !(a instanceof LoginActivity)) {
			Intent it = new Intent(a, UnlockGesturePasswordActivity.class);
			it.putExtra(UnlockGesturePasswordActivity.STARTMODE, 0);
			a.startActivity(it);
		}
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().activities.remove(this);
		super.onDestroy();
	}
}
