/*
 * Tests the user's experience-investment list. The list is reached from the main screen's drawer,
 * pages 18 rows at a time, shows a totals line, and opens an investment's detail when a row is
 * tapped. When logged out it shows the login-overdue dialog instead. The loaded() helper idles and
 * then waits for the first full page before a test continues.
 */
package com.quanotix.exp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.quanotix.TestSupport;
import com.quanotix.activity.ExpDetailsActivity;
import com.quanotix.activity.ExperActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExperActivityTest {

    private static ListView rows(ExperActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.pl_listView)).getRefreshableView();
    }

    /**
     * Waits for exactly 18 rows, the first page, so tests start from a known count.
     */
    private static ExperActivity loaded(Intent it) {
        ExperActivity a = Robolectric.buildActivity(ExperActivity.class, it).setup().get();
        TestSupport.idle(500);
        TestSupport.await(() -> rows(a).getAdapter() != null && rows(a).getAdapter().getCount() == 18);
        return a;
    }

    @Test
    public void drawerEntryShowsTheSummaryAndPagesAndPullDownReloadsPage1() {
        TestSupport.login("1", "zhangsan");
        // Drawer item 2 on the main screen starts the list, and the intent it starts is reused to
        // build the list screen.
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.bnList);
        drawer.performItemClick(null, 2, 2);
        ExperActivity a = loaded(shadowOf(main).getNextStartedActivity());
        assertEquals("总计：已领取8200元体验金，已使用3200元体验金，共产生利息2.89元", TestSupport.text(a, R.id.tv_total));
        String first = rows(a).getAdapter().getItem(0).toString();

        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.pl_listView);
        // The next page adds 2 rows, 20 in all, and the totals line then reports interest of 3.19
        // instead of 2.89.
        a.onPullUpToRefresh(view);
        TestSupport.await(() -> rows(a).getAdapter().getCount() == 20);
        assertEquals("总计：已领取8200元体验金，已使用3200元体验金，共产生利息3.19元", TestSupport.text(a, R.id.tv_total));

        a.onPullDownToRefresh(view);
        // Waiting for any change from 20 and then asserting 18 shows that pull-down replaces the
        // rows with page 1.
        TestSupport.await(() -> rows(a).getAdapter().getCount() != 20);
        assertEquals(18, rows(a).getAdapter().getCount());
        assertEquals(first, rows(a).getAdapter().getItem(0).toString());
    }

    @Test
    public void loggedOutShowsTheLoginDialog() {
        ExperActivity a = Exp.open(ExperActivity.class);
        assertEquals(a.getString(R.string.login_overdue), TestSupport.dialog());
    }

    @Test
    public void rowOpensItsInvestmentDetail() {
        TestSupport.login("1", "zhangsan");
        ExperActivity a = loaded(new Intent());
        // Tapping position 1 opens ExpDetailsActivity with bid 7 and that row's id under
        // "inverst_id".
        rows(a).performItemClick(null, 1, 1);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("7", it.getStringExtra("bid_id"));
        assertEquals(((Map<?, ?>) rows(a).getAdapter().getItem(1)).get("id").toString(), it.getStringExtra("inverst_id"));
    }
}
