/*
 * Renders a remaining time in milliseconds as a day/hour/minute/second label and refreshes it from
 * a CountDownTimer that ticks every second; detaching from the window cancels that timer.
 */
package com.quanotix.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.TextView;

/** Count-down label "D天H时M分S秒"; setCountTimer replaces any running count (recycled rows). */
public class CountingText extends TextView {
	private CountDownTimer timer;

	public CountingText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCountTimer(long millis) {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		show(millis);
		if (millis <= 0) {
			return;
		}
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long left) {
				show(left);
			}

			@Override
			public void onFinish() {
				show(0);
			}
		};
		timer.start();
	}

	private void show(long millis) {
		// Negative input shows zero; e.g. 90061000 ms is 90061 s, which prints as 1天1时1分1秒.
		long s = Math.max(0, millis) / 1000;
		setText(s / 86400 + "天" + s % 86400 / 3600 + "时" + s % 3600 / 60 + "分" + s % 60 + "秒");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (timer != null) {
			timer.cancel();
		}
	}
}
