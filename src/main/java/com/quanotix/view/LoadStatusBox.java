/*
 * Stacks a spinner, a failure message and a retry button in one centered vertical box and switches
 * among three states: loading shows only the spinner, failed shows the message and the button, and
 * success hides the whole box. The constructor ends in the loading state, so a new box spins until
 * failed or success is called.
 */
package com.quanotix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrezo.xhw.R;

/**
 * Loading / failed / success placeholder. A click listener set on the box goes to its retry button
 * (id loadErrorBn).
 */
public class LoadStatusBox extends LinearLayout {
	private ProgressBar progress;
	private TextView text;
	private Button retry;

	public LoadStatusBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		progress = new ProgressBar(context);
		text = new TextView(context);
		text.setText("加载失败");
		text.setGravity(Gravity.CENTER);
		retry = new Button(context);
		// The fixed id lets callers reach the retry button with findViewById on the box or an
		// ancestor.
		retry.setId(R.id.loadErrorBn);
		retry.setText("重新加载");
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(retry, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		loading();
	}

	@Override
	public void setOnClickListener(View.OnClickListener l) {
		retry.setOnClickListener(l);
	}

	public void loading() {
		setVisibility(VISIBLE);
		progress.setVisibility(VISIBLE);
		text.setVisibility(GONE);
		retry.setVisibility(GONE);
	}

	public void failed() {
		setVisibility(VISIBLE);
		progress.setVisibility(GONE);
		text.setVisibility(VISIBLE);
		retry.setVisibility(VISIBLE);
	}

	public void success() {
		setVisibility(GONE);
	}
}
