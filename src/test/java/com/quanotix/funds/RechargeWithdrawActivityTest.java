/*
 * Tests the recharge/withdraw screen under Robolectric in both of its modes, which the boolean
 * extra selects, for users that Funds.user creates with the flag combination each test varies.
 * open builds a started and resumed screen. submit also waits for the balance, types an amount and
 * presses confirm, so the amount checks compare against loaded figures. Tests then read toasts,
 * dialogs and the next started activity. For a successful submission they pass the payment page's
 * form through Funds.pay and read the server balance back to confirm the money moved.
 */
package com.quanotix.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.WithdrawRecordActivity;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeWithdrawActivityTest {

    static RechargeWithdrawActivity open(boolean recharge) {
        // The extra key is spelled "isRechange", the same spelling TenderBidTest checks on the
        // intent it receives; true opens recharge mode and false opens withdraw mode.
        Intent it = new Intent(BaseApplication.getInstance(), RechargeWithdrawActivity.class).putExtra("isRechange", recharge);
        return Robolectric.buildActivity(RechargeWithdrawActivity.class, it).setup().get();
    }

    /** Types money, submits, and waits until the balances have arrived first. */
    static RechargeWithdrawActivity submit(boolean recharge, String money) {
        RechargeWithdrawActivity a = open(recharge);
        // Nothing is typed until totalAmount holds text, so the click handler never sees blank
        // balance fields and a limit check cannot pass by accident before the figures arrive.
        TestSupport.await(() -> !TestSupport.text(a, R.id.totalAmount).isEmpty());
        ((EditText) a.findViewById(R.id.withdraw_amount)).setText(money);
        a.findViewById(R.id.withdraw_ok).performClick();
        return a;
    }

    @Test
    public void showsTheBalancesOfEitherMode() {
        // The fresh user receives 300, so each mode should show 300.00 once its request returns,
        // in totalAmount and restAmount for recharge and in restAmount for withdraw.
        Funds.recharge(Funds.user(true, true, true), "300");
        RechargeWithdrawActivity r = open(true);
        TestSupport.await(() -> TestSupport.text(r, R.id.totalAmount).equals("300.00"));
        assertEquals("充值金额", TestSupport.text(r, R.id.tv_txOrCj));
        assertEquals("300.00", TestSupport.text(r, R.id.restAmount));
        // Recharge mode hides the withdrawable-limit line, while withdraw mode fills that same
        // line with the 300.00 limit.
        assertEquals(View.GONE, r.findViewById(R.id.available_amount).getVisibility());
        RechargeWithdrawActivity w = open(false);
        TestSupport.await(() -> TestSupport.text(w, R.id.restAmount).equals("300.00"));
        assertEquals("本次最高可提现金额：300.00元", TestSupport.text(w, R.id.available_amount));
    }

    @Test
    public void withoutCustodyAccountOpensOpenPayAndOffersToOpenOne() {
        // The id is kept so it can be matched against the "id" extra that the screen hands to
        // OpenPayActivity.
        String id = Funds.user(false, false, false);
        RechargeWithdrawActivity a = open(true);
        // Opening the screen is enough to start OpenPayActivity, show the question dialog and
        // finish the screen, with no click involved.
        Intent it = TestSupport.started(a);
        assertEquals(OpenPayActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(id, it.getStringExtra("id"));
        assertEquals("您还未开通托管账户，是否开通？", TestSupport.dialog());
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutBankCardOffersToBindOneOrLeave() {
        Funds.user(true, true, false);
        RechargeWithdrawActivity a = open(false);
        assertEquals("您还未绑定银行卡，是否现在绑定？", TestSupport.dialog());
        // Cancelling the dialog finishes the first screen. The second screen confirms instead, and
        // then Funds.payPage expects a payment page typed with the bind-card title.
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_cancle_bt).performClick();
        assertTrue(a.isFinishing());
        RechargeWithdrawActivity b = open(false);
        TestSupport.dialog();
        TestSupport.confirm();
        Funds.payPage(b, "绑定银行卡");
        // The 500 ms idle gives the screen time to finish after it hands over to the payment page.
        TestSupport.idle(500);
        assertTrue(b.isFinishing());
    }

    @Test
    public void emptyAmountIsRefused() {
        Funds.user(true, true, true);
        // A single space counts as empty, so the toast appears and no activity is started.
        RechargeWithdrawActivity a = submit(true, " ");
        assertEquals("金额不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void withdrawalAboveTheWithdrawableAmountIsRefused() {
        Funds.recharge(Funds.user(true, true, true), "300");
        // 300.01 is one cent above the 300 recharged and is refused. The lone "." that follows is
        // refused with a different message.
        RechargeWithdrawActivity a = submit(false, "300.01");
        assertEquals("提现金额超出可提金额，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a = submit(false, ".");
        assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void rechargeAddsToTheBalanceThroughThePaymentPlatform() {
        String id = Funds.user(true, true, true);
        RechargeWithdrawActivity a = submit(true, "250");
        // The html extra of the payment-page intent is the form, and paying it must return a
        // success page. The fresh user's balance is then exactly 250.
        assertTrue(Funds.pay(Funds.payPage(a, "充值").getStringExtra("html")).contains("充值成功"));
        assertEquals(250, Funds.balance(id), 0);
        TestSupport.idle(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withdrawTakesFromTheBalanceThroughThePaymentPlatform() {
        String id = Funds.user(true, true, true);
        Funds.recharge(id, "300");
        RechargeWithdrawActivity a = submit(false, "100");
        assertTrue(Funds.pay(Funds.payPage(a, "提现").getStringExtra("html")).contains("提现成功"));
        // Recharging 300 and then withdrawing 100 leaves 300 − 100 = 200.
        assertEquals(200, Funds.balance(id), 0);
    }

    @Test
    public void titleBarRightButtonOpensTheWithdrawRecords() {
        // The top-right button needs only a logged-in user, not a funded account.
        TestSupport.login("1");
        RechargeWithdrawActivity a = open(false);
        a.findViewById(R.id.top_right_ll).performClick();
        assertEquals(WithdrawRecordActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
    }
}
