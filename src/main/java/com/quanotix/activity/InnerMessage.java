package com.quanotix.activity;

import com.quanotix.adapter.ListRowAdapter;
import com.quanotix.entity.ListRow;

/**
 * 站内信: the messages other users sent to the user, newest first.
 */
public class InnerMessage extends BillListActivity<ListRow> {

	@Override
	protected void init() {
		setup("站内信", "256", ListRow.class, new ListRowAdapter(this, mDatas));
	}
}
