package com.quanotix.activity;

import com.quanotix.adapter.BorrowdeslistAdapter;
import com.quanotix.entity.Borrowdeslist;

/**
 * 借款明细: every repayment period of a bill (billId).
 */
public class CurrentBorrowDetail extends BillListActivity<Borrowdeslist> {

	@Override
	protected void init() {
		setup("借款明细", "236", Borrowdeslist.class, new BorrowdeslistAdapter(this, mDatas));
	}
}
