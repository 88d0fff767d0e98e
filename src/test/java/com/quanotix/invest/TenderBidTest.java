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
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanotix.TestSupport;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.activity.UseRedPkgActivity;
import com.quanotix.trusteeship.OpenPayActivity;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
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
        ActivityController<TenderBidActivity> c = Robolectric.buildActivity(TenderBidActivity.class,
                new Intent().putExtra("X_X", 1).putExtra("borrowId", bid)).setup();
        TextView floor = (TextView) c.get().findViewById(R.id.minAmount);
        TestSupport.await(() -> floor.getText().length() > 0);
        long end = System.currentTimeMillis() + 300; // the screen asks twice (onCreate and onResume)
        TestSupport.await(() -> System.currentTimeMillis() > end);
        return c;
    }

    @Test
    public void withoutCustodyAccountOpenPayOpens() {
        TestSupport.login("2");
        TenderBidActivity a = Robolectric.buildActivity(TenderBidActivity.class,
                new Intent().putExtra("X_X", 1).putExtra("borrowId", 103L)).setup().get();
        TestSupport.await(() -> a.isFinishing());
        assertEquals(OpenPayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void limitsBalanceAndTheAmountBySeekButtonsAndTyping() {
        TenderBidActivity a = open("61", 103).get();
        assertEquals("投标", a.getActivityTitle());
        assertEquals("100元", text(a, R.id.minAmount));
        assertEquals("30000元", text(a, R.id.maxAmount));
        assertEquals("100", text(a, R.id.inputAmount));
        assertTrue(text(a, R.id.rate).endsWith("元"));

        EditText amount = (EditText) a.findViewById(R.id.inputAmount);
        amount.setText("50");
        a.findViewById(R.id.toBid).performClick();
        assertEquals("请输入合适的金额", ShadowToast.getTextOfLatestToast());
        TestSupport.idle(3000);
        assertEquals("100", text(a, R.id.inputAmount));

        a.findViewById(R.id.increase).performClick();
        assertEquals("101", text(a, R.id.inputAmount));
        ((SeekBar) a.findViewById(R.id.seek)).setProgress(900);
        assertEquals("1000", text(a, R.id.inputAmount));
        a.findViewById(R.id.decrease).performClick();
        assertEquals("999", text(a, R.id.inputAmount));
        amount.setText("40000");
        TestSupport.idle(1000);
        assertEquals("30000", text(a, R.id.inputAmount));
    }

    @Test
    public void balanceTooLowOffersRechargeAndCancelCloses() {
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
    public void aConfirmedBidTakesTheAmountFromTheBalance() {
        ActivityController<TenderBidActivity> c = open("60", 104);
        TenderBidActivity a = c.get();
        double before = Double.parseDouble(text(a, R.id.balanceAmount));
        ((EditText) a.findViewById(R.id.inputAmount)).setText("200");
        a.findViewById(R.id.toBid).performClick();
        assertTrue(TestSupport.dialog().startsWith("确定投入金额200"));
        TestSupport.confirm();
        TestSupport.await(() -> "投标成功".equals(ShadowToast.getTextOfLatestToast()));

        c.pause().resume();
        TestSupport.await(() -> Double.parseDouble(text(a, R.id.balanceAmount)) == before - 200);
    }

    @Test
    public void tickingRedPacketOpensUseRedPkgWithTheAmountAndBid() {
        TenderBidActivity a = open("61", 103).get();
        ((EditText) a.findViewById(R.id.inputAmount)).setText("300");
        ((CheckBox) a.findViewById(R.id.trans_cb)).setChecked(true);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(UseRedPkgActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("300", it.getStringExtra("amount"));
        assertEquals("103", it.getStringExtra("borrowId"));
    }
}
