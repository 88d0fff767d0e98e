/*
 * Static helpers for dialogs and screen changes. getDialog builds a CusAlert and rebinds its
 * buttons through bind, and the common and login dialogs call it with fixed labels;
 * getLoadingDialog and getActionSheet build plain Dialogs; the rest start activities, the recharge
 * and withdraw pair sharing one screen told apart by the isRechange extra.
 */
package com.quanotix.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanotix.activity.LoginActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.view.CusAlert;
import com.valrezo.xhw.R;

import java.io.Serializable;
import java.util.Map;

public class UIManager {

	/** A CusAlert whose buttons dismiss it and then run their listener (null: only dismiss). */
	public static Dialog getDialog(Activity act, String title, String msg, String sureText,
			View.OnClickListener sure, String cancelText, View.OnClickListener cancel) {
		CusAlert.Builder b = new CusAlert.Builder(act);
		b.setTitle(title);
		b.setMessage(msg);
		// The builder gets null listeners; bind then sets the click handling on the dialog's
		// button views by id.
		b.setPositiveButton(sureText, null);
		if (cancelText != null) {
			b.setNegativeButton(cancelText, null);
		}
		// bind runs after create, since the button views are looked up on the created dialog.
		Dialog d = b.create();
		bind(d, R.id.warn_sure_bt, sure);
		bind(d, R.id.warn_cancle_bt, cancel);
		return d;
	}

	private static void bind(final Dialog d, int id, final View.OnClickListener l) {
		d.findViewById(id).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				d.dismiss();
				if (l != null) {
					l.onClick(v);
				}
			}
		});
	}

	public static Dialog getCommonDialog(Activity act, String msg, View.OnClickListener sure) {
		// This overload shows the dialog itself; the two-button one returns it unshown.
		Dialog d = getDialog(act, null, msg, "确定", sure, null, null);
		d.show();
		return d;
	}

	public static Dialog getCommonDialog(Activity act, String msg, View.OnClickListener cancel,
			View.OnClickListener sure) {
		return getDialog(act, null, msg, "确定", sure, "取消", cancel);
	}

	public static void getLoginDialog(final Activity act, int msgRes) {
		// Shown at once: the sure button dismisses and opens LoginActivity, cancel only dismisses.
		getDialog(act, null, act.getString(msgRes), "登录", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.startActivity(new Intent(act, LoginActivity.class));
			}
		}, "取消", null).show();
	}

	/**
	 * Returns the dialog unshown, a spinner beside the text on white; the padding values are
	 * pixels, not dp.
	 */
	public static Dialog getLoadingDialog(Activity act, String text) {
		Dialog d = new Dialog(act, R.style.dialog_float_base);
		LinearLayout ll = new LinearLayout(act);
		ll.setGravity(Gravity.CENTER_VERTICAL);
		ll.setPadding(40, 40, 40, 40);
		ll.setBackgroundColor(0xffffffff);
		ll.addView(new ProgressBar(act));
		TextView tv = new TextView(act);
		tv.setText(text);
		tv.setPadding(20, 0, 0, 0);
		ll.addView(tv);
		d.setContentView(ll);
		return d;
	}

	/** A bottom sheet showing view; a child with id actionsheet_cancel closes it. */
	public static Dialog getActionSheet(Activity act, View view) {
		Dialog d = new Dialog(act, R.style.MyDialogStyle);
		d.setContentView(view);
		// The lookup guards views without a cancel child, since bind calls setOnClickListener on
		// whatever findViewById returns.
		if (view.findViewById(R.id.actionsheet_cancel) != null) {
			bind(d, R.id.actionsheet_cancel, null);
		}
		d.setCanceledOnTouchOutside(true);
		// Sits at the bottom, full width and as tall as its content.
		d.getWindow().setGravity(Gravity.BOTTOM);
		d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		return d;
	}

	public static void startActivity(Activity act, Intent intent) {
		act.startActivity(intent);
	}

	public static void startActivity(Activity act, Intent intent, int anim) {
		act.startActivity(intent);
	}

	public static void startActivityForResult(Activity act, Intent intent, int requestCode) {
		act.startActivityForResult(intent, requestCode);
	}

	public static void switch2Recharge(Activity act) {
		Intent it = new Intent(act, RechargeWithdrawActivity.class);
		// isRechange true opens the screen for recharge; switch2Withdraw sends false.
		it.putExtra("isRechange", true);
		act.startActivity(it);
	}

	public static void switch2Withdraw(Activity act) {
		Intent it = new Intent(act, RechargeWithdrawActivity.class);
		it.putExtra("isRechange", false);
		act.startActivity(it);
	}

	public static void switcher(Activity act, Class<?> cls) {
		act.startActivity(new Intent(act, cls));
	}

	public static void switcher(Activity act, Class<?> cls, Map<String, Object> extras) {
		Intent it = new Intent(act, cls);
		// Types are tested in order, so an Integer goes as an int extra before the Serializable
		// check; a Double falls through to Serializable, and null or other values are dropped.
		for (Map.Entry<String, Object> e : extras.entrySet()) {
			Object v = e.getValue();
			if (v instanceof String) {
				it.putExtra(e.getKey(), (String) v);
			} else if (v instanceof Integer) {
				it.putExtra(e.getKey(), (Integer) v);
			} else if (v instanceof Long) {
				it.putExtra(e.getKey(), (Long) v);
			} else if (v instanceof Boolean) {
				it.putExtra(e.getKey(), (Boolean) v);
			} else if (v instanceof Serializable) {
				it.putExtra(e.getKey(), (Serializable) v);
			}
		}
		act.startActivity(it);
	}
}
