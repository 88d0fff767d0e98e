/*
 * Drives TenderBidActivity, the bid-amount screen, for several server users and loans. Each open
 * logs in, or takes an intent started by another screen, builds the screen and waits for the
 * minimum amount to show and then a further 300 ms before any assertion. Tests cover the
 * custody-account redirect, the amount limits and how typing is corrected, the low-balance dialog,
 * a bid from the home list through the payment page, and the red-packet checkbox. Several tests
 * rely on server state that a bid changes, such as loan 104's remaining need and user 60's
 * balance.
 */
package com.quanotix.invest;

import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotix.TestSupport;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.activity.UseRedPkgActivity;
import com.quanotix.funds.Funds;
import com.quanotix.funds.WebViewPaymentActivityTest;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.trusteeship.WebViewPaymentActivity;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TenderBidTest {

    private static ActivityController<TenderBidActivity> open(String user, long bid) {
        TestSupport.login(user);
        // X_X 1 and a long borrowId match the intent that InvestDetailsActivity sends for its bid
        // button.
        return open(new Intent().putExtra("X_X", 1).putExtra("borrowId", bid));
    }

    private static ActivityController<TenderBidActivity> open(Intent it) {
        ActivityController<TenderBidActivity> c = Robolectric.buildActivity(TenderBidActivity.class, it).setup();
        TextView floor = (TextView) c.get().findViewById(R.id.minAmount);
        // Text in minAmount shows that the first answer has been applied to the screen.
        TestSupport.await(() -> floor.getText().length() > 0);
        long end = System.currentTimeMillis() + 300; // the screen asks twice (onCreate and onResume)
        TestSupport.await(() -> System.currentTimeMillis() > end);
        return c;
    }

    @Test
    public void withoutCustodyAccountOpenPayOpens() {
        // User "2" has no custody account, so the screen finishes during setup and starts
        // OpenPayActivity.
        TenderBidActivity a = open("2", 103).get();
        assertTrue(a.isFinishing());
        assertEquals(OpenPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void limitsBalanceAndTheAmountBySeekButtonsAndTyping() {
        TenderBidActivity a = open("61", 103).get();
        assertEquals("投标", a.getActivityTitle());
        // Loan 103 allows 100 to 30000, and the input starts at the minimum.
        assertEquals("100元", text(a, R.id.minAmount));
        assertEquals("30000元", text(a, R.id.maxAmount));
        assertEquals("100", text(a, R.id.inputAmount));
        assertTrue(text(a, R.id.rate).endsWith("元"));

        EditText amount = (EditText) a.findViewById(R.id.inputAmount);
        amount.setText("50");
        a.findViewById(R.id.toBid).performClick();
        assertEquals("请输入合适的金额", ShadowToast.getTextOfLatestToast());
        // A typed 50 is below the minimum. The toast appears at once, and the field is reset to
        // 100 only after a delay, which the 3000 ms idle covers.
        TestSupport.idle(3000);
        assertEquals("100", text(a, R.id.inputAmount));

        // One step of the increase button adds 1. Seek progress 900 then gives 100 + 900 = 1000,
        // so progress is an offset from the minimum, and decrease takes that back to 999.
        a.findViewById(R.id.increase).performClick();
        assertEquals("101", text(a, R.id.inputAmount));
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(900);
        assertEquals("1000", text(a, R.id.inputAmount));
        a.findViewById(R.id.decrease).performClick();
        assertEquals("999", text(a, R.id.inputAmount));
        amount.setText("99"); // a digit deleted: the text waits for more typing
        assertEquals("99", text(a, R.id.inputAmount));
        amount.setText("99999999999");
        // The toast count is taken first to prove that one click on an eleven-digit amount shows
        // exactly one toast.
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.toBid).performClick();
        assertEquals("请输入合适的金额", ShadowToast.getTextOfLatestToast());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        amount.setText("40000");
        // 40000 is above the 30000 maximum and is cut back to 30000 after a short delay.
        TestSupport.idle(1000);
        assertEquals("30000", text(a, R.id.inputAmount));
    }

    @Test
    public void balanceTooLowOffersRechargeAndCancelCloses() {
        // 5000 exceeds user 61's balance. Cancelling closes the dialog and keeps the screen, while
        // confirming on a second try starts recharge mode.
        TenderBidActivity a = open("61", 103).get();
        ((EditText) a.findViewById(R.id.inputAmount)).setText("5000");
        a.findViewById(R.id.toBid).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("余额不足", ((TextView) d.findViewById(R.id.dialog_title)).getText().toString());
        d.findViewById(R.id.warn_cancle_bt).performClick();
        assertFalse(d.isShowing());

        a.findViewById(R.id.toBid).performClick();
        TestSupport.confirm();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(RechargeWithdrawActivity.class.getName(), it.getComponent().getClassName());
        assertTrue(it.getBooleanExtra("isRechange", false));
    }

    @Test
    public void aBidFromHomeGoesThroughThePaymentPageOnceAndHomeReloads() throws Exception {
        TestSupport.login("60");
        // Home is built without extras. Row 3 of its four-row list is loan 104, whose bid button
        // starts the screen opened next.
        MainActivity2 home = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ListView list = (ListView) home.findViewById(R.id.home_invest_lv);
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        list.getAdapter().getView(3, null, list).findViewById(R.id.toBid).performClick();
        TenderBidActivity a = open(TestSupport.started(home)).get();
        // The remaining need and the balance are read before bidding so that both can be compared
        // after the form is paid.
        double need = TestSupport.op("OPT=211&borrowId=104").getDoubleValue("needAmount"), balance = Funds.balance("60");
        ((EditText) a.findViewById(R.id.inputAmount)).setText("200");
        a.findViewById(R.id.toBid).performClick();
        assertTrue(TestSupport.dialog().startsWith("确定投入金额200"));
        TestSupport.confirm();
        String form = Funds.payPage(a, "投标").getStringExtra("html");
        TestSupport.idle(500);
        assertTrue(a.isFinishing());
        // The remaining need is unchanged here, because reaching the payment page alone does not
        // place the bid.
        assertEquals(need, TestSupport.op("OPT=211&borrowId=104").getDoubleValue("needAmount"), 0);

        WebViewPaymentActivity w = WebViewPaymentActivityTest.open(form, "投标");
        // The current adapter is kept, because the home list getting a different adapter after the
        // result shows that it reloaded.
        ListAdapter before = list.getAdapter();
        WebViewPaymentActivityTest.loaded(w, Funds.pay(form));
        assertEquals("投标成功", TestSupport.dialog());
        TestSupport.await(() -> list.getAdapter() != before);
        // Paying the form lowers the need by exactly 200. Replaying the same form then fails with
        // -3, and the balance is also down by 200.
        assertEquals(need - 200, TestSupport.op("OPT=211&borrowId=104").getDoubleValue("needAmount"), 0);
        assertEquals(-3, Funds.result(Funds.pay(form)).getIntValue("error"));
        assertEquals(balance - 200, Funds.balance("60"), 0);
    }

    @Test
    public void tickingRedPacketOpensUseRedPkgWithTheAmountAndBid() {
        TenderBidActivity a = open("61", 103).get();
        ((EditText) a.findViewById(R.id.inputAmount)).setText("300");
        ((CheckBox) a.findViewById(R.id.trans_cb)).setChecked(true);
        // Ticking the box with 300 typed starts UseRedPkgActivity with the amount and borrowId
        // passed as the strings "300" and "103".
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(UseRedPkgActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("300", it.getStringExtra("amount"));
        assertEquals("103", it.getStringExtra("borrowId"));
    }
}
