/*
 * Robolectric tests for the promotion screens: the invite page, the list of recommended members
 * and the monthly income statistics. Each test registers users under MoreSupport.unique names, so
 * users left on the server by earlier runs do not change the counts. It then logs in as the
 * recommender before building the activity. Investments are set up through server ops and the
 * Funds helper. The activities are driven through their click and pull-to-refresh handlers.
 */
package com.quanotix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.quanotix.TestSupport;
import com.quanotix.funds.Funds;
import com.quanotix.activity.PromoteActivity;
import com.quanotix.activity.PromoteIncomeActivity;
import com.quanotix.activity.PromoteMemberActivity;
import com.quanotix.pulltorefresh.PullToRefreshExListView;
import com.valrezo.xhw.R;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PromoteTest {

    @Test
    public void promoteShowsTheInviteLinkSharesItAndOpensItsRows() throws Exception {
        // server() returns the root URL, which is used below to build the expected invite link.
        String root = TestSupport.server();
        String name = MoreSupport.unique("pr");
        MoreSupport.login(MoreSupport.register(name, null));
        PromoteActivity act = Robolectric.buildActivity(PromoteActivity.class).setup().get();
        View share = act.findViewById(R.id.share);
        assertEquals(View.VISIBLE, share.getVisibility());
        // The share click is repeated inside the wait until a dialog has been shown.
        TestSupport.await(() -> {
            share.performClick();
            return ShadowDialog.getLatestDialog() != null;
        });
        ListView list = (ListView) act.findViewById(R.id.listView);
        // The four rows are expected in this order: members, income, SMS share and mail share.
        assertEquals(4, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals(PromoteMemberActivity.class.getName(), TestSupport.started(act).getComponent().getClassName());
        list.performItemClick(null, 1, 1);
        assertEquals(PromoteIncomeActivity.class.getName(), TestSupport.started(act).getComponent().getClassName());
        // For a user named pr12345, the expected link is root plus /reg?recommendName=pr12345.
        // Both the SMS body and the mail text must end with it.
        String link = root + "/reg?recommendName=" + name;
        list.performItemClick(null, 2, 2);
        assertTrue(shadowOf(act).getNextStartedActivity().getStringExtra("sms_body").endsWith(link));
        list.performItemClick(null, 3, 3);
        Intent mail = shadowOf(act).getNextStartedActivity();
        assertEquals("Hi!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
    }

    @Test
    public void registrationsWithARecommenderAreListedTwoPagesDeep() throws Exception {
        String name = MoreSupport.unique("pm");
        JSONObject rec = MoreSupport.register(name, null);
        // Nineteen members are registered under one recommender. The test expects 18 on the first
        // load and the 19th only after a pull-up.
        for (int i = 0; i < 19; i++) {
            MoreSupport.register(name + "_" + i, name);
        }
        MoreSupport.login(rec);
        PromoteMemberActivity act = Robolectric.buildActivity(PromoteMemberActivity.class).setup().get();
        MoreSupport.await(() -> count(act) == 18);
        act.onPullUpToRefresh(null);
        MoreSupport.await(() -> count(act) == 19);

        MoreSupport.login(MoreSupport.register(MoreSupport.unique("pn"), null)); // a refresh that finds no members
        // The pull-down reloads for the newly logged-in user, who has no members, so the adapter
        // must drop to 0 rather than keep the old rows.
        act.onPullDownToRefresh(null);
        MoreSupport.await(() -> count(act) == 0);
        assertEquals(0, ((PullToRefreshExListView) act.findViewById(R.id.member_list)).getRefreshableView().getCount());
    }

    private static int count(PromoteMemberActivity act) {
        ListView lv = ((PullToRefreshExListView) act.findViewById(R.id.member_list)).getRefreshableView();
        // A missing adapter counts as 0 rows, since it may not be set before the first reply.
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount();
    }

    @Test
    public void incomeShowsThisMonthsMembersAndMovesBackThroughTheYear() throws Exception {
        String name = MoreSupport.unique("pi");
        JSONObject rec = MoreSupport.register(name, null);
        MoreSupport.register(name + "_a", name);
        // A second member is created under the recommender through Funds.user. It is recharged
        // with 1000 and then invests 1000 in borrow 101, using op 16 and paying its submit form.
        String friend = Funds.user(true, true, false, name);
        Funds.recharge(friend, "1000");
        Funds.pay(TestSupport.op("OPT=16&borrowId=101&amount=1000&userId=" + friend).getString("submitForm"));
        // Op 29 lists the recommender's members. Entry 1 is expected to be the investor, with 1000
        // invested and a cps reward of 10, which is 1% of the amount.
        JSONObject member = TestSupport.op("OPT=29&id=" + rec.getString("id")).getJSONObject("page").getJSONArray("page").getJSONObject(1);
        assertEquals(1000, member.getIntValue("invest_amount"));
        assertEquals(10, member.getIntValue("cps_reward"));
        MoreSupport.login(rec);
        PromoteIncomeActivity act = Robolectric.buildActivity(PromoteIncomeActivity.class).setup().get();
        TextView spread = (TextView) act.findViewById(R.id.promote_spread_user_account);
        // Of the two members, the one who invested counts as effective and the other as invalid.
        // The reward of 10 is shown as ￥10.0.
        TestSupport.await(() -> "2".equals(spread.getText().toString()));
        assertEquals("1", TestSupport.text(act, R.id.promote_invalid_user_account));
        assertEquals("1", TestSupport.text(act, R.id.promote_effective_user_account));
        assertEquals("￥10.0", TestSupport.text(act, R.id.promote_cps_reward));
        Calendar c = Calendar.getInstance();
        assertEquals(month(c), TestSupport.text(act, R.id.promote_sta_date));
        Button prev = (Button) act.findViewById(R.id.promote_sta_prev_mouth);
        Button next = (Button) act.findViewById(R.id.promote_sta_next_mouth);
        // The current month is the latest one, so next starts disabled. One step back shows 0
        // members and enables next.
        assertFalse(next.isEnabled());
        prev.performClick();
        assertEquals("0", spread.getText().toString());
        assertTrue(next.isEnabled());
        // Ten more steps make eleven in all, which reaches the earliest month allowed, where prev
        // becomes disabled. The label then reads the current month minus 11; for example, month 5
        // of a year becomes month 6 of the year before.
        for (int i = 0; i < 10; i++) {
            prev.performClick();
        }
        assertFalse(prev.isEnabled());
        c.add(Calendar.MONTH, -11);
        assertEquals(month(c), TestSupport.text(act, R.id.promote_sta_date));
    }

    private static String month(Calendar c) {
        // Calendar.MONTH is zero-based, so 1 is added to match the label shown on screen.
        return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
    }
}
