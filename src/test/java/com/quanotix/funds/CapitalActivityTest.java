package com.quanotix.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.quanotix.TestSupport;
import com.quanotix.activity.CapitalActivity;
import com.quanotix.activity.ShowIncomeActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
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
        String id = Funds.user(true, false, false);
        Funds.recharge(id, "1234.5");
        ActivityController<CapitalActivity> c = Robolectric.buildActivity(CapitalActivity.class).setup();
        CapitalActivity a = c.get();
        TestSupport.await(() -> TestSupport.text(a, R.id.balanceAmount).equals("1234.50"));
        assertEquals("1234.50", TestSupport.text(a, R.id.accountAmount));
        assertEquals("0.00", TestSupport.text(a, R.id.blockedAmounte));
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
        assertTrue(it.getBooleanExtra("isRechange", false));
        a.findViewById(R.id.withdraw).performClick();
        assertEquals(false, TestSupport.started(a).getBooleanExtra("isRechange", true));
        a.findViewById(R.id.incomeAmount).performClick();
        assertEquals(ShowIncomeActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
    }
}
