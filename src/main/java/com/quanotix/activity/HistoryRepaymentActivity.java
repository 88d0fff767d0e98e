package com.quanotix.activity;

import com.quanotix.adapter.HistoryRepaymentAdpter;
import com.quanotix.entity.HistoryRepaymentData;

/**
 * 历史还款: the received periods of a bill (billId).
 */
public class HistoryRepaymentActivity extends BillListActivity<HistoryRepaymentData> {

	@Override
	protected void init() {
		setup("历史还款", "237", HistoryRepaymentData.class, new HistoryRepaymentAdpter(this, mDatas));
	}
}
