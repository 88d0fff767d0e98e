/*
 * Drives three account-menu screens under Robolectric against the server ops. Each test makes a
 * user through Funds, sets up data with raw OPT requests, then builds the activity. It waits with
 * TestSupport.await for the activity's asynchronous load before asserting on views, toasts and
 * started intents. The creditor test switches user part-way with TestSupport.login, and the robot
 * test builds its screen twice from one intent to check that saved settings come back.
 */
package com.quanotix.more;

import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.quanotix.TestSupport;
import com.quanotix.activity.CreditorActivity;
import com.quanotix.activity.FinancialStatisticalActivity;
import com.quanotix.activity.RobotBidActivity;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.activity.TransferInfoActivity;
import com.quanotix.funds.Funds;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The investment sub-account screens of the account menu: 债权管理, 理财统计, 投标机器人. */
@RunWith(RobolectricTestRunner.class)
public class SubAccountTest {

    /**
     * Looks up the list by id and polls until its adapter is set and holds exactly n rows, so
     * callers can read rows at once.
     */
    private static ListView loaded(CreditorActivity a, int id, int n) {
        ListView l = (ListView) a.findViewById(id);
        TestSupport.await(() -> l.getAdapter() != null && l.getAdapter().getCount() == n);
        return l;
    }

    @Test
    public void creditorListsTheDebtsSoldAndBidForAndOpensThem() {
        String id = Funds.user(true, true, false);
        Funds.recharge(id, "5000");
        // Op 33 reports the lowest bid now accepted for debt 2, and op 34 bids exactly that
        // amount, which makes this user the leading bidder.
        int floor = TestSupport.op("OPT=33&creditorId=2&id=" + id).getIntValue("auctionBasePrice");
        TestSupport.op("OPT=34&creditorId=2&id=" + id + "&amount=" + floor);
        CreditorActivity a = Robolectric.buildActivity(CreditorActivity.class, TestSupport.menu(1, 1)).setup().get();
        ListView bought = loaded(a, R.id.creditor_assignee, 1);
        assertEquals("拍卖中", text(bought.getAdapter(), 0, R.id.row_value));
        // The day count is the time left rounded up to whole days, and the highest price shown is
        // the bid placed above.
        assertEquals("剩余1天  转让价：￥2800  最高出价：￥" + floor, text(bought.getAdapter(), 0, R.id.row_info));
        // The new user has no investments of his own, so he sells no debts.
        assertEquals(0, a.<ListView>findViewById(R.id.creditor_transfer).getAdapter().getCount());

        // Seeded user 1 sells two debts; the second one is expected to be already sold.
        TestSupport.login("1");
        a = Robolectric.buildActivity(CreditorActivity.class).setup().get();
        ListView sold = loaded(a, R.id.creditor_transfer, 2);
        assertEquals("已成功", text(sold.getAdapter(), 1, R.id.row_value));
        // Clicking the row of an open auction starts the bid screen for a result, with the debt id
        // passed as a string extra.
        sold.performItemClick(null, 0, 0);
        Intent auction = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(TenderBidActivity.class.getName(), auction.getComponent().getClassName());
        assertEquals("1", auction.getStringExtra("creditorId"));
        // The id extra of 3 differs from the position and id passed to the click, so it is taken
        // from the row's own data.
        sold.performItemClick(null, 1, 1);
        Intent info = TestSupport.started(a);
        assertEquals(TransferInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(3L, info.getLongExtra("id", 0));
    }

    @Test
    public void statisticsShowThisMonthsInvestmentsAndZerosBefore() {
        String id = Funds.user(true, true, false);
        Funds.recharge(id, "2000");
        // Each op 16 answer carries a form, and Funds.pay submits it to complete the investment of
        // 1000 and then 500.
        Funds.pay(TestSupport.op("OPT=16&borrowId=101&amount=1000&userId=" + id).getString("submitForm"));
        Funds.pay(TestSupport.op("OPT=16&borrowId=104&amount=500&userId=" + id).getString("submitForm"));
        FinancialStatisticalActivity a = Robolectric.buildActivity(FinancialStatisticalActivity.class, TestSupport.menu(1, 2))
                .setup().get();
        TestSupport.await(() -> text(a, R.id.fs_count).equals("2笔"));
        assertEquals("￥1500.00", text(a, R.id.fs_invest));
        // The term is the average of the two bids' terms in months, rounded, with day terms
        // counted at 30 days a month.
        assertEquals("4个月", text(a, R.id.fs_term));
        // Moving to the previous month, where nothing was invested, is expected to show zero
        // counts and sums.
        a.findViewById(R.id.fs_prev).performClick();
        assertEquals("0笔", text(a, R.id.fs_count));
        assertEquals("￥0.00", text(a, R.id.fs_invest));
    }

    @Test
    public void robotSettingsAreSavedReloadedAndABadRangeIsRefused() {
        Funds.user(false, false, false);
        Intent it = TestSupport.menu(1, 3);
        RobotBidActivity a = Robolectric.buildActivity(RobotBidActivity.class, it).setup().get();
        // Waits for the stored settings to arrive first, so the edits below are made over them and
        // are not overwritten by the load.
        TestSupport.await(() -> text(a, R.id.robot_every).equals("200"));
        ((EditText) a.findViewById(R.id.robot_every)).setText("500");
        ((Spinner) a.findViewById(R.id.robot_rank_left)).setSelection(2);
        a.findViewById(R.id.robot_save).performClick();
        TestSupport.await(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) a.findViewById(R.id.robot_rate_left)).setText("30");
        a.findViewById(R.id.robot_save).performClick();
        TestSupport.await(() -> "利率范围有误".equals(ShadowToast.getTextOfLatestToast()));

        // The same menu intent is reused so that the second screen reloads the settings from the
        // server.
        RobotBidActivity again = Robolectric.buildActivity(RobotBidActivity.class, it).setup().get();
        TestSupport.await(() -> text(again, R.id.robot_every).equals("500"));
        assertEquals("B", ((Spinner) again.findViewById(R.id.robot_rank_left)).getSelectedItem().toString());
        // The refused 30 was not kept, while the earlier save of 500 and rank B was.
        assertEquals("8", text(again, R.id.robot_rate_left));
    }
}
