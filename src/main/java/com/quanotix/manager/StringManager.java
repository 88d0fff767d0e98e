/*
 * Parses numeric text leniently: parseDouble trims and returns 0 for null or non-numeric input,
 * parseInt truncates that, so " 12.9 " gives 12, and parseAmount prints two decimals with
 * grouping.
 */
package com.quanotix.manager;

import java.text.DecimalFormat;

public class StringManager {

	public static String parseAmount(String amount) {
		return parseAmount(parseDouble(amount));
	}

	public static String parseAmount(double amount) {
		return new DecimalFormat("#,##0.00").format(amount);
	}

	public static double parseDouble(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static int parseInt(String s) {
		return (int) parseDouble(s);
	}
}
