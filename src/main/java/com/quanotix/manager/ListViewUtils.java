/*
 * Applies one look to a pull-to-refresh wrapper and its inner list, and returns the inner view for
 * the caller to fill: app_bg behind, a white list, the item selector, pull-up loading on and
 * scroll loading off. The two methods differ only in the divider's color and height resources.
 * With setDivider false, the list's own divider is left as it is.
 */
package com.quanotix.manager;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ListView;

import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slidingexpand.library.ActionSlideExpandableListView;
import com.valrezo.xhw.R;

public class ListViewUtils {
	public static ListView getListView(PullToRefreshListView prev,
			boolean setDivider, Context context) {
		Resources res = context.getResources();
		ListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		if (setDivider) {
			// setDivider resets the height to the drawable's intrinsic height, so the explicit
			// height must be applied after it.
			list.setDivider(res.getDrawable(R.color.divider));
			list.setDividerHeight(res.getDimensionPixelSize(R.dimen.thinDivider));
		}
		return list;
	}

	public static ActionSlideExpandableListView getExListView(
			PullToRefreshExListView prev, boolean setDivider, Context context) {
		Resources res = context.getResources();
		ActionSlideExpandableListView list = prev.getRefreshableView();
		prev.setBackgroundColor(res.getColor(R.color.app_bg));
		prev.setScrollLoadEnabled(false);
		prev.setPullLoadEnabled(true);
		list.setBackgroundColor(res.getColor(android.R.color.white));
		list.setSelector(R.drawable.selector_lv_item);
		if (setDivider) {
			list.setDivider(res.getDrawable(R.color.app_bg));
			list.setDividerHeight(res.getDimensionPixelSize(R.dimen.divi_height));
		}
		return list;
	}
}
