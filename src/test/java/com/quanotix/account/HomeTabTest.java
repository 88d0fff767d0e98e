/*
 * Robolectric tests of the home tab of MainActivity2, run against the test server that
 * TestSupport.server() starts before each test. open() builds the activity and waits until the
 * home container is visible, then fills the shared fields a and list that the tests and helpers
 * read. started() takes the next started intent from the activity's shadow and checks which screen
 * it targets; it consumes intents in the order they were started, so each click is matched with
 * its own call. reloads() detects a new home reply by a change in the list adapter's identity, so
 * tests can check which triggers reload the home data and which do not.
 */
package com.quanotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.ExpBidActivity;
import com.quanotix.activity.ExpDetailActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.TenderBidActivity;
import com.quanotix.pulltorefresh.PullToRefreshScrollView;
import com.valrezo.xhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    /**
     * Set by open(), or directly by a test; the helpers read it, so they only work after it is
     * set.
     */
    private MainActivity2 a;
    /**
     * Stays null in the offline test, which never calls open(), so reloads() cannot be used there.
     */
    private ListView list;

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private void open() {
        a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        list = (ListView) a.findViewById(R.id.home_invest_lv);
        // The container becomes visible only once the home reply has been shown, so the tests
        // below can read the list and ads right away.
        TestSupport.await(() -> a.findViewById(R.id.home_container).getVisibility() == View.VISIBLE);
    }

    private Intent started(Class<?> screen) {
        // Throws a NullPointerException rather than an assertion failure if no activity was
        // started.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), it.getComponent().getClassName());
        return it;
    }

    /** Runs the trigger and tells whether a new home reply arrived (each one sets a new list adapter). */
    private boolean reloads(Runnable trigger) throws Exception {
        ListAdapter before = list.getAdapter();
        trigger.run();
        // Polls at most 50 times with 40 ms sleeps, about two seconds of sleeping, and stops at
        // the first pass where the adapter object differs. The comparison is by identity, so a
        // reply that refills the same adapter counts as no reload.
        for (int i = 0; i < 50 && list.getAdapter() == before; i++) {
            Thread.sleep(40);
            // The condition is already true, so this call is made for whatever else await does on
            // each pass, not to wait.
            TestSupport.await(() -> true);
        }
        return list.getAdapter() != before;
    }

    @Test
    public void homeShowsAdsTheExperienceCardAndQualityBids() {
        open();
        // Three ad pages and four list rows are what the test server's home reply holds.
        assertEquals(3, ((ViewPager) a.findViewById(R.id.autoLoop)).getAdapter().getCount());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_home_good).getVisibility());
        a.findViewById(R.id.home_fl_exp_container).performClick();
        // The experience card and its bid button both pass borrowId "7" as a string extra.
        assertEquals("7", started(ExpDetailActivity.class).getStringExtra("borrowId"));
        a.findViewById(R.id.toBid_exp).performClick();
        assertEquals("7", started(ExpBidActivity.class).getStringExtra("borrowId"));
    }

    @Test
    public void bidRowsOpenTheirDetailsAndButtonsFollowTheBidState() throws Exception {
        open();
        // Position 2 maps to borrowId 103; the buttons read below show rows 0, 1 and 2 carry 101,
        // 102 and 103.
        list.performItemClick(null, 2, 2);
        Intent it = started(InvestDetailsActivity.class);
        assertEquals("103", it.getStringExtra("borrowId"));
        assertTrue(it.getBooleanExtra("is_stick", false));
        // timeMillis must exceed 3600000 ms, that is more than one hour.
        assertTrue(it.getLongExtra("timeMillis", 0) > 3600000L);

        String[] texts = {"立即投标", "查看详情", "预售中"};
        Button[] buttons = new Button[3];
        for (int i = 0; i < 3; i++) {
            // Each row view is built fresh with a null convertView, so its button text reflects
            // that row's bid state.
            buttons[i] = (Button) list.getAdapter().getView(i, null, list).findViewById(R.id.toBid);
            assertEquals(texts[i], buttons[i].getText().toString());
        }
        // The view-details and presale buttons both start the detail screen rather than the bid
        // screen.
        buttons[1].performClick();
        assertEquals("102", started(InvestDetailsActivity.class).getStringExtra("borrowId"));
        buttons[2].performClick();
        it = started(InvestDetailsActivity.class);
        assertEquals("103", it.getStringExtra("borrowId"));
        assertTrue(it.getBooleanExtra("is_stick", false) && it.getLongExtra("timeMillis", 0) > 0);

        // Only the bid button uses startActivityForResult, and it passes borrowId as a long,
        // unlike the string extra of the detail intents.
        buttons[0].performClick();
        ShadowActivity.IntentForResult bid = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(TenderBidActivity.class.getName(), bid.intent.getComponent().getClassName());
        assertEquals(1, bid.intent.getIntExtra("X_X", 0));
        assertEquals(101L, bid.intent.getLongExtra("borrowId", 0));
        // The support FragmentActivity puts the fragment's index in the upper 16 bits of a request
        // code started from a fragment, so the mask recovers the fragment's own code, 170.
        assertEquals(170, bid.requestCode & 0xffff);
        // Returning RESULT_OK from the bid screen must trigger a fresh home request.
        assertTrue(reloads(() -> shadowOf(a).receiveResult(bid.intent, Activity.RESULT_OK, null)));
    }

    @Test
    public void pullDownRetryAndTheRefreshBroadcastWhenLoggedInReload() throws Exception {
        open();
        assertTrue(reloads(() -> ((PullToRefreshScrollView) a.findViewById(R.id.home_container)).doPullRefreshing(false, 0)));
        assertTrue(reloads(() -> a.findViewById(R.id.loadErrorBn).performClick()));
        Intent refresh = new Intent("com.quanotix.refresh_index");
        // While logged out the refresh broadcast gives no reload, and this check waits out the
        // full polling budget before passing.
        assertFalse(reloads(() -> a.sendBroadcast(refresh)));
        TestSupport.login("2");
        assertTrue(reloads(() -> a.sendBroadcast(refresh)));
    }

    @Test
    public void offlineTheLoadBoxFailsAtOnceWithoutARequest() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the network before the activity is built means the first load already sees no
        // connection and shows the retry button.
        shadowOf(cm).setActiveNetworkInfo(null);
        a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        View retry = a.findViewById(R.id.loadErrorBn);
        assertEquals(View.VISIBLE, retry.getVisibility());
        retry.performClick();
        // A fixed sleep is used because nothing changes to wait for; afterwards the container must
        // still be invisible.
        Thread.sleep(300);
        TestSupport.await(() -> true);
        assertEquals(View.INVISIBLE, a.findViewById(R.id.home_container).getVisibility());
    }
}
