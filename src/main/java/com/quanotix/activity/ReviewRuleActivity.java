package com.quanotix.activity;

import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.entity.ListRow;
import com.valrezo.xhw.R;

/**
 * 积分明细: the user's audit items, their status and the points each gives.
 */
public class ReviewRuleActivity extends BillListActivity<ListRow> {

	@Override
	protected void init() {
		setup(getString(R.string.ckjfmx), "259", ListRow.class, new ListRowAdapter(this, mDatas));
	}
}
