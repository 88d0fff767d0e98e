/*
 * Writes debug, error and verbose log lines under the fixed tag or a given one; the string
 * concatenation turns a null message into the text "null".
 */
package com.quanotix.manager;

import android.util.Log;

public class L {
	private static final String TAG = "quanotix";

	public static void d(String msg) {
		Log.d(TAG, msg + "");
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg + "");
	}

	public static void e(String msg) {
		Log.e(TAG, msg + "");
	}

	public static void v(String msg) {
		Log.v(TAG, msg + "");
	}
}
