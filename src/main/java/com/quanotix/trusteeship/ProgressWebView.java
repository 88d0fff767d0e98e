/*
 * Overlays a horizontal ProgressBar on the page and drives it from an installed WebChromeClient,
 * which also forwards each progress value to an optional listener.
 */
package com.quanotix.trusteeship;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/** A WebView with a thin progress bar on top, fed by its own WebChromeClient. */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	public interface IProgressChangeLis {
		int getCurProgress(int progress);
	}

	private ProgressBar bar;
	private IProgressChangeLis lis;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// Absolute layout params pin a 6 px full-width strip at the top-left.
		addView(bar, new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 6, 0, 0));
		// A later setWebChromeClient call replaces this client and stops both bar updates and
		// listener calls.
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int progress) {
				bar.setProgress(progress);
				// Hidden at 100 and shown for any lower value, so it reappears when a new load
				// starts.
				bar.setVisibility(progress == 100 ? View.GONE : View.VISIBLE);
				if (lis != null) {
					lis.getCurProgress(progress);
				}
			}
		});
	}

	public void setProgressChangeListener(IProgressChangeLis lis) {
		this.lis = lis;
	}

	public void hideProgressBar() {
		bar.setVisibility(View.GONE);
	}
}
