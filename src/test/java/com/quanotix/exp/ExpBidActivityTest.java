/*
 * Exercises the experience-bid screen for borrowId 7. The tests cover the logged-out refusal, the
 * limits and balance the server sends, how the seek bar, the plus and minus buttons and the typed
 * amount keep each other in step, and refusal of amounts over the limit or the balance. A full bid
 * is then followed through the user's experience records, the investment detail and the bid's
 * investor list. Most tests reach a ready screen through loaded(), which logs in first and then
 * waits for the server's answers to settle.
 */
package com.quanotix.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.quanotix.TestSupport;
import com.quanotix.activity.ExpBidActivity;
import com.quanotix.activity.ExpBidInvestActivity;
import com.quanotix.activity.ExpDetailsActivity;
import com.quanotix.activity.ExperActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpBidActivityTest {

    /**
     * The bid button only becomes enabled once the screen has its data; the logged-out test shows
     * it stays disabled without a login.
     */
    private ExpBidActivity loaded(String id, String name) {
        TestSupport.login(id, name);
        ExpBidActivity a = Exp.open(ExpBidActivity.class, "borrowId", "7");
        TestSupport.await(() -> a.findViewById(R.id.toBid_exp).isEnabled());
        // Waiting a fixed 300 ms lets the second request answer before a test edits the fields.
        long end = System.currentTimeMillis() + 300; // the screen asks twice (onCreate and onResume)
        TestSupport.await(() -> System.currentTimeMillis() > end);
        return a;
    }

    /**
     * Strips the yuan suffix and parses what is left, so "463元" gives 463; any other character in
     * the label makes parseInt throw.
     */
    private static int balance(ExpBidActivity a) {
        return Integer.parseInt(TestSupport.text(a, R.id.balanceAmount).replace("元", ""));
    }

    @Test
    public void limitsAndBalanceComeFromTheServerAfterLogin() {
        // Opened with no login, so the screen shows the login-overdue dialog and keeps the bid
        // button disabled.
        ExpBidActivity out = Exp.open(ExpBidActivity.class, "borrowId", "7");
        assertEquals(out.getString(R.string.login_overdue), TestSupport.dialog());
        assertFalse(out.findViewById(R.id.toBid_exp).isEnabled());

        ExpBidActivity a = loaded("3", "wangwu");
        // For user 3 the server gives a range of 0 to 5000, and the seek bar's maximum follows the
        // upper limit.
        assertEquals("0元", TestSupport.text(a, R.id.minAmount));
        assertEquals("5000元", TestSupport.text(a, R.id.maxAmount));
        assertTrue(balance(a) > 0);
        assertEquals(5000, ((SeekBar) a.findViewById(R.id.seek)).getMax());
    }

    @Test
    public void seekBarButtonsAndTypingStayInStepAndInRange() {
        ExpBidActivity a = loaded("1", "zhangsan");
        EditText input = (EditText) a.findViewById(R.id.inputAmount);
        SeekBar seek = (SeekBar) a.findViewById(R.id.seek);
        // Increase from an empty field gives "1", typing "40" moves the seek bar to 40, decrease
        // then gives "39", and moving the bar to 250 writes "250" back.
        a.findViewById(R.id.increase).performClick();
        assertEquals("1", input.getText().toString());
        input.setText("40");
        assertEquals(40, seek.getProgress());
        a.findViewById(R.id.decrease).performClick();
        assertEquals("39", input.getText().toString());
        seek.setProgress(250);
        assertEquals("250", input.getText().toString());
        seek.setProgress(5000);
        // Typing past the 5000 maximum is shown as typed at first; only after the screen has had
        // about 400 ms is it pulled back to 5000.
        input.setText("6000");
        assertEquals("6000", input.getText().toString());
        TestSupport.idle(400);
        assertEquals("5000", input.getText().toString());
    }

    @Test
    public void amountAboveTheLimitOrTheBalanceIsRefused() {
        ExpBidActivity a = loaded("3", "wangwu");
        EditText input = (EditText) a.findViewById(R.id.inputAmount);
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(5000);
        input.setText("6000");
        a.findViewById(R.id.toBid_exp).performClick();
        assertEquals("请输入合适的金额", ShadowToast.getTextOfLatestToast());

        // One more than the shown balance gives the "not enough experience money" toast, and
        // neither refusal opens a dialog.
        input.setText(String.valueOf(balance(a) + 1));
        a.findViewById(R.id.toBid_exp).performClick();
        assertEquals("体验金不足", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bidSpendsExperienceMoneyAndShowsInTheRecords() {
        ExpBidActivity a = loaded("3", "wangwu");
        int before = balance(a);
        ((EditText) a.findViewById(R.id.inputAmount)).setText("37");
        a.findViewById(R.id.toBid_exp).performClick();
        TestSupport.await(() -> "投资成功，体验金37元已投入新手体验标".equals(TestSupport.dialog()));
        assertEquals((before - 37) + "元", TestSupport.text(a, R.id.balanceAmount));
        // Confirming the success dialog finishes the bid screen.
        TestSupport.confirm();
        assertTrue(a.isFinishing());

        // The user's record list is expected to show the bid just made as its first row.
        ExperActivity mine = Exp.open(ExperActivity.class);
        ListView rows = ((PullToRefreshListView) mine.findViewById(R.id.pl_listView)).getRefreshableView();
        TestSupport.idle(500);
        TestSupport.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        Map<?, ?> row = (Map<?, ?>) rows.getAdapter().getItem(0);
        assertEquals(37, row.get("amount"));

        // The row's id is passed under the key "inverst_id"; interest reads "否" because it has not
        // been paid yet.
        ExpDetailsActivity detail = Exp.open(ExpDetailsActivity.class, "bid_id", "7", "inverst_id", row.get("id").toString());
        TestSupport.await(() -> detail.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        assertEquals("37元", TestSupport.text(detail, R.id.money));
        assertEquals((before - 37) + "元", TestSupport.text(detail, R.id.low_money));
        assertEquals("否", TestSupport.text(detail, R.id.interest));

        ExpBidInvestActivity records = Exp.open(ExpBidInvestActivity.class, "borrowId", "7");
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.exp_pl_list)).getRefreshableView();
        TestSupport.idle(500);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The investor list masks the bidder's name, so "wangwu" appears as "w***".
        assertEquals("w***", ((Map<?, ?>) list.getAdapter().getItem(0)).get("name"));
    }
}
