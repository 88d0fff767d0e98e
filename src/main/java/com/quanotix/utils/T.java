/*
 * Formats with exactly two decimals, e.g. 12.5 as 12.50, rounding half-even.
 */
package com.quanotix.utils;

import java.text.DecimalFormat;

public class T {

	public static String formatAmount(double d) {
		return new DecimalFormat("0.00").format(d);
	}
}
