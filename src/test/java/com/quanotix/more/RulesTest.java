/*
 * Robolectric test of the rules screen reached from account info. The rules link must start
 * ViewRulesActivity, whose ViewPager holds a rank-rule list and a point-rule list loaded from the
 * server. adapter() finds each list by its adapter class among the pager's children, not by page
 * index. The test checks sample rows from both lists, switches to the point tab with its radio
 * button, and follows the point-details link to ReviewRuleActivity.
 */
package com.quanotix.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanotix.TestSupport;
import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.ReviewRuleActivity;
import com.quanotix.activity.ViewRulesActivity;
import com.quanotix.adapter.IntegralRuleAdapter;
import com.quanotix.adapter.RankRuleAdapter;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void accountInfoOpensRankAndPointRulesInTwoTabsAndThePointDetails() {
        TestSupport.login("1", "zhangsan");
        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class).setup().get();
        info.findViewById(R.id.info_rules).performClick();
        Intent open = shadowOf(info).getNextStartedActivity();
        assertEquals(ViewRulesActivity.class.getName(), open.getComponent().getClassName());
        ViewRulesActivity act = Robolectric.buildActivity(ViewRulesActivity.class, open).setup().get();
        ViewPager vp = (ViewPager) act.findViewById(R.id.pager);
        ListAdapter rank = adapter(vp, RankRuleAdapter.class), points = adapter(vp, IntegralRuleAdapter.class);
        // Both lists fill from server replies, so the test waits until they hold exactly 3 and 6
        // rows.
        TestSupport.await(() -> rank.getCount() == 3 && points.getCount() == 6);
        assertEquals("AA", TestSupport.text(MoreSupport.row(rank, 0), R.id.top_text));
        assertEquals("已通过4项审核资料", TestSupport.text(MoreSupport.row(points, 0), R.id.two));
        assertEquals("3分", TestSupport.text(MoreSupport.row(points, 4), R.id.three));
        // Rows 4 and 5 use different formats in the same column: a score with a points suffix, and
        // a float amount with a yuan suffix, such as 20000.0.
        assertEquals("20000.0元", TestSupport.text(MoreSupport.row(points, 5), R.id.three));

        ((RadioButton) act.findViewById(R.id.integral)).setChecked(true);
        // Checking the point radio button must move the pager to page 1.
        assertEquals(1, vp.getCurrentItem());
        // Row 0 of the point list is inflated again after the tab switch. Its third column holds
        // the details link text, taken from string ckjfmx.
        TextView details = (TextView) MoreSupport.row(points, 0).findViewById(R.id.three);
        assertEquals(act.getString(R.string.ckjfmx), details.getText().toString());
        details.performClick();
        assertEquals(ReviewRuleActivity.class.getName(), TestSupport.started(act).getComponent().getClassName());
    }

    /**
     * Only pages currently attached as pager children are searched, and each child is cast to
     * ListView. If no page has the given adapter type, an AssertionError names that type.
     */
    private static ListAdapter adapter(ViewPager vp, Class<?> type) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            ListAdapter a = ((ListView) vp.getChildAt(i)).getAdapter();
            if (type.isInstance(a)) {
                return a;
            }
        }
        throw new AssertionError("no page with " + type);
    }
}
