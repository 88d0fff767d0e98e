/*
 * Covers the red-packet screens. RedPkgActivity lists user 61's packets in two pull-to-refresh
 * lists under a summary line. UseRedPkgActivity offers user 60's packets in a grid against the
 * amount and borrowId passed by intent, and shows either the sum to pay or the rule the chosen
 * packet breaks. Paying a bid with a packet removes that packet from the next grid, so the steps
 * of packetRulesThenPayingWithAPacketMarksItUsed depend on running in their written order. A
 * payment above the balance is stopped by a dialog that leads to recharge.
 */
package com.quanotix.invest;

import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.TestSupport;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.RedPkgActivity;
import com.quanotix.activity.UseRedPkgActivity;
import com.quanotix.funds.Funds;
import com.quanotix.trusteeship.RechargeWithdrawActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RedPkgTest {

    @Test
    public void myPacketsInTwoTabsWithSummaryAndUseOpensTheInvestTab() {
        TestSupport.login("61");
        RedPkgActivity a = Robolectric.buildActivity(RedPkgActivity.class).setup().get();
        // The two lists are found by the plain view ids 1 and 2, not by ids from R.
        ListView unused = ((PullToRefreshListView) a.findViewById(1)).getRefreshableView();
        ListView used = ((PullToRefreshListView) a.findViewById(2)).getRefreshableView();
        // The unused list needs 2 laid-out rows, because getChildAt(0) is read below, while the
        // used list only needs its 1 item in the adapter.
        TestSupport.await(() -> unused.getChildCount() == 2 && used.getAdapter().getCount() == 1);
        // The summary counts 3 packets worth 90 in all and 1 used packet worth 10.
        assertEquals("共获取红包3个，价值90元；已使用红包1个，节约了10元", text(a, R.id.red_total));
        assertEquals("使用条件:单笔投资金额大于1000", ((TextView) unused.getChildAt(0).findViewById(R.id.tv_des)).getText().toString());

        // Using an unused packet sends the user to MainActivity2 with flag 1, the invest tab.
        unused.getChildAt(0).findViewById(R.id.rl_used).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity2.class.getName(), it.getComponent().getClassName());
        assertEquals(1, it.getIntExtra("flag", 0));
    }

    @Test
    public void packetRulesThenPayingWithAPacketMarksItUsed() {
        TestSupport.login("60");
        // The intent is reused. putExtra changes it in place, so every later screen built from in
        // receives an amount of 300.
        Intent in = new Intent().putExtra("amount", "150").putExtra("borrowId", "104");
        UseRedPkgActivity a = Robolectric.buildActivity(UseRedPkgActivity.class, in).setup().get();
        GridView g = (GridView) a.findViewById(R.id.gridview);
        TestSupport.await(() -> g.getAdapter() != null && g.getChildCount() == 2);
        assertEquals("150元", text(a, R.id.tv_pay));
        // 0: the register packet (10元, above 200), 1: an investment packet (20元, above 100)
        g.performItemClick(g.getChildAt(0), 0, 0);
        // Packet 0 needs an amount above 200, so 150 is refused with that rule.
        assertEquals("单笔投资金额必须大于200元才能使用该红包", text(a, R.id.tv_real_pay));
        g.performItemClick(g.getChildAt(1), 1, 1);
        // Packet 1's threshold of 100 is met, yet it is still refused, with a message that this
        // bid allows only the register packet.
        assertEquals("此次投资只可使用注册红包", text(a, R.id.tv_real_pay));

        a = Robolectric.buildActivity(UseRedPkgActivity.class, in.putExtra("amount", "300")).setup().get();
        GridView g2 = (GridView) a.findViewById(R.id.gridview);
        TestSupport.await(() -> g2.getAdapter() != null && g2.getChildCount() == 2);
        g2.performItemClick(g2.getChildAt(0), 0, 0);
        assertEquals("实际支付：", text(a, R.id.tv_condition));
        // 300 minus the 10 of packet 0 gives 290.
        assertEquals("290元", text(a, R.id.tv_real_pay));
        a.findViewById(R.id.btn_pay).performClick();
        // Paying leads to a payment page typed "投标". After 500 ms idle the screen has finished,
        // and paying its form reports success.
        String form = Funds.payPage(a, "投标").getStringExtra("html");
        TestSupport.idle(500);
        assertTrue(a.isFinishing());
        assertEquals("投标成功", Funds.result(Funds.pay(form)).getString("msg"));

        // The spent register packet has gone, so one packet remains, and 300 − 20 = 280.
        a = Robolectric.buildActivity(UseRedPkgActivity.class, in).setup().get();
        GridView g3 = (GridView) a.findViewById(R.id.gridview);
        TestSupport.await(() -> g3.getAdapter() != null && g3.getChildCount() == 1);
        g3.performItemClick(g3.getChildAt(0), 0, 0);
        assertEquals("280元", text(a, R.id.tv_real_pay));
    }

    @Test
    public void aPaymentAboveTheBalanceIsRefusedBeforeThePaymentPage() {
        TestSupport.login("61");
        // An amount of 5000 exceeds user 61's balance, so the dialog appears before any payment
        // page and confirming it opens RechargeWithdrawActivity.
        UseRedPkgActivity a = Robolectric.buildActivity(UseRedPkgActivity.class,
                new Intent().putExtra("amount", "5000").putExtra("borrowId", "103")).setup().get();
        TestSupport.await(() -> ((GridView) a.findViewById(R.id.gridview)).getAdapter() != null);
        a.findViewById(R.id.btn_pay).performClick();
        assertEquals("余额不足，请先充值", TestSupport.dialog());
        TestSupport.confirm();
        assertEquals(RechargeWithdrawActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
    }
}
