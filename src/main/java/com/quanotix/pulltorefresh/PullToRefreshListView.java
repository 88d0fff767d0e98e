/*
 * Plain ListView variant of the pull-to-refresh container; readiness checks use the base's list
 * helpers and scroll loading uses its shared scroll listener.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Pull-to-refresh wrapper around a ListView. */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		// Null attributes allow creating it in code rather than from a layout.
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView list = new ListView(context);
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
