/*
 * Lists withdrawal records by calling setup with op 258 and a ListRowAdapter over the shared
 * mDatas list.
 */
package com.quanotix.activity;

import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.entity.ListRow;
import com.valrezo.xhw.R;

/**
 * 提现记录: the user's withdrawals, newest first.
 */
public class WithdrawRecordActivity extends BillListActivity<ListRow> {

	@Override
	protected void init() {
		setup(getString(R.string.withraw_record), "258", ListRow.class, new ListRowAdapter(this, mDatas));
	}
}
