/*
 * Checks the invest tab of MainActivity2 and the InvestDetailsActivity it leads to, as the
 * server's user "61" sees them. details builds the detail screen and reads nothing until
 * invest_details_mc turns visible, which the test treats as the sign that the loan data has
 * arrived. Clicks are followed through the intents they start into TenderBidActivity or
 * CertificatePreviewActivity. The last test shows that borrow ids 103, opened with is_stick and a
 * time, and 102 have a disabled bid button.
 */
package com.quanotix.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.TestSupport;
import com.quanotix.activity.CertificatePreviewActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InvestTabTest {

    private static InvestDetailsActivity details(Intent it) {
        InvestDetailsActivity a = Robolectric.buildActivity(InvestDetailsActivity.class, it).setup().get();
        TestSupport.await(() -> a.findViewById(R.id.invest_details_mc).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void investTabListsTheBidsAndARowOpensItsDetails() {
        TestSupport.login("61");
        // The flag extra 1 selects the invest tab, whose fragment is looked up under tag "1".
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class,
                new Intent().putExtra("flag", 1)).setup().get();
        // Pending fragment transactions run first, so findFragmentByTag sees the tab at once.
        main.getSupportFragmentManager().executePendingTransactions();
        View tab = main.getSupportFragmentManager().findFragmentByTag("1").getView();
        // The tab's root view is the pull-to-refresh wrapper, and the ListView that holds the rows
        // is inside it.
        ListView list = ((PullToRefreshListView) tab).getRefreshableView();
        // The test waits for laid-out children as well as adapter items, because getChildAt(0)
        // returns a view only after layout.
        TestSupport.await(() -> list.getAdapter().getCount() > 0 && list.getChildCount() > 0);
        View row = list.getChildAt(0);
        assertEquals("餐饮店周转借款", ((TextView) row.findViewById(R.id.tv_invest_title)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_clac).getVisibility());

        list.performItemClick(row, 0, 0);
        Intent it = shadowOf(main).getNextStartedActivity();
        assertEquals(InvestDetailsActivity.class.getName(), it.getComponent().getClassName());
        // A row click passes borrowId as the String "101", whereas the toBid button below passes
        // it as the long 101.
        assertEquals("101", it.getStringExtra("borrowId"));

        // the Home tab was never added: 立即投标 still opens the bid screen
        row.findViewById(R.id.toBid).performClick();
        it = shadowOf(main).getNextStartedActivity();
        assertEquals(TenderBidActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(101L, it.getLongExtra("borrowId", 0));
    }

    @Test
    public void detailsShowTheBidItsQuestionsInvestorsPlanAndAudits() {
        TestSupport.login("61");
        InvestDetailsActivity a = details(new Intent().putExtra("borrowId", "101"));
        assertEquals("餐饮店周转借款", ((TextView) a.findViewById(R.id.invest_details_title)).getText().toString());
        ListView questions = (ListView) a.findViewById(R.id.invest_details_questions);
        // The three questions and at least two investment records come from the server's data for
        // loan 101.
        assertEquals(3, questions.getAdapter().getCount());
        assertTrue(((ListView) a.findViewById(R.id.invest_details_records)).getAdapter().getCount() >= 2);
        // 按月还款 over 6 months: six rows, the principal in the last
        ListView plan = (ListView) a.findViewById(R.id.invest_details_plan);
        assertEquals(6, plan.getAdapter().getCount());

        // a recycled row keeps only its new question's answers
        View row = questions.getAdapter().getView(0, null, questions);
        assertEquals(2, ((LinearLayout) row.findViewById(R.id.reply_container)).getChildCount());
        // The row for position 0 is passed back as convertView for position 2. Its reply container
        // must be cleared before refilling, so its 2 replies become 1 and not 3.
        row = questions.getAdapter().getView(2, row, questions);
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.reply_container)).getChildCount());

        ListView audits = (ListView) a.findViewById(R.id.invest_details_audits);
        // Clicking the first audit row starts a preview intent carrying the subject name, and that
        // preview's pager holds 2 pages.
        audits.performItemClick(audits.getChildAt(0), 0, 0);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals("身份认证", it.getStringExtra("AuditSubjectName"));
        CertificatePreviewActivity preview = Robolectric.buildActivity(CertificatePreviewActivity.class, it).setup().get();
        assertEquals(2, ((ViewPager) preview.findViewById(R.id.viewpager)).getAdapter().getCount());

        a.findViewById(R.id.invest_details_bid).performClick();
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(TenderBidActivity.class.getName(), it.getComponent().getClassName());
        // X_X 1 is the same extra that TenderBidTest.open sends when it opens the bid screen
        // directly.
        assertEquals(1, it.getIntExtra("X_X", 0));
        assertEquals(101L, it.getLongExtra("borrowId", 0));
    }

    @Test
    public void presaleAndFullBidsCannotBeBid() {
        TestSupport.login("61");
        // Loan 103, marked with is_stick and a timeMillis of 3 600 000 ms (one hour), shows a
        // disabled presale button and a visible time line.
        InvestDetailsActivity a = details(new Intent().putExtra("borrowId", "103").putExtra("is_stick", true)
                .putExtra("timeMillis", 3600000L));
        Button bid = (Button) a.findViewById(R.id.invest_details_bid);
        assertEquals("预售中", bid.getText().toString());
        assertFalse(bid.isEnabled());
        assertEquals(View.VISIBLE, a.findViewById(R.id.invest_details_time).getVisibility());

        // Loan 102 is fully subscribed, so its button is disabled under another label.
        bid = (Button) details(new Intent().putExtra("borrowId", "102")).findViewById(R.id.invest_details_bid);
        assertEquals("已满标", bid.getText().toString());
        assertFalse(bid.isEnabled());
    }
}
