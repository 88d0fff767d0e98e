/*
 * Robolectric tests for the transfer and borrow tabs of MainActivity2 and the screens they open:
 * the TenderBidActivity auction screen, TransferInfoActivity and MaterialAuditActivity. tab()
 * switches tabs through their radio buttons, finds the tab's fragment by its tag and waits for
 * rows in its list. An auction bid is followed from the tab row, through the started auction
 * screen and its confirm dialog, and back to the tab, which reloads on pause and resume once
 * TransferFragment.isRefresh is set. Bid limits are checked both on the screen and directly
 * against the server through TestSupport.op.
 */
package com.quanotix.bills;

import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quanotix.TestSupport;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MaterialAuditActivity;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.activity.TransferInfoActivity;
import com.quanotix.fragment.TransferFragment;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {

    /** The list of the tab (tag) once it holds n rows. */
    private static ListView tab(MainActivity2 a, int radio, String tag, int n) {
        ((RadioButton) a.findViewById(radio)).setChecked(true);
        // Runs the fragment transaction the radio click queued, so the tagged fragment and its
        // view exist before lookup.
        a.getSupportFragmentManager().executePendingTransactions();
        // The tag is the fragment's, "3" for transfers and "2" for borrowing; an unknown tag gives
        // a NullPointerException here.
        return Bills.rows(a.getSupportFragmentManager().findFragmentByTag(tag).getView(), n);
    }

    private static TenderBidActivity auction(Intent it) {
        TenderBidActivity t = Robolectric.buildActivity(TenderBidActivity.class, it).setup().get();
        // The minimum amount fills in only after the server reply, so the screen is usable once it
        // is non-empty.
        TestSupport.await(() -> text(t.getWindow().getDecorView(), R.id.minAmount).length() > 0);
        return t;
    }

    private static Intent auctionIntent(String creditorId) {
        // creditorId is passed as a string, matching what the transfer tab itself sends.
        return new Intent().putExtra("X_X", 2).putExtra("creditorId", creditorId);
    }

    @Test
    public void transferTabListsTheDebtsWithAuctionOrDetails() {
        TestSupport.login("1");
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ListView l = tab(a, R.id.main_tab_transfer, "3", 3);
        View open = Bills.row(l, 0);
        assertEquals("车辆抵押借款 债权转让", text(open, R.id.tv_transfer_title));
        assertEquals("￥5,000.00", text(open, R.id.tv_transfer_principal_money));
        assertEquals("立即竞拍", text(open, R.id.toBid));
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_transfer_time).getVisibility());
        open.findViewById(R.id.toBid).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // Compared without masking, unlike the bid request code on the home tab.
        assertEquals(111, r.requestCode);
        assertEquals(TenderBidActivity.class.getName(), r.intent.getComponent().getClassName());
        assertEquals(2, r.intent.getIntExtra("X_X", 0));
        assertEquals("1", r.intent.getStringExtra("creditorId"));

        // Row 2 is an ended auction: its button shows details, and the intent passes id 3 as a
        // long and the current price as the string "1950.0".
        View ended = Bills.row(l, 2);
        assertEquals("查看详情", text(ended, R.id.toBid));
        ended.findViewById(R.id.toBid).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(TransferInfoActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(3L, it.getLongExtra("id", 0));
        assertEquals("1950.0", it.getStringExtra("max_price"));
    }

    @Test
    public void anAuctionBidRaisesThePriceAndJoinCountAndTheTabReloads() {
        TestSupport.login("1");
        ActivityController<MainActivity2> mc = Robolectric.buildActivity(MainActivity2.class).setup();
        ListView l = tab(mc.get(), R.id.main_tab_transfer, "3", 3);
        // The join count is read before bidding so the reload can be checked for exactly one more.
        int joins = Integer.parseInt(text(Bills.row(l, 1), R.id.join_times));
        Bills.row(l, 1).findViewById(R.id.toBid).performClick();

        TenderBidActivity t = auction(shadowOf(mc.get()).getNextStartedActivityForResult().intent);
        View v = t.getWindow().getDecorView();
        assertEquals("竞拍", t.getActivityTitle());
        assertEquals("立即竞拍", text(v, R.id.toBid));
        assertEquals(View.GONE, v.findViewById(R.id.rl_container).getVisibility());
        String min = text(v, R.id.minAmount).replace("元", "");
        // The amount field starts filled with the minimum bid, so submitting bids the minimum.
        assertEquals(min, text(v, R.id.inputAmount));
        v.findViewById(R.id.toBid).performClick();
        assertTrue(TestSupport.dialog().startsWith("确认竞标金额"));
        TestSupport.confirm();
        TestSupport.await(t::isFinishing);
        assertEquals("竞拍成功", ShadowToast.getTextOfLatestToast());
        // RESULT_OK and the static isRefresh flag are how the auction screen tells the tab to
        // reload.
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(TransferFragment.isRefresh);

        // Pausing and resuming the main screen is what makes the transfer tab act on isRefresh and
        // fetch again.
        mc.pause().resume();
        TestSupport.await(() -> text(Bills.row(l, 1), R.id.join_times).equals(joins + 1 + ""));
        // Commas are stripped because the price is shown grouped, e.g. ￥4,800.00 becomes ￥4800.00.
        assertEquals("￥" + min + ".00", text(Bills.row(l, 1), R.id.transfer_now_money).replace(",", ""));
        // The server now sets the base price one above the accepted bid, e.g. a bid of 4800 would
        // give 4801.
        assertEquals(Integer.parseInt(min) + 1, TestSupport.op("OPT=33&id=1&creditorId=2").getIntValue("auctionBasePrice"));
    }

    @Test
    public void anAuctionAmountOutOfRangeIsRefused() {
        TestSupport.login("1");
        TenderBidActivity t = auction(auctionIntent("1"));
        View v = t.getWindow().getDecorView();
        // Creditor 1 accepts bids from 4800 to 5000, so 4000 lies below the range and is refused
        // on the screen without a request.
        assertEquals("4800元", text(v, R.id.minAmount));
        assertEquals("5000元", text(v, R.id.maxAmount));
        ((EditText) v.findViewById(R.id.inputAmount)).setText("4000");
        v.findViewById(R.id.toBid).performClick();
        assertEquals("请输入合适的金额", ShadowToast.getTextOfLatestToast());
        // The server applies the same rule: 4700 is under the 4800 minimum and gets error -3.
        assertEquals(-3, TestSupport.op("OPT=34&id=1&creditorId=1&amount=4700").getIntValue("error"));
        // Creditor 3 is the ended auction, so even a bid above its 1950.0 price is refused.
        assertEquals(-3, TestSupport.op("OPT=34&id=1&creditorId=3&amount=1960").getIntValue("error"));
    }

    @Test
    public void transferInfoShowsTheDebt() {
        TestSupport.login("1");
        TransferInfoActivity a = Robolectric.buildActivity(TransferInfoActivity.class,
                new Intent().putExtra("id", 3L).putExtra("max_price", "1950.0")).setup().get();
        View v = a.getWindow().getDecorView();
        TestSupport.await(() -> text(v, R.id.ti_info).length() > 0);
        assertEquals("短期资金周转 债权转让", text(v, R.id.ti_title));
        // Prices use grouping and two decimals, so 1950.0 shows as ￥1,950.00.
        assertEquals("当前价：￥1,950.00", text(v, R.id.ti_price));
        assertTrue(text(v, R.id.ti_info).contains("起拍价：￥1,900.00"));
    }

    @Test
    public void borrowTabListsLoanTypesThatOpenMaterialAudit() {
        // The borrow tab is tested without a login.
        TestSupport.server();
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ListView l = tab(a, R.id.main_tab_borrow, "2", 3);
        View row = Bills.row(l, 0);
        assertEquals("信用借款", text(row, R.id.expandable_toggle_button));
        assertTrue(text(row, R.id.borrow_info_tv).contains("借款额度：3000.0 - 50000.0元"));
        row.findViewById(R.id.expandable_toggle_button).performClick();
        // The row is rebuilt from a null convertView and still shows the expanded part, so the
        // adapter keeps the expanded state itself.
        assertEquals(View.VISIBLE, Bills.row(l, 0).findViewById(R.id.expandable).getVisibility());
        // A click on the row itself, not on the toggle, opens the material audit screen.
        Bills.click(l, 0);
        assertEquals(MaterialAuditActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
    }
}
