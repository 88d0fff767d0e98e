/*
 * Checks each finished drawing against a minimum length and the first attempt. It saves the
 * pattern only when two attempts of at least 4 cells match.
 */
package com.quanotix.activity;

import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.manager.TitleManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.view.LockPatternView;
import com.valrezo.xhw.R;

import java.util.List;

/**
 * Sets the gesture password: drawn twice alike (at least 4 cells), then saved through
 * LockPatternUtils.
 */
public class CreateGesturePasswordActivity extends BaseActivity implements LockPatternView.OnPatternListener {
	private LockPatternView lockView;
	private TextView text;
	/**
	 * The first accepted drawing, kept while waiting for confirmation. It is reset to null on a
	 * mismatch, so the user starts over from the first drawing.
	 */
	private List<LockPatternView.Cell> first;

	@Override
	protected void findViews() {
		setContentView(R.layout.layout_gesture_create);
		TitleManager.showTitle(this, null, "设置手势密码", true, 0, R.string.tv_back, 0);
		text = (TextView) findViewById(R.id.gesture_create_text);
		lockView = (LockPatternView) findViewById(R.id.gesture_create_lockview);
		lockView.setOnPatternListener(this);
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// A drawing of fewer than 4 cells counts as neither attempt.
		if (pattern.size() < 4) {
			text.setText("至少连接4个点，请重新绘制");
		} else if (first == null) {
			first = pattern;
			text.setText("请再次绘制手势密码");
		} else if (first.equals(pattern)) {
			BaseApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
			ToastManager.show(this, "手势密码设置成功");
			finish();
			return;
		} else {
			first = null;
			text.setText("两次绘制不一致，请重新绘制");
		}
		// Clears the grid for the next attempt; the success path returns before this line.
		lockView.clearPattern();
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}
}
