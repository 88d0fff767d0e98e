package com.quanotix.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side-menu container: the content fills it, the menu lies over its left (mode 0) or right side,
 * leaving behindOffset pixels of the content uncovered. toggle()/showMenu() show and hide it.
 */
public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	private FrameLayout content, menu;
	private View shade;
	private int mode = LEFT;
	private int behindOffset;
	private float fadeDegree;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		content = new FrameLayout(context);
		shade = new View(context);
		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		menu = new FrameLayout(context);
		menu.setClickable(true);
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shade, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		showContent();
	}

	public FrameLayout getContent() {
		return content;
	}

	public FrameLayout getMenu() {
		return menu;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LayoutParams lp = (LayoutParams) menu.getLayoutParams();
		int w = MeasureSpec.getSize(widthMeasureSpec) - behindOffset;
		if (w > 0 && (lp.width != w || lp.gravity != gravity())) {
			lp.width = w;
			lp.gravity = gravity();
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	private int gravity() {
		return mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
	}

	public void setMode(int mode) {
		this.mode = mode;
		requestLayout();
	}

	/** Width in pixels of the content left visible beside the open menu. */
	public void setBehindOffsetRes(int pixels) {
		behindOffset = pixels;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		fadeDegree = degree;
		shade.setBackgroundColor(Color.argb((int) (255 * degree), 0, 0, 0));
	}

	public void setSlidingEnabled(boolean enabled) {
		slidingEnabled = enabled;
	}

	public void setTouchModeAbove(int mode) {
	}

	public void setShadowWidth(int pixels) {
	}

	public void setBehindScrollScale(float scale) {
	}

	public boolean isMenuShowing() {
		return menu.getVisibility() == VISIBLE;
	}

	public void showMenu() {
		if (slidingEnabled) {
			menu.setVisibility(VISIBLE);
			shade.setVisibility(VISIBLE);
		}
	}

	public void showContent() {
		menu.setVisibility(GONE);
		shade.setVisibility(GONE);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
