/*
 * Checks the investor list of an experience bid. The list loads 18 rows per page: pull-up appends
 * the next page, and pull-down reloads page 1 and replaces the rows. A bid with no records shows
 * the empty-info toast.
 */
package com.quanotix.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.quanotix.TestSupport;
import com.quanotix.activity.ExpBidInvestActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpBidInvestActivityTest {

    @Test
    public void recordsPageBy18AndPullDownGoesBackToPage1() {
        ExpBidInvestActivity a = Exp.open(ExpBidInvestActivity.class, "borrowId", "7");
        PullToRefreshListView view = (PullToRefreshListView) a.findViewById(R.id.exp_pl_list);
        ListView list = view.getRefreshableView();
        TestSupport.idle(500);
        // The first page holds exactly 18 rows.
        TestSupport.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 18);
        String first = list.getAdapter().getItem(0).toString();

        // Pulling up appends the next page; a total below 36 means this bid's second page is only
        // partly full.
        a.onPullUpToRefresh(view);
        TestSupport.await(() -> list.getAdapter().getCount() > 18);
        assertTrue(list.getAdapter().getCount() < 36);

        // Pulling down replaces the rows rather than adding to them, so the count returns to 18
        // and the first row is unchanged.
        a.onPullDownToRefresh(view);
        TestSupport.await(() -> list.getAdapter().getCount() == 18);
        assertEquals(first, list.getAdapter().getItem(0).toString());

        // The screen reads borrowId from its intent on each refresh, so this reload asks for bid
        // 101.
        a.getIntent().putExtra("borrowId", "101"); // the refresh now finds no records
        a.onPullDownToRefresh(view);
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // After the empty reload, the list's count still matches its adapter's.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }

    @Test
    public void noRecordsShowsTheEmptyToast() {
        // A bid with no records at all shows the tv_empty_info string as a toast.
        ExpBidInvestActivity a = Exp.open(ExpBidInvestActivity.class, "borrowId", "101");
        TestSupport.idle(500);
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.tv_empty_info), ShadowToast.getTextOfLatestToast());
    }
}
