/*
 * Small helpers for date text in the default locale, image paths delegated to PersonUtils, and the
 * Chinese word for a period unit.
 */
package com.quanotix.manager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

	public static String getCurDate() {
		return getDate("MM-dd HH:mm", System.currentTimeMillis());
	}

	public static String getDate(String pattern, long millis) {
		// Builds a new formatter on each call, so concurrent callers share no SimpleDateFormat
		// state.
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}

	public static String getImageUrl(String path) {
		return PersonUtils.getImgPath(path);
	}

	/** 0 = month, 1 = day, other = year (as PersonUtils.getTimeUnit). */
	public static String getPeriodUnitText(int unit) {
		if (unit == 0) {
			return "个月";
		} else if (unit == 1) {
			return "天";
		}
		return "年";
	}
}
