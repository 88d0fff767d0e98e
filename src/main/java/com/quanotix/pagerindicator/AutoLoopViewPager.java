/*
 * Drives automatic paging: startAutoScroll schedules a main-thread runnable that advances one page
 * and reposts itself every interval milliseconds until stopAutoScroll or detachment removes it.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/** A ViewPager that moves to the next page every interval ms and wraps from the last to the first. */
public class AutoLoopViewPager extends ViewPager {
	private long interval = 3000;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int item = getCurrentItem() + 1;
				// Wraps past the end: with 4 pages, item 3 plus one gives 4, which is not below
				// the count, so it smooth-scrolls to page 0.
				setCurrentItem(item >= adapter.getCount() ? 0 : item, true);
			}
			// Reposts even with one page or no adapter, so the loop lives until callbacks are
			// removed.
			handler.postDelayed(this, interval);
		}
	};

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBoundaryCaching(boolean caching) {
		setOffscreenPageLimit(caching ? 2 : 1);
	}

	public void setAutoScrollDurationFactor(double factor) {
	}

	public void startAutoScroll() {
		// Removing first keeps repeated calls from starting a second chain.
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
