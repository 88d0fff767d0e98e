/*
 * Shortcuts over UIManager.getDialog: two untitled one-button variants with a default or given
 * confirm label, and a titled confirm-and-cancel variant.
 */
package com.quanotix.trusteeship;

import android.app.Dialog;
import android.app.Activity;
import android.view.View;

import com.quanotix.manager.UIManager;

public class DialogUtils {

	public static Dialog getCommonDialog(Activity act, String msg, View.OnClickListener sure) {
		return UIManager.getDialog(act, null, msg, "确定", sure, null, null);
	}

	public static Dialog getCommonDialog(Activity act, String msg, View.OnClickListener sure, String sureText) {
		return UIManager.getDialog(act, null, msg, sureText, sure, null, null);
	}

	public static Dialog getCommDialog(Activity act, String title, String msg,
			View.OnClickListener cancel, View.OnClickListener sure) {
		// Argument order differs: cancel precedes sure here but follows it in getDialog.
		return UIManager.getDialog(act, title, msg, "确定", sure, "取消", cancel);
	}
}
