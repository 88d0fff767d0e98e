package com.quanotix.activity;

import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.entity.ListRow;

/**
 * 资金记录: each change of the user's balance, newest first.
 */
public class FundsActivity extends BillListActivity<ListRow> {

	@Override
	protected void init() {
		setup("资金记录", "257", ListRow.class, new ListRowAdapter(this, mDatas));
	}
}
