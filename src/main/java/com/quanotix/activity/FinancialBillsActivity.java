/*
 * Lists op 235 rows grouped by repayment month. Tapping a bill opens FinancialBillDetailActivity
 * with its id as billId.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.quanotix.adapter.FinancialBilAdapter;
import com.quanotix.entity.FinancialBilData;


/**
 * 理财账单: the user's invest bills under month headers; a bill opens its detail.
 */
public class FinancialBillsActivity extends BillListActivity<FinancialBilData> implements
		AdapterView.OnItemClickListener {

	@Override
	protected void init() {
		setup("理财账单", "235", FinancialBilData.class, new FinancialBilAdapter(this, mDatas, mGroups));
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected long timeOf(FinancialBilData row) {
		// The repayment time decides which month header a bill falls under.
		return row.getRepayment_time().getTime();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent it = new Intent(this, FinancialBillDetailActivity.class);
		// The detail screen reads the bill's id from billId.
		it.putExtra("billId", mDatas.get(position).getId());
		startActivity(it);
	}
}
