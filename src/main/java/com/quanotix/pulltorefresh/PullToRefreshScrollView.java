/*
 * ScrollView variant of the pull-to-refresh container, ready to pull down at scroll position zero
 * and up when the scrolled bottom reaches the child's height.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/** Pull-to-refresh wrapper around a ScrollView (its single child is added by the caller). */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		return new ScrollView(context);
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView sv = getRefreshableView();
		View child = sv.getChildAt(0);
		// No child means pull-up is allowed; otherwise, for example, scrollY 400 plus height 600
		// reaches a 1000 px child.
		return child == null || sv.getScrollY() + sv.getHeight() >= child.getHeight();
	}
}
