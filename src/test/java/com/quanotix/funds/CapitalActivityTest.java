/*
 * Tests the funds overview screen against users set up through the server's operations. The tests
 * check that the balance, blocked, total, owed and income figures match the server and are fetched
 * again on every resume: pause, then change the data on the server, then resume and wait for the
 * new figure. The recharge, withdraw and income buttons are also checked to open their screens.
 */
package com.quanotix.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quanotix.TestSupport;
import com.quanotix.activity.CapitalActivity;
import com.quanotix.activity.ShowIncomeActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.utils.T;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CapitalActivityTest {

    @Test
    public void showsTheFundsAgainOnEveryResume() {
        // A new user with a custody account but no authorisation or card is enough to see
        // recharges; 1234.5 is shown as "1234.50".
        String id = Funds.user(true, false, false);
        Funds.recharge(id, "1234.5");
        ActivityController<CapitalActivity> c = Robolectric.buildActivity(CapitalActivity.class).setup();
        CapitalActivity a = c.get();
        TestSupport.await(() -> TestSupport.text(a, R.id.balanceAmount).equals("1234.50"));
        assertEquals("1234.50", TestSupport.text(a, R.id.accountAmount));
        assertEquals("0.00", TestSupport.text(a, R.id.blockedAmounte));
        // The 100 added while paused appears only after resume, giving 1334.50.
        c.pause();
        Funds.recharge(id, "100");
        c.resume();
        TestSupport.await(() -> TestSupport.text(a, R.id.balanceAmount).equals("1334.50"));
    }

    @Test
    public void rechargeWithdrawAndIncomeOpenTheirScreens() {
        TestSupport.login("1");
        CapitalActivity a = Robolectric.buildActivity(CapitalActivity.class).setup().get();
        a.findViewById(R.id.recharge).performClick();
        Intent it = TestSupport.started(a);
        assertEquals(RechargeWithdrawActivity.class.getName(), it.getComponent().getClassName());
        // Recharge and withdraw open the same screen and differ only in isRechange; the withdraw
        // check defaults to true, so reading false proves the flag was sent.
        assertTrue(it.getBooleanExtra("isRechange", false));
        a.findViewById(R.id.withdraw).performClick();
        assertEquals(false, TestSupport.started(a).getBooleanExtra("isRechange", true));
        a.findViewById(R.id.incomeAmount).performClick();
        assertEquals(ShowIncomeActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
    }

    @Test
    public void anInvestmentAndALeadingAuctionBidMakeTheFiguresUntilOutbid() {
        String id = Funds.user(true, true, true);
        Funds.recharge(id, "10000");
        // Pays the server's form for 1234 on borrowId 101, then places a bid of exactly the
        // auction base price on creditor 2.
        Funds.pay(TestSupport.op("OPT=16&borrowId=101&amount=1234&userId=" + id).getString("submitForm"));
        int floor = TestSupport.op("OPT=33&creditorId=2&id=" + id).getIntValue("auctionBasePrice");
        TestSupport.op("OPT=34&creditorId=2&id=" + id + "&amount=" + floor);
        ActivityController<CapitalActivity> c = Robolectric.buildActivity(CapitalActivity.class).setup();
        CapitalActivity a = c.get();
        // With a base price of 500, for example, the balance is 8266.00, the blocked amount is
        // 500.00 and the total is 10077.10, which adds the 1311.10 pay figure.
        TestSupport.await(() -> TestSupport.text(a, R.id.payAmount).equals("1311.10"));
        double balance = 10000 - 1234 - floor;
        assertEquals(T.formatAmount(balance), TestSupport.text(a, R.id.balanceAmount));
        assertEquals(T.formatAmount(floor), TestSupport.text(a, R.id.blockedAmounte));
        assertEquals(T.formatAmount(balance + floor + 1311.10), TestSupport.text(a, R.id.accountAmount));
        // The server's userBalance still counts the blocked bid, so it equals balance plus floor.
        assertEquals(balance + floor, TestSupport.op("OPT=145&userId=" + id).getDoubleValue("userBalance"), 0.001);
        // User 1 bids one more than the floor; after a resume the blocked amount is 0.00 and the
        // floor is back in the balance.
        TestSupport.op("OPT=34&creditorId=2&id=1&amount=" + (floor + 1));
        c.pause().resume();
        TestSupport.await(() -> TestSupport.text(a, R.id.blockedAmounte).equals("0.00"));
        assertEquals(T.formatAmount(balance + floor), TestSupport.text(a, R.id.balanceAmount));
    }

    @Test
    public void aRepaymentLowersWhatIsOwedAndTheIncomeIsTheReceivedInterest() {
        TestSupport.login("1");
        ActivityController<CapitalActivity> c = Robolectric.buildActivity(CapitalActivity.class).setup();
        CapitalActivity a = c.get();
        TestSupport.await(() -> TestSupport.text(a, R.id.colleAmount).length() > 0);
        double owed = Double.parseDouble(TestSupport.text(a, R.id.colleAmount));
        assertEquals("216.00", TestSupport.text(a, R.id.incomeAmount));
        // An error of -1 marks success; after resume the owed amount falls by 1050.5, so an owed
        // 3000.00 becomes "1949.50".
        assertEquals(-1, TestSupport.op("OPT=234&id=1&billId=4").getIntValue("error"));
        c.pause().resume();
        TestSupport.await(() -> TestSupport.text(a, R.id.colleAmount).equals(T.formatAmount(owed - 1050.5)));
    }
}
