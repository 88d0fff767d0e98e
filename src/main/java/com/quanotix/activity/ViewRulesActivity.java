/*
 * Shows the rule pages in a ViewPager and keeps a two-button RadioGroup in step with it. Checking
 * a button scrolls to its page, and settling on a page checks its button.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.quanotix.adapter.RulePageAdapter;
import com.quanotix.manager.TitleManager;
import com.valrezo.xhw.R;

/**
 * 获取积分规则页面
 */
public class ViewRulesActivity extends BaseActivity implements
		RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	private int[] ids;
	private RadioGroup tabGroup;
	private ViewPager vp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rank_rule);

		TitleManager.showTitle(this, null, R.string.ckgz, true, 0,
				R.string.tv_back, 0);
		// Array index equals page index, with rank first and integral second; onPageSelected reads
		// ids[pos], so the array needs one id per adapter page.
		ids = new int[] { R.id.rank, R.id.integral };
		tabGroup = (RadioGroup) findViewById(R.id.rbutton);
		tabGroup.setOnCheckedChangeListener(this);
		RulePageAdapter rpp = new RulePageAdapter(this);
		vp = (ViewPager) findViewById(R.id.pager);
		vp.setAdapter(rpp);
		vp.setOnPageChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rank:
			vp.setCurrentItem(0,true);
			break;
		case R.id.integral:
			vp.setCurrentItem(1,true);
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int pos) {
		// The onCheckedChanged this triggers targets the page already shown, so the two listeners
		// stop there.
		tabGroup.check(ids[pos]);
	}

}
