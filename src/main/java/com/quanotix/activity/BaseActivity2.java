/*
 * onCreate registers the activity in the application's list, calls onPreActionBar and then creates
 * the Volley queue for subclasses. A title or right-menu mode set before the layout exists is only
 * stored. showBar applies it once setContentView has built the bar. onResume runs the shared lock
 * check and onDestroy unregisters the activity.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.quanotix.BaseApplication;
import com.quanotix.manager.ShareManager;
import com.quanotix.manager.TitleManager;
import com.umeng.socialize.media.UMImage;
import com.valrezo.xhw.R;

/**
 * Base with its own title bar: setContentView puts layout_title above the subclass's layout.
 * onPreActionBar sets the title and the right menu (1 = a share button).
 */
public class BaseActivity2 extends FragmentActivity {
	protected RequestQueue requestQueue;
	private String title = "";
	private int rightMode;
	/**
	 * Stays false until setContentView, so showBar is a no-op before the title layout exists and
	 * findViewById could not find the share view.
	 */
	private boolean hasBar;
	private ShareManager shareManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().activities.add(this);
		onPreActionBar();
		requestQueue = Volley.newRequestQueue(this);
	}

	protected void onPreActionBar() {
	}

	@Override
	public void setContentView(int layoutResID) {
		// Vertical stack: the title bar is inflated first, then the subclass layout below it.
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		View.inflate(this, R.layout.layout_title, root);
		View.inflate(this, layoutResID, root);
		super.setContentView(root);
		hasBar = true;
		showBar();
	}

	private void showBar() {
		if (!hasBar) {
			return;
		}
		TitleManager.showTitle(this, null, title, true, 0, R.string.tv_back, 0);
		View share = findViewById(R.id.share);
		share.setVisibility(rightMode == 1 ? View.VISIBLE : View.GONE);
		// The listener is set again on every showBar. A tap does nothing while no ShareManager has
		// been set.
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (shareManager != null) {
					shareManager.share(BaseActivity2.this);
				}
			}
		});
	}

	public void setActivityTitle(String title) {
		this.title = title;
		showBar();
	}

	public void setActivityTitle(int resId) {
		setActivityTitle(getString(resId));
	}

	public String getActivityTitle() {
		return title;
	}

	public void setRightMenuMode(int mode) {
		rightMode = mode;
		showBar();
	}

	public void setShareManager(UMImage image, String url, String content, String title) {
		// Note the argument order: ShareManager takes title before content, unlike this method's
		// parameters.
		shareManager = new ShareManager(this, image, title, content, url);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BaseActivity.checkLock(this);
	}

	@Override
	protected void onDestroy() {
		BaseApplication.getInstance().activities.remove(this);
		super.onDestroy();
	}
}
