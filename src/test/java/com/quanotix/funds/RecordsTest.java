/*
 * Follows one fresh user's money movements into the fund-record and withdraw-record lists, and
 * reads the income and current-bill lists of the server's user "1". Each list screen is built from
 * the intent its caller started, or from TestSupport.menu for FundsActivity. Cells are read by row
 * index through the adapter that TestSupport.rows returns.
 */
package com.quanotix.funds;

import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;

import com.quanotix.TestSupport;
import com.quanotix.activity.CapitalActivity;
import com.quanotix.activity.CurrentBillActivity;
import com.quanotix.activity.FinancialBillDetailActivity;
import com.quanotix.activity.FundsActivity;
import com.quanotix.activity.ShowIncomeActivity;
import com.quanotix.activity.WithdrawRecordActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The record lists of the funds screens, each opened from its caller. */
@RunWith(RobolectricTestRunner.class)
public class RecordsTest {

    @Test
    public void fundRecordsListEachBalanceChangeAndWithdrawRecordsTheWithdrawals() {
        String id = Funds.user(true, true, true);
        RechargeWithdrawActivity rw = RechargeWithdrawActivityTest.open(false);
        rw.findViewById(R.id.top_right_ll).performClick();
        // The intent is kept because the same one reopens WithdrawRecordActivity later, after a
        // withdrawal exists.
        Intent withdrawals = TestSupport.started(rw);
        assertEquals(WithdrawRecordActivity.class.getName(), withdrawals.getComponent().getClassName());
        Robolectric.buildActivity(WithdrawRecordActivity.class, withdrawals).setup();
        // Before any money moves, the withdraw list is empty and says so only through a toast.
        TestSupport.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        Funds.recharge(id, "500");
        // OPT=144 with money 200 returns a submitForm, and paying it withdraws 200 without going
        // through the screen.
        Funds.pay(TestSupport.op("OPT=144&money=200&id=" + id).getString("submitForm"));
        // The newest entry comes first, so row 0 is the withdrawal of 200 with balance 500 − 200 =
        // 300, and row 1 is the earlier 500 recharge.
        ListAdapter rows = TestSupport.rows(Robolectric.buildActivity(FundsActivity.class, TestSupport.menu(2, 1)).setup().get(), 2);
        assertEquals("提现", text(rows, 0, R.id.row_title));
        assertEquals("-200.00", text(rows, 0, R.id.row_value));
        assertEquals("余额：300.00", text(rows, 0, R.id.row_info));
        assertEquals("+500.00", text(rows, 1, R.id.row_value));

        // The withdraw records hold only the one withdrawal; the recharge is not listed.
        rows = TestSupport.rows(Robolectric.buildActivity(WithdrawRecordActivity.class, withdrawals).setup().get(), 1);
        assertEquals(1, rows.getCount());
        assertEquals("-200.00", text(rows, 0, R.id.row_value));
    }

    @Test
    public void incomeListsTheReceivedPeriodsAndTheCurrentBillItsPeriod() {
        TestSupport.login("1");
        CapitalActivity capital = Robolectric.buildActivity(CapitalActivity.class).setup().get();
        capital.findViewById(R.id.incomeAmount).performClick();
        // Clicking the income amount on CapitalActivity starts ShowIncomeActivity, which is built
        // here from that started intent.
        ListAdapter rows = TestSupport.rows(Robolectric.buildActivity(ShowIncomeActivity.class, TestSupport.started(capital)).setup().get(), 2);
        assertEquals("车辆抵押借款 第2期", text(rows, 0, R.id.row_title));
        assertEquals("108.00", text(rows, 1, R.id.row_value));

        FinancialBillDetailActivity bill = Robolectric.buildActivity(FinancialBillDetailActivity.class,
                new Intent().putExtra("billId", "T2015001")).setup().get();
        bill.findViewById(R.id.financia_bill_detail_cur_bill_detail).performClick();
        rows = TestSupport.rows(Robolectric.buildActivity(CurrentBillActivity.class, TestSupport.started(bill)).setup().get(), 6);
        assertEquals("第3期/共3期", text(rows, 0, R.id.row_value));
        assertEquals("12000.00", text(rows, 1, R.id.row_value));
        // Row 3 holds 12108.00, which is the 12000.00 principal in row 1 plus 108.00.
        assertEquals("12108.00", text(rows, 3, R.id.row_value));
    }
}
