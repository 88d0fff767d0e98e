package com.quanotix.pagerindicator;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/** A ViewPager that moves to the next page every interval ms and wraps from the last to the first. */
public class AutoLoopViewPager extends ViewPager {
	private long interval = 3000;
	private boolean running;
	private boolean boundaryCaching;
	private double durationFactor = 1;
	private Handler handler = new Handler(Looper.getMainLooper());
	private Runnable next = new Runnable() {
		@Override
		public void run() {
			PagerAdapter adapter = getAdapter();
			if (adapter != null && adapter.getCount() > 1) {
				int item = getCurrentItem() + 1;
				setCurrentItem(item >= adapter.getCount() ? 0 : item, true);
			}
			handler.postDelayed(this, interval);
		}
	};

	public AutoLoopViewPager(Context context) {
		super(context);
	}

	public AutoLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void setBoundaryCaching(boolean caching) {
		boundaryCaching = caching;
		setOffscreenPageLimit(caching ? 2 : 1);
	}

	public void setAutoScrollDurationFactor(double factor) {
		durationFactor = factor;
	}

	public void startAutoScroll() {
		running = true;
		handler.removeCallbacks(next);
		handler.postDelayed(next, interval);
	}

	public void stopAutoScroll() {
		running = false;
		handler.removeCallbacks(next);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The user's swipe pauses the timer; it restarts when the finger is lifted.
		if (running) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(next);
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(next);
				handler.postDelayed(next, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
