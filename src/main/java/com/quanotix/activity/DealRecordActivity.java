/*
 * Lists op 238 rows with RecordBidAdapter and no month headers, since timeOf is left at its
 * default of -1.
 */
package com.quanotix.activity;

import com.quanotix.adapter.RecordBidAdapter;
import com.quanotix.entity.BidRecordsData;

/**
 * 交易记录: the user's bid records.
 */
public class DealRecordActivity extends BillListActivity<BidRecordsData> {

	@Override
	protected void init() {
		setup("交易记录", "238", BidRecordsData.class, new RecordBidAdapter(this, mDatas));
	}
}
