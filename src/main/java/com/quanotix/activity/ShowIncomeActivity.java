package com.quanotix.activity;

import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.entity.ListRow;

/**
 * 收益: the interest received on the user's investments, a row a period.
 */
public class ShowIncomeActivity extends BillListActivity<ListRow> {

	@Override
	protected void init() {
		setup("收益", "239", ListRow.class, new ListRowAdapter(this, mDatas));
	}
}
