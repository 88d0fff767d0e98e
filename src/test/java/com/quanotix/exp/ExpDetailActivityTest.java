/*
 * Tests the detail page of experience bid 7. The page shows the server's fields once its container
 * becomes visible. A failed load shows either the login dialog or the server's message, plus a
 * retry button. The share, records and join buttons are checked as well: share needs loaded
 * details, records open the investor list, and join asks for a login first and then opens the bid
 * screen with the same borrowId.
 */
package com.quanotix.exp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.quanotix.TestSupport;
import com.quanotix.activity.ExpBidActivity;
import com.quanotix.activity.ExpBidInvestActivity;
import com.quanotix.activity.ExpDetailActivity;
import com.quanotix.view.ShareDialog;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExpDetailActivityTest {

    /**
     * Waits until the container is visible, which happens only after a successful load.
     */
    private ExpDetailActivity loaded() {
        ExpDetailActivity a = Exp.open(ExpDetailActivity.class, "borrowId", "7");
        TestSupport.await(() -> a.findViewById(R.id.rl_exp_detial_container).getVisibility() == View.VISIBLE);
        return a;
    }

    @Test
    public void detailShowsTheBidLoadedFromTheServer() {
        ExpDetailActivity a = loaded();
        assertEquals("新手体验标", TestSupport.text(a, R.id.exp_details_name));
        assertEquals("12%", TestSupport.text(a, R.id.exp_rate));
        assertEquals("3天", TestSupport.text(a, R.id.exp_profit));
        assertEquals("注册即送体验金，体验金投资收益归您所有", TestSupport.text(a, R.id.exp_tv_des1));
        assertEquals("¥5000", TestSupport.text(a, R.id.exp_invest_money));
    }

    @Test
    public void expiredLoginShowsTheDialogAndRetryLoadsAfterLogin() {
        // User 999 is logged in but expired, so the load fails with the please_login_expired
        // dialog and shows the retry button.
        TestSupport.login("999", "nobody");
        ExpDetailActivity a = Exp.open(ExpDetailActivity.class, "borrowId", "7");
        View retry = a.findViewById(R.id.loadErrorBn);
        TestSupport.await(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(a.getString(R.string.please_login_expired), TestSupport.dialog());

        // After a valid login, retry reloads the same screen without reopening it.
        TestSupport.login("1", "zhangsan");
        retry.performClick();
        TestSupport.await(() -> a.findViewById(R.id.rl_exp_detial_container).getVisibility() == View.VISIBLE);
        assertEquals("新手体验标", TestSupport.text(a, R.id.exp_details_name));
    }

    @Test
    public void otherErrorShowsTheMessageAndFailedBox() {
        // Bid 101 is not an experience bid; the server's message is shown as a toast next to the
        // retry box.
        ExpDetailActivity a = Exp.open(ExpDetailActivity.class, "borrowId", "101");
        TestSupport.await(() -> a.findViewById(R.id.loadErrorBn).getVisibility() == View.VISIBLE);
        assertEquals("不是体验标", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareBeforeTheDetailsLoadOffersNothing() {
        ExpDetailActivity a = Exp.open(ExpDetailActivity.class, "borrowId", "101");
        TestSupport.await(() -> a.findViewById(R.id.loadErrorBn).getVisibility() == View.VISIBLE);
        // Because the load failed, share opens no dialog.
        a.findViewById(R.id.share).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recordsOpenTheBidsInvestments() {
        ExpDetailActivity a = loaded();
        // Records start ExpBidInvestActivity and pass on the same borrowId.
        a.findViewById(R.id.exp_records_bill_mc).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpBidInvestActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("7", it.getStringExtra("borrowId"));
    }

    @Test
    public void joinAsksForLoginThenOpensTheBidScreen() {
        ExpDetailActivity a = loaded();
        // While logged out, join shows please_login and starts nothing; after a login the same
        // click starts ExpBidActivity.
        a.findViewById(R.id.exp_bt).performClick();
        assertEquals(a.getString(R.string.please_login), TestSupport.dialog());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        TestSupport.login("1", "zhangsan");
        a.findViewById(R.id.exp_bt).performClick();
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(ExpBidActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("7", it.getStringExtra("borrowId"));
    }

    @Test
    public void shareOffersTheBidTitleAndTheInvitationText() {
        TestSupport.login("1", "zhangsan");
        ExpDetailActivity a = loaded();
        a.findViewById(R.id.share).performClick();
        ShareDialog d = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The dialog's listener is an inner-class instance, so its this$0 field reaches the outer
        // object holding title, content and url.
        Object share = ReflectionHelpers.getField(ReflectionHelpers.getField(d, "listener"), "this$0");
        assertEquals("新手体验标", ReflectionHelpers.getField(share, "title"));
        assertEquals(a.getString(R.string.share_prom_content), ReflectionHelpers.getField(share, "content"));
        // The url is the server base plus the bid id and the logged-in username as recommender.
        assertEquals(TestSupport.server() + "/app/shareBid?bidId=7&recommend=zhangsan", ReflectionHelpers.getField(share, "url"));
    }
}
