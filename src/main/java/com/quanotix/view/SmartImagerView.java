package com.quanotix.view;

import android.content.Context;
import android.widget.ImageView;

/** An ImageView whose height is its width divided by a ratio (banners). */
public class SmartImagerView extends ImageView {
	private float ratio;

	public SmartImagerView(Context context) {
		super(context);
	}

	/** width / height */
	public void setRatio(float ratio) {
		this.ratio = ratio;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (ratio > 0 && width > 0) {
			setMeasuredDimension(width, (int) (width / ratio));
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
