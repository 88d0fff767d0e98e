/*
 * Compares the server's version code with the installed one and, if newer, shows a dialog whose
 * download button opens the package URL in a viewer.
 */
package com.quanotix.update;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.quanotix.engine.DataHandler;
import com.quanotix.manager.UIManager;

/** Offers the server's newer app version for download; records the check so MainActivity2 waits 8 h. */
public class UpdateManager {
	private Context context;
	private String path;

	public UpdateManager(Context context, String path) {
		this.context = context;
		this.path = path;
	}

	public void checkUpdate(int serverCode) {
		// Stored before any early return, so every call is recorded even when no dialog appears.
		context.getSharedPreferences("updatetime", Context.MODE_PRIVATE).edit()
				.putLong("lastAppeared", System.currentTimeMillis()).commit();
		int code = 0;
		try {
			code = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A failed version lookup leaves code 0, so any positive server code counts as newer; a
		// missing path or non-Activity context ends the check.
		if (serverCode <= code || path == null || path.length() == 0 || !(context instanceof Activity)) {
			return;
		}
		// Relative paths get DataHandler.DOMAIN prefixed.
		final String url = path.startsWith("http") ? path : DataHandler.DOMAIN + path;
		UIManager.getDialog((Activity) context, "发现新版本", "有新版本可以下载，是否现在更新？", "下载",
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				}, "以后再说", null).show();
	}
}
