/*
 * Pull handling lives in onTouchEvent: it records the down y, updates the header text while the
 * list is at its top, and on release starts a refresh, resets the header or starts a load-more.
 * The header and footer are unselectable list rows built in the constructor. refreshing and
 * loading stay set until the owner calls stopRefresh or stopLoadMore, and while set they block
 * repeat requests.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a pull-down refresh header (list position 0) and a load-more footer. Dragging
 * the top down past 60px and releasing calls onRefresh; dragging up at the end, or a tap on the
 * footer, calls onLoadMore.
 */
public class XListView extends ListView {
	private static final int PULL = 60;
	private LinearLayout header;
	private TextView headerText, timeText, footerText;
	private IXListViewListener listener;
	private boolean refreshEnabled = true, loadEnabled = true;
	private boolean refreshing, loading;
	/**
	 * -1 means no down seen yet; a move arriving without one takes its own y as the start.
	 */
	private float downY = -1;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerText = new TextView(context);
		timeText = new TextView(context);
		timeText.setTextSize(12);
		header.addView(headerText);
		header.addView(timeText);
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerText = new TextView(context);
		footerText.setPadding(0, 20, 0, 20);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText);
		addFooterView(footer, null, false);
		resetHeader();
		stopLoadMore();
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		resetHeader();
	}

	public void setPullLoadEnable(boolean enable) {
		loadEnabled = enable;
		footerText.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setRefreshTime(String time) {
		timeText.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		resetHeader();
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	private void resetHeader() {
		headerText.setText("下拉刷新");
		showHeader(false);
	}

	private void showHeader(boolean show) {
		// Showing needs pull refresh enabled, and the time line also needs text, so an empty
		// refresh time stays hidden.
		int v = show && refreshEnabled ? VISIBLE : GONE;
		headerText.setVisibility(v);
		timeText.setVisibility(timeText.length() > 0 ? v : GONE);
	}

	private void startRefresh() {
		refreshing = true;
		headerText.setText("正在刷新...");
		showHeader(true);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Refuses while disabled, already loading or refreshing, so a footer tap and a drag cannot
		// start two loads.
		if (!loadEnabled || loading || refreshing) {
			return;
		}
		loading = true;
		footerText.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (downY < 0) {
				downY = ev.getY();
			}
			// Only a downward drag with the first row visible changes the header, switching to the
			// release text past 60px.
			if (!refreshing && refreshEnabled && getFirstVisiblePosition() == 0
					&& ev.getY() - downY > 0) {
				headerText.setText(ev.getY() - downY > PULL ? "松开刷新" : "下拉刷新");
				showHeader(true);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With no recorded down the drag counts as zero, which starts nothing.
			float dy = downY < 0 ? 0 : ev.getY() - downY;
			downY = -1;
			// At the top with refresh on, this branch is taken even for an upward drag, so a short
			// list whose first and last rows both show never reaches the load-more check.
			if (!refreshing && refreshEnabled && getFirstVisiblePosition() == 0) {
				// A cancel, even after a long pull, only resets the header; refresh needs
				// ACTION_UP.
				if (dy > PULL && ev.getAction() == MotionEvent.ACTION_UP) {
					startRefresh();
				} else {
					resetHeader();
				}
			} else if (dy < -PULL && getLastVisiblePosition() >= getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
