/*
 * Draws a horizontal progress line with its percentage label: a colored part up to the reached
 * point, the label right after it, then a grey part to the right edge; setProgress clamps to
 * 0..100 and redraws.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Horizontal bar with the percentage written after the reached part. */
public class NumberProgressBar extends View {
	private int progress;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is 1.6 times the 10sp text size plus vertical padding.
		int h = (int) (paint.getTextSize() * 1.6f) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textW = paint.measureText(text);
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float cy = getHeight() / 2f;
		float line = Math.max(2, paint.getTextSize() / 5);
		// The label and an 8px gap are taken out of the track first, so at 100% the label ends at
		// the right edge; e.g. 400px inside, a 30px label and 50% put reached at left + 181.
		float reached = left + (right - left - textW - 8) * progress / 100f;
		paint.setStrokeWidth(line);
		paint.setColor(Color.rgb(0xff, 0x5a, 0x3c));
		if (progress > 0) {
			canvas.drawLine(left, cy, reached, cy, paint);
		}
		canvas.drawText(text, reached + 4, cy - (paint.descent() + paint.ascent()) / 2, paint);
		paint.setColor(Color.rgb(0xdd, 0xdd, 0xdd));
		canvas.drawLine(reached + textW + 8, cy, right, cy, paint);
	}
}
