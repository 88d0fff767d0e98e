/*
 * Drives PayManager and TrusteeshipMgr through the screens that use them, with users set up to be
 * missing the custody account, the authorisation or enough balance. Each missing step shows a
 * dialog whose confirm button leads on to the screen that supplies it. Payment pages are checked
 * by the type extra of the started WebViewPaymentActivity. Opening the account and authorising
 * close the calling screen, while repayment and debt trades leave it open.
 */
package com.quanotix.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.android.volley.toolbox.Volley;
import com.quanotix.TestSupport;
import com.quanotix.activity.CreditSetActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.PayManager;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.trusteeship.TrusteeshipMgr;
import com.valrezo.xhw.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** PayManager's paths, through its screens OpenPayActivity, CreditSetActivity and RechargeWithdrawActivity. */
@RunWith(RobolectricTestRunner.class)
public class PayManagerTest {

    static CreditSetActivity creditSet() {
        return Robolectric.buildActivity(CreditSetActivity.class).setup().get();
    }

    /**
     * Reads the confirm button's label on the latest dialog, which tells the offered action apart
     * from the message.
     */
    static String sureText() {
        return ((Button) ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt)).getText().toString();
    }

    @Test
    public void openPayFillsThePhoneAndOpensTheAccountOnThePaymentPage() {
        TestSupport.login("2");
        OpenPayActivity a = Robolectric.buildActivity(OpenPayActivity.class).setup().get();
        // The phone field is filled from the server for user 2; OK then opens the account-opening
        // page, whose form posts to /payment, and the screen finishes.
        TestSupport.await(() -> TestSupport.text(a, R.id.edt_phone1).equals("13900139000"));
        a.findViewById(R.id.bn_ok).performClick();
        assertTrue(Funds.payPage(a, "开户").getStringExtra("html").contains("action=\"/payment\""));
        TestSupport.idle(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void creditSetBindsTheBankCard() {
        String id = Funds.user(true, true, false);
        CreditSetActivity a = creditSet();
        a.findViewById(R.id.bind_card).performClick();
        // Posting the binding page's form completes the binding on the server, after which the
        // user's query answers with error -1.
        Funds.pay(Funds.payPage(a, "绑定银行卡").getStringExtra("html"));
        assertEquals(-1, TestSupport.op("OPT=145&userId=" + id).getIntValue("error"));
    }

    @Test
    public void withoutCustodyAccountOffersOpenPay() {
        Funds.user(false, false, false);
        CreditSetActivity a = creditSet();
        a.findViewById(R.id.bind_card).performClick();
        // Without a custody account, binding a card is refused; confirming opens OpenPayActivity
        // and finishes the caller.
        assertEquals("您未开通资金托管账号", TestSupport.dialog());
        assertEquals("马上开通", sureText());
        TestSupport.confirm();
        assertEquals(OpenPayActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
        TestSupport.idle(500);
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutAuthorisationOffersTheAuthorisationPage() {
        Funds.recharge(Funds.user(true, false, true), "100");
        // A user with an account and a card but no authorisation is sent to the authorisation page
        // when withdrawing 50.
        RechargeWithdrawActivity a = RechargeWithdrawActivityTest.submit(false, "50");
        assertEquals("您尚未签约授权，请先授权", TestSupport.dialog());
        TestSupport.confirm();
        Funds.payPage(a, "授权");
    }

    @Test
    public void balanceTooLowOffersRecharge() {
        String id = Funds.user(true, true, true);
        Funds.recharge(id, "300");
        RechargeWithdrawActivity a = RechargeWithdrawActivityTest.open(false);
        TestSupport.await(() -> TestSupport.text(a, R.id.restAmount).equals("300.00"));
        // The screen already shows 300, and 250 is below that, so the refusal comes from the 200
        // form paid on the server afterwards.
        Funds.pay(TestSupport.op("OPT=144&money=200&id=" + id).getString("submitForm"));
        ((EditText) a.findViewById(R.id.withdraw_amount)).setText("250");
        a.findViewById(R.id.withdraw_ok).performClick();
        assertEquals("可提现余额不足，请先充值", TestSupport.dialog());
        TestSupport.confirm();
        Intent it = TestSupport.started(a);
        assertEquals(RechargeWithdrawActivity.class.getName(), it.getComponent().getClassName());
        // Confirming the refusal opens the same screen in recharge mode.
        assertTrue(it.getBooleanExtra("isRechange", false));
    }

    @Test
    public void networkErrorShowsItsDialog() {
        TestSupport.login("1");
        // Rewrites every request to port 1 on localhost, where nothing is expected to listen, so
        // each request fails to connect.
        RequestQueue q = new RequestQueue(new NoCache(),
                new BasicNetwork(new HurlStack(url -> url.replace(DataHandler.DOMAIN, "http://localhost:1"))));
        q.start();
        PayManager.sendProcessToPay(creditSet(), q, DataHandler.getParameters("168"), PayManager.TYPE_AUTHORIZATION, false);
        assertEquals("网络连接失败，请检查网络", TestSupport.dialog());
    }

    @Test
    public void authDialogAsksTheServerAndClosesTheCaller() {
        TestSupport.login("1");
        CreditSetActivity a = creditSet();
        // Confirming the dialog sends the request and finishes the caller; the toast appears once
        // the server answers.
        PayManager.showAuthDialog(a, Volley.newRequestQueue(a));
        assertEquals("您尚未签约授权", TestSupport.dialog());
        assertEquals("马上授权", sureText());
        TestSupport.confirm();
        TestSupport.await(a::isFinishing);
        TestSupport.await(() -> "您已签约授权".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void repaymentAndDebtTradesGoToThePaymentPageAndKeepTheCaller() {
        String id = Funds.user(true, false, false);
        CreditSetActivity a = creditSet();
        RequestQueue q = Volley.newRequestQueue(a);
        String[] types = {"还款", "债权竞拍", "债权成交"};
        for (String type : types) {
            // Each trade gets fresh parameters with this user's id; every call must start a
            // payment page of the matching type.
            Map<String, String> p = DataHandler.getParameters("168");
            p.put("userId", id);
            if (type.equals("还款")) TrusteeshipMgr.repayment(a, q, p);
            else if (type.equals("债权竞拍")) TrusteeshipMgr.debtTradeForAuction(a, q, p);
            else TrusteeshipMgr.debtTradeForDirect(a, q, p);
            Funds.payPage(a, type);
        }
        // Unlike open-pay and authorisation, none of the three trades finishes the calling screen.
        TestSupport.idle(500);
        assertFalse(a.isFinishing());
    }
}
