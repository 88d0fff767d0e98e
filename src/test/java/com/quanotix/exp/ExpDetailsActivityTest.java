/*
 * Tests the detail page of one experience investment, opened with bid_id and inverst_id extras.
 * The fields are filled from the server once the container is visible. The interest flag reads "是"
 * or "否" depending on the investment. A failed load shows the login dialog or the server's
 * message, and retry sends the request again.
 */
package com.quanotix.exp;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.quanotix.TestSupport;
import com.quanotix.activity.ExpDetailsActivity;
import com.valrezo.xhw.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExpDetailsActivityTest {

    /**
     * Returns only once the container is visible, which happens only after a successful load.
     */
    private static ExpDetailsActivity loaded(String investId) {
        ExpDetailsActivity a = Exp.open(ExpDetailsActivity.class, "bid_id", "7", "inverst_id", investId);
        TestSupport.await(() -> a.findViewById(R.id.ll_container).getVisibility() == View.VISIBLE);
        return a;
    }

    /**
     * Formats the date a given number of days before now in the default time zone; the long
     * literal matters because 40 days is 3,456,000,000 ms, beyond the int range.
     */
    private static String daysAgo(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - days * 86400000L));
    }

    @Test
    public void detailShowsTheInvestmentAndWhetherItsInterestWasPaid() {
        TestSupport.login("1", "zhangsan");
        // Investment 1 of user 1 was made 40 days ago and expired 37 days ago, matching its 3-day
        // term.
        ExpDetailsActivity paid = loaded("1");
        assertEquals("新手体验标", TestSupport.text(paid, R.id.name));
        assertEquals("12%", TestSupport.text(paid, R.id.rate));
        assertEquals("3天", TestSupport.text(paid, R.id.deadline));
        assertEquals(daysAgo(40), TestSupport.text(paid, R.id.bid_time));
        assertEquals(daysAgo(37), TestSupport.text(paid, R.id.expire_time));
        assertEquals("100元", TestSupport.text(paid, R.id.money));
        assertEquals("0.1", TestSupport.text(paid, R.id.profit));
        assertEquals("是", TestSupport.text(paid, R.id.interest));

        // Investment 20 has unpaid interest, so its flag reads "否".
        assertEquals("否", TestSupport.text(loaded("20"), R.id.interest));
    }

    @Test
    public void errorsShowTheMessageAndRetrySendsAgain() {
        // With no login, opening shows the login_overdue dialog.
        ExpDetailsActivity out = Exp.open(ExpDetailsActivity.class, "bid_id", "7", "inverst_id", "1");
        assertEquals(out.getString(R.string.login_overdue), TestSupport.dialog());

        // User 2 gets "investment record does not exist" for investment 1, and the retry button
        // appears.
        TestSupport.login("2", "lisi");
        ExpDetailsActivity a = Exp.open(ExpDetailsActivity.class, "bid_id", "7", "inverst_id", "1");
        View retry = a.findViewById(R.id.loadErrorBn);
        TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("投资记录不存在", ShadowToast.getTextOfLatestToast());

        // Clearing the toasts first makes the wait detect only the toast from the retry, which
        // fails again and leaves the button visible.
        ShadowToast.reset();
        retry.performClick();
        TestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
