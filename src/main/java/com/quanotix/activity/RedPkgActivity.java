package com.quanotix.activity;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.android.volley.toolbox.Volley;
import com.quanotix.adapter.RedPkgAdapter;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * 我的红包: the unused (op 180) and used (op 185) packets in a ViewPager, and their summary.
 */
public class RedPkgActivity extends BaseActivity {

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_red_pkg);
		TitleManager.showTitle(this, null, "我的红包", true, 0, R.string.tv_back, 0);
		((ViewPager) findViewById(R.id.red_pager)).setAdapter(new RedPkgAdapter(this, Volley.newRequestQueue(this),
				(TextView) findViewById(R.id.red_total)));
	}
}
