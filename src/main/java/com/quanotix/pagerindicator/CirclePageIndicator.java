/*
 * Draws one dot per page of a bound ViewPager and fills the selected one; setViewPager moves the
 * page listener to the new pager and copies its current item, and onPageSelected updates that item
 * and redraws.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/** A row of dots, one per page of the bound ViewPager; the current page's dot is filled. */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private int current;
	private boolean centered;
	private float radius;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Radius of 3 dp converted to pixels with the screen density.
		radius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setCentered(boolean centered) {
		this.centered = centered;
		invalidate();
	}

	/**
	 * viewPager must be non-null; detaching from the previous pager means only the bound pager's
	 * selections move the dot.
	 */
	public void setViewPager(ViewPager viewPager) {
		if (pager != null) {
			pager.removeOnPageChangeListener(this);
		}
		pager = viewPager;
		pager.addOnPageChangeListener(this);
		current = pager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int h = (int) (radius * 2 + 1) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = pager == null || pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		// Centre-to-centre spacing of three radii leaves one radius of gap between neighbouring
		// dots.
		float step = radius * 3;
		float left = getPaddingLeft() + radius;
		if (centered) {
			// With radius 6 px, 3 dots and width 100, the outer centres span 36, so the first
			// centre is at 32 and the last at 68.
			left = (getWidth() - step * (count - 1)) / 2f;
		}
		float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// Selected dot is opaque white; the others are white at roughly half alpha.
			paint.setColor(i == current ? Color.WHITE : Color.argb(0x88, 0xff, 0xff, 0xff));
			canvas.drawCircle(left + i * step, cy, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		current = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
