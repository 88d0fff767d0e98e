/*
 * Wraps a subclass-built scrollable view between a header and a footer and turns vertical drags
 * into refresh or load-more requests. onInterceptTouchEvent claims the gesture once checkPull
 * picks a direction; onTouchEvent then updates header or footer text and on release calls
 * startRefreshing or startLoading, which notify the listener. The listener must later call
 * onPullDownRefreshComplete or onPullUpRefreshComplete, because the refreshing and loading flags
 * block further pulls until cleared.
 */
package com.quanotix.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Pull-to-refresh container: a header (hint + "last updated" label), the refreshable view and a
 * footer. Dragging down at the top past 60px calls onPullDownToRefresh; dragging up at the end
 * (when pull-load is on and there is more data) calls onPullUpToRefresh.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
	/**
	 * Release threshold in raw pixels of finger travel; the header's top padding grows at half
	 * that rate, so it is 30 px at the threshold.
	 */
	private static final int PULL = 60;

	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private T refreshableView;
	private LinearLayout header;
	private TextView headerHint, headerLabel, footer;
	private OnRefreshListener<T> listener;
	/**
	 * hasMoreData starts true so a new view can load more before any setHasMoreData call.
	 */
	private boolean pullLoadEnabled, scrollLoadEnabled, hasMoreData = true;
	private boolean pullingDown, pullingUp, refreshing, loading;
	private float downY;
	private int touchSlop;
	private Handler handler = new Handler(Looper.getMainLooper());

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LinearLayout(context);
		header.setOrientation(VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerLabel = new TextView(context);
		headerLabel.setTextSize(12);
		header.addView(headerHint);
		header.addView(headerLabel);
		header.setVisibility(GONE);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, 16, 0, 16);
		footer.setVisibility(GONE);
		// Called from the base constructor, so subclass field initialisers have not run yet when
		// it executes.
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Zero height with weight 1 gives the refreshable view all space left after header and
		// footer.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	protected abstract boolean isReadyForPullDown();

	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> l) {
		listener = l;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
	}

	public void setHasMoreData(boolean hasMore) {
		hasMoreData = hasMore;
		// With no more data and either load mode on, the footer becomes a lasting notice;
		// otherwise it is hidden unless a load is showing its own text.
		if (!hasMore && (pullLoadEnabled || scrollLoadEnabled)) {
			footer.setText("没有更多数据了");
			footer.setVisibility(VISIBLE);
		} else if (!loading) {
			footer.setVisibility(GONE);
		}
	}

	public void setLastUpdatedLabel(CharSequence label) {
		headerLabel.setText("最后更新：" + label);
	}

	/** Starts a pull-down refresh after delayMillis, as if the user had pulled. */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		setHasMoreData(hasMoreData);
	}

	private void startRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		headerHint.setText("正在刷新...");
		header.setPadding(0, 16, 0, 16);
		header.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	protected void startLoading() {
		// Keeps loads from overlapping each other or a refresh, and stops them once data is
		// exhausted.
		if (loading || refreshing || !hasMoreData) {
			return;
		}
		loading = true;
		footer.setText("正在加载...");
		footer.setVisibility(VISIBLE);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pullingDown = pullingUp = false;
			break;
		case MotionEvent.ACTION_MOVE:
			checkPull(ev.getY() - downY);
			break;
		}
		// Returning true takes the gesture from the child, so onTouchEvent receives the rest of
		// it.
		return pullingDown || pullingUp;
	}

	private void checkPull(float dy) {
		// A direction, once chosen, holds for the whole gesture; nothing new starts while a
		// refresh or load runs.
		if (refreshing || loading || pullingDown || pullingUp) {
			return;
		}
		// Only travel beyond the system touch slop counts, so small jitters still scroll the
		// child. Example: slop 8 and dy 12 at the top set pullingDown; dy -12 at the end sets
		// pullingUp only with pull-load on and more data.
		if (dy > touchSlop && isReadyForPullDown()) {
			pullingDown = true;
		} else if (dy < -touchSlop && pullLoadEnabled && hasMoreData && isReadyForPullUp()) {
			pullingUp = true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			checkPull(dy);
			if (pullingDown) {
				headerHint.setText(dy > PULL ? "松开刷新" : "下拉刷新");
				// Header grows by half the travel: dy 100 gives 50 px of top padding and the
				// release hint, since 100 exceeds PULL.
				header.setPadding(0, (int) Math.max(0, dy / 2), 0, 0);
				header.setVisibility(VISIBLE);
			} else if (pullingUp) {
				footer.setText(-dy > PULL ? "松开加载更多" : "上拉加载更多");
				footer.setVisibility(VISIBLE);
			}
			return pullingDown || pullingUp;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL never starts a refresh or load; it only hides or restores the indicator.
			boolean up = ev.getAction() == MotionEvent.ACTION_UP;
			if (pullingDown) {
				if (up && dy > PULL) {
					startRefreshing();
				} else {
					header.setVisibility(GONE);
				}
			} else if (pullingUp) {
				if (up && -dy > PULL) {
					startLoading();
				} else {
					setHasMoreData(hasMoreData);
				}
			}
			boolean handled = pullingDown || pullingUp;
			pullingDown = pullingUp = false;
			return handled;
		}
		return false;
	}

	/** For list-based subclasses: the first row is fully shown (or the list is empty). */
	static boolean listAtTop(AbsListView list) {
		// An empty adapter or no laid-out rows counts as both top and end, so pulls still work on
		// an empty list.
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		return list.getFirstVisiblePosition() == 0
				&& list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	/** For list-based subclasses: the last row is fully shown (or the list is empty). */
	static boolean listAtEnd(AbsListView list) {
		if (list.getCount() == 0 || list.getChildCount() == 0) {
			return true;
		}
		// The last row's bottom must lie within the list height; a partly hidden last row does not
		// count.
		return list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight();
	}

	/** Scroll listener that loads more when the list stops at its end and scroll-load is on. */
	AbsListView.OnScrollListener scrollLoader() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int state) {
				// Loads only when scrolling comes to rest at the end, so a fling passing the end
				// does not trigger it.
				if (state == SCROLL_STATE_IDLE && scrollLoadEnabled && listAtEnd(view)) {
					startLoading();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		};
	}
}
