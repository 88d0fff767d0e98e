/*
 * Routes the activity's content through a lazily created SlidingMenu: the first call installs it
 * as the real content view, then setContentView fills its content pane and setBehindContentView
 * fills its menu pane.
 */
package com.quanotix.slidingmenu.lib.ui;

import android.view.View;

import com.quanotix.activity.BaseActivity;
import com.quanotix.slidingmenu.lib.SlidingMenu;

/** An activity whose content sits in a SlidingMenu; setBehindContentView sets the menu. */
public class SlidingActivity extends BaseActivity {
	private SlidingMenu slidingMenu;

	public SlidingMenu getSlidingMenu() {
		if (slidingMenu == null) {
			slidingMenu = new SlidingMenu(this);
			// super bypasses the overrides below, which would otherwise call back into here.
			super.setContentView(slidingMenu);
		}
		return slidingMenu;
	}

	@Override
	public void setContentView(int layoutResID) {
		// Clearing first makes each call replace the content rather than stack layouts.
		getSlidingMenu().getContent().removeAllViews();
		getLayoutInflater().inflate(layoutResID, getSlidingMenu().getContent(), true);
	}

	@Override
	public void setContentView(View view) {
		getSlidingMenu().getContent().removeAllViews();
		getSlidingMenu().getContent().addView(view);
	}

	public void setBehindContentView(int layoutResID) {
		getSlidingMenu().getMenu().removeAllViews();
		getLayoutInflater().inflate(layoutResID, getSlidingMenu().getMenu(), true);
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void toggle() {
		getSlidingMenu().toggle();
	}
}
