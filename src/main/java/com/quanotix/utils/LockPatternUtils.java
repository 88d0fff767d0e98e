/*
 * Saves a drawn pattern as a digit string in a private preferences file and compares later
 * drawings with it; checkPattern fails whenever nothing is stored.
 */
package com.quanotix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.quanotix.view.LockPatternView;

import java.util.List;

/** Keeps the gesture pattern in SharedPreferences as cell indices row*3+col, e.g. "0124". */
public class LockPatternUtils {
	private SharedPreferences sp;

	public LockPatternUtils(Context context) {
		sp = context.getSharedPreferences("lock_pattern", Context.MODE_PRIVATE);
	}

	public static String patternToString(List<LockPatternView.Cell> pattern) {
		StringBuilder sb = new StringBuilder();
		for (LockPatternView.Cell c : pattern) {
			// Each cell becomes one digit 0 to 8 on a 3x3 grid; row 1, column 2 gives 5, so
			// top-left, top-middle, centre gives 014.
			sb.append(c.getRow() * 3 + c.getColumn());
		}
		return sb.toString();
	}

	public void saveLockPattern(List<LockPatternView.Cell> pattern) {
		sp.edit().putString("pattern", patternToString(pattern)).commit();
	}

	public boolean checkPattern(List<LockPatternView.Cell> pattern) {
		return savedPatternExists() && sp.getString("pattern", "").equals(patternToString(pattern));
	}

	public boolean savedPatternExists() {
		return sp.getString("pattern", "").length() > 0;
	}

	public void clearLock() {
		sp.edit().remove("pattern").commit();
	}
}
