/*
 * Stacks three full-size children in z-order: content, a shade, then the menu. Showing the menu
 * makes menu and shade visible; toggle or a tap on the shade hides both. onMeasure narrows the
 * menu to the container width minus behindOffset, leaving that strip of content under the shade.
 */
package com.quanotix.slidingmenu.lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Side-menu container: the content fills it, the menu lies over its left side,
 * leaving behindOffset pixels of the content uncovered. toggle()/showMenu() show and hide it.
 */
public class SlidingMenu extends FrameLayout {
	private FrameLayout content, menu;
	private View shade;
	private int behindOffset;
	private boolean slidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
		content = new FrameLayout(context);
		shade = new View(context);
		// The shade lies above the content, so while the menu is open taps on the uncovered strip
		// close the menu instead of reaching the content.
		shade.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showContent();
			}
		});
		menu = new FrameLayout(context);
		// Clickable so touches on empty menu areas are consumed and do not fall through to the
		// shade.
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
		// Width 1080 and offset 200 give an 880 px menu; a non-positive result keeps the previous
		// width.
		if (w > 0 && lp.width != w) {
			lp.width = w;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setMode(int mode) {
	}

	/** Width in pixels of the content left visible beside the open menu. */
	public void setBehindOffset(int pixels) {
		behindOffset = pixels;
		requestLayout();
	}

	public void setFadeDegree(float degree) {
		// degree 0..1 maps to shade alpha 0..255, e.g. 0.35 gives 89.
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
		// With sliding disabled the menu cannot open, though toggle can still close an open one.
		if (slidingEnabled) {
			menu.setVisibility(VISIBLE);
			shade.setVisibility(VISIBLE);
		}
	}

	private void showContent() {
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
