package com.quanotix.activity;

import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.entity.ListRow;

/**
 * 本期账单: the current period of a bill (billId).
 */
public class CurrentBillActivity extends BillListActivity<ListRow> {

	@Override
	protected void init() {
		setup("本期账单", "240", ListRow.class, new ListRowAdapter(this, mDatas));
	}
}
