package com.quanotix.manager;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.valrezo.xhw.R;

/**
 * Fills the title bar of res/layout/layout_title.xml. icons lists the icons to show:
 * 1 = top_left_icon (the main screen's drawer icon, whose click the screen binds itself),
 * 8 = top_right_icon3 (the home tab's refresh icon); other codes show nothing. Without icon 1 the
 * left area goes back (finish()). Text resources of 0 are left out.
 */
public class TitleManager {

	public static void showTitle(Activity act, int[] icons, int titleRes, boolean b, int mode,
			int leftTextRes, int rightTextRes) {
		showTitle(act, icons, act.getString(titleRes), b, mode, leftTextRes, rightTextRes);
	}

	public static void showTitle(final Activity act, int[] icons, String title, boolean b, int mode,
			int leftTextRes, int rightTextRes) {
		((TextView) act.findViewById(R.id.top_title_tv)).setText(title);
		boolean drawer = false;
		show(act, R.id.top_right_icon3, false);
		if (icons != null) {
			for (int i : icons) {
				if (i == 1) {
					drawer = true;
				}
				show(act, i == 1 ? R.id.top_left_icon : i == 8 ? R.id.top_right_icon3 : 0, true);
			}
		}
		setText(act, R.id.top_left_tv, leftTextRes);
		setText(act, R.id.top_right_tv, rightTextRes);
		act.findViewById(R.id.top_left_ll).setOnClickListener(drawer ? null : back(act));
	}

	public static void showTitle(Activity act, int titleRes, boolean b) {
		showTitle(act, null, act.getString(titleRes), b, 0, 0, 0);
	}

	public static void showTitle(Activity act, String title, boolean b) {
		showTitle(act, null, title, b, 0, 0, 0);
	}

	public static void showExpTitle(Activity act, int titleRes, boolean back, boolean share) {
		showExpTitle(act, act.getString(titleRes), back, share);
	}

	public static void showExpTitle(Activity act, String title, boolean back, boolean share) {
		showTitle(act, null, title, true, 0, 0, 0);
		show(act, R.id.top_left_ll, back);
		show(act, R.id.share, share);
	}

	private static void show(Activity act, int id, boolean visible) {
		View v = act.findViewById(id);
		if (v != null) {
			v.setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	private static void setText(Activity act, int id, int res) {
		TextView tv = (TextView) act.findViewById(id);
		tv.setText(res == 0 ? "" : act.getString(res));
		tv.setVisibility(res == 0 ? View.GONE : View.VISIBLE);
	}

	private static View.OnClickListener back(final Activity act) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				act.finish();
			}
		};
	}
}
