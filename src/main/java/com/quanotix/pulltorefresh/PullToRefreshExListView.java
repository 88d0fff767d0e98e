/*
 * Supplies PullToRefreshBase with an expandable-row list whose scroll listener is the base's
 * load-at-end trigger, and answers pull readiness from the list's first and last rows.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;

/** Pull-to-refresh wrapper around an ActionSlideExpandableListView. */
public class PullToRefreshExListView extends PullToRefreshBase<ActionSlideExpandableListView> {

	public PullToRefreshExListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ActionSlideExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		ActionSlideExpandableListView list = new ActionSlideExpandableListView(context);
		// A later setOnScrollListener on this list would replace this listener and end
		// scroll-to-end loading.
		list.setOnScrollListener(scrollLoader());
		return list;
	}

	@Override
	protected boolean isReadyForPullDown() {
		return listAtTop(getRefreshableView());
	}

	@Override
	protected boolean isReadyForPullUp() {
		return listAtEnd(getRefreshableView());
	}
}
