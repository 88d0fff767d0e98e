/*
 * Returns the screen width in pixels from the context's display metrics.
 */
package com.quanotix.manager;

import android.content.Context;

public class DeviceManager {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
