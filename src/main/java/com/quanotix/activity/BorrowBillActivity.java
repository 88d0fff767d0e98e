/*
 * Lists op 233 rows through BillListActivity, grouped under month headers by repayment time.
 * Tapping an unpaid bill asks for confirmation and then sends op 234 with the bill's id to
 * TrusteeshipMgr.repayment.
 */
package com.quanotix.activity;

import android.view.View;
import android.widget.AdapterView;

import com.quanotix.adapter.BorrowBillAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.BorrowBill;
import com.quanotix.manager.UIManager;
import com.quanotix.trusteeship.TrusteeshipMgr;

import java.util.Map;

/**
 * 借款账单: the user's borrow bills under month headers; an unpaid bill is repaid through
 * TrusteeshipMgr.repayment after a confirm dialog (pull down to see the new status).
 */
public class BorrowBillActivity extends BillListActivity<BorrowBill> implements
		AdapterView.OnItemClickListener {

	@Override
	protected void init() {
		// setup assigns mListView, so the click listener can only be attached after this call.
		setup("借款账单", "233", BorrowBill.class, new BorrowBillAdapter(this, mDatas, mGroups));
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected long timeOf(BorrowBill row) {
		// The repayment time decides which month header a bill falls under.
		return row.getRepayment_time().getTime();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final BorrowBill bill = mDatas.get(position);
		// Only statuses "-1" and "-2" can be repaid; a tap on any other bill is ignored.
		if (!bill.getStatus().equals("-1") && !bill.getStatus().equals("-2")) {
			return;
		}
		UIManager.getCommonDialog(this, "确认还款" + bill.getRepayment_amount() + "元?", null,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Op 234 carries the billId of the confirmed bill.
						Map<String, String> map = DataHandler.getNewParameters("234");
						map.put("billId", bill.getId());
						TrusteeshipMgr.repayment(BorrowBillActivity.this, requestQueue, map);
					}
				}).show();
	}
}
