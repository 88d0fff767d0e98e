/*
 * Unlocks the app with the current user's saved gesture, and shows their head image and name. Each
 * drawn pattern is checked by the application's lock utility. A match hands off to startMain2.
 * Wrong patterns of four or more cells count toward five, after which attemptLockout disables the
 * view for a 30-second countdown; when the countdown ends, input is re-enabled and the count is
 * reset. onResume sends users without a saved pattern to CreateGesturePasswordActivity, and two
 * buttons lead to LoginActivity, one of them after a dialog that can wipe the user info and
 * pattern.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotix.BaseApplication;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.UIManager;
import com.quanotix.view.LockPatternView;
import com.valrezo.xhw.R;

import java.util.List;

public class UnlockGesturePasswordActivity extends Activity implements
		View.OnClickListener {
	private LockPatternView mLockPatternView;
	private ImageView gesturepwd_unlock_face;
	private TextView gesturepwd_unlock_name;
	private TextView gesturepwd_unlock_text;
	private Animation mShakeAnim;
	/**
	 * Only the countdown's onFinish resets this to zero.
	 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	private CountDownTimer mCountdownTimer = null;
	private Handler mHandler = new Handler();
	/**
	 * Intent extra read in startMain2; the value 0 selects the lock-screen branch.
	 */
	public static final String STARTMODE = "startMode";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		initView();
	}

	private void initView() {
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView
				.setOnPatternListener(mUnlockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		gesturepwd_unlock_name = (TextView) findViewById(R.id.gesturepwd_unlock_name);
		gesturepwd_unlock_text = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		gesturepwd_unlock_face = (ImageView) findViewById(R.id.gesturepwd_unlock_face);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(this);
		findViewById(R.id.gesturepwd_unlock_other).setOnClickListener(this);

		// This call and the greeting below both dereference getCurrentUser(), so a user must be
		// set before this screen opens.
		ImageManager.getInstance().displayImage(
				PersonUtils.getImgPath(BaseApplication.getInstance()
						.getCurrentUser().getHeadImg()), gesturepwd_unlock_face,
				ImageManager.getNewsHeadOptions());
		gesturepwd_unlock_name.setText("欢迎回来，"
				+ BaseApplication.getInstance().getCurrentUser().getUsername());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume; with no saved pattern there is nothing to match, so the user is
		// sent to create one and this screen closes.
		if (!BaseApplication.getInstance().getLockPatternUtils()
				.savedPatternExists()) {
			startActivity(new Intent(this, CreateGesturePasswordActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown, and a lockout still pending, so onTick and onFinish do not update
		// views after the activity is destroyed.
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
		mHandler.removeCallbacks(attemptLockout);
	}

	protected LockPatternView.OnPatternListener mUnlockPatternListener = new LockPatternView.OnPatternListener() {

		public void onPatternStart() {
			// Cancels a clear still pending from the last wrong attempt, which would otherwise
			// erase the pattern now being drawn.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
		}

		public void onPatternDetected(List<LockPatternView.Cell> pattern) {

			if (pattern == null)
				return;
			if (BaseApplication.getInstance().getLockPatternUtils()
					.checkPattern(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				startMain2();
			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);// 显示失败手势
				// Shorter patterns show as wrong but neither count as a failure nor change the
				// hint.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					// The third counted failure gives 5 - 3 = 2 and the fifth gives 0; a count
					// above five fails the check and leaves the text as it was.
					int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						gesturepwd_unlock_text.setText("密码错误，还可以再输入"
								+ retry + "次");
						gesturepwd_unlock_text.setTextColor(Color.RED);
						gesturepwd_unlock_text.startAnimation(mShakeAnim);
					}
				}
				// At five the lockout replaces the clear, so the wrong pattern stays shown for two
				// seconds until attemptLockout clears it.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		private void patternInProgress() {
		}
	};

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// onTick shows whole seconds minus one: a tick with 30001 ms left shows 29, and any
			// tick under 2000 ms restores the white prompt before onFinish re-enables input.
			mCountdownTimer = new CountDownTimer(
					30001L, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						gesturepwd_unlock_text.setText(secondsRemaining
								+ " 秒后重试");
					} else {
						gesturepwd_unlock_text.setText("请绘制手势密码");
						gesturepwd_unlock_text.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};
	private Runnable mClearPatternRunnable = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	private void startMain2() {
		// Bundle.getInt returns 0 for a missing key, so extras without startMode also take the
		// lock-screen branch. Only no extras at all, or a nonzero startMode, finish the other
		// activities and open MainActivity2.
		Bundle bundle = getIntent().getExtras();
		BaseApplication app = BaseApplication.getInstance();
		// 当前为进入应用调用该activity，不是在解锁屏幕界面调用
		if (bundle == null || bundle.getInt(STARTMODE) != 0) {
			// 结束其他的activity
			for (Activity ac : app.activities) {
				if (ac != this) {
					ac.finish();
				}
			}
			// 进入MainActivity2
			Intent mainIntent = new Intent(this, MainActivity2.class);
			startActivity(mainIntent);
			finish();
		}
		// 解锁屏幕界面
		else {
			// Only the application's lock flag is cleared before closing, which returns to the
			// activity beneath this one.
			app.setLockScreen(false);
			finish();
		}
	}

	/**
	 * With clear true, confirming wipes stored user info and the saved pattern before
	 * LoginActivity opens; cancel only dismisses the dialog.
	 */
	private void startLogin(String message, final boolean clear) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(message);
		builder.setPositiveButton("重新登录",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (clear) {
							BaseApplication.getInstance().clearUserInfo();
							BaseApplication.getInstance().getLockPatternUtils()
									.clearLock();
						}
						UIManager.switcher(UnlockGesturePasswordActivity.this,
								LoginActivity.class);
						finish();
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gesturepwd_unlock_forget:
			startLogin("忘记手势密码，需重新登录", true);
			break;
		case R.id.gesturepwd_unlock_other:
			UIManager.switcher(this, LoginActivity.class);
			finish();
			break;
		}

	}
	
	/**
	 * Time of the last back press that showed the toast; starting at 0 makes the first press
	 * always show it.
	 */
	private long exitTime = 0;

	/**
	 * A second back press within 2000 ms of the toast calls exit(1) and closes; returning true
	 * consumes every key event, so back never just closes this screen.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(),
						getString(R.string.toast_press_again_backrun),
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				BaseApplication.getInstance().exit(1);
				finish();
			}
		}
		return true;
	}
}
