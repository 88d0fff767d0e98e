/*
 * Robolectric tests of the main tab screen against the stub server: one waits for the home page to
 * load, then checks that each tab shows its fragment and title; the other checks that the chosen
 * tab survives recreation. Tabs are radio buttons whose fragments are looked up by tags "0" to
 * "4".
 */
package com.quanotix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.quanotix.activity.MainActivity2;
import com.quanotix.fragment.BorrowFragment;
import com.quanotix.fragment.HomeFragment;
import com.quanotix.fragment.InvestFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.fragment.TransferFragment;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivity2Test {

    @Test
    public void homeLoadsFromTheServerAndEveryTabShows() {
        TestSupport.server();
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        View home = activity.findViewById(R.id.home_container);
        // Home content shows only after the server reply, so the main looper is run until it is
        // visible.
        TestSupport.await(() -> home.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.home_fl_exp_container).getVisibility());
        assertEquals("新手体验标", ((TextView) activity.findViewById(R.id.tv_invest_title_exp)).getText().toString());

        int[] tabs = {R.id.main_tab_invest, R.id.main_tab_borrow, R.id.main_tab_transfer, R.id.main_tab_news,
                R.id.main_tab_home};
        Class<?>[] fragments = {InvestFragment.class, BorrowFragment.class, TransferFragment.class,
                NewsFragment.class, HomeFragment.class};
        int[] titles = {R.string.tab_invest, R.string.tab_borrow, R.string.tab_transfer, R.string.tab_news,
                R.string.tab_home};
        // Tags pair with tabs by index; home, tag "0", comes last, so the loop also checks
        // switching back to it.
        String[] tags = {"1", "2", "3", "4", "0"};
        for (int i = 0; i < tabs.length; i++) {
            ((RadioButton) activity.findViewById(tabs[i])).setChecked(true);
            // Checking a tab posts fragment transactions, which must run before the fragment is
            // looked up.
            activity.getSupportFragmentManager().executePendingTransactions();
            Fragment shown = activity.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(fragments[i].isInstance(shown));
            assertTrue(shown.isVisible());
            assertEquals(activity.getString(titles[i]),
                    ((TextView) activity.findViewById(R.id.top_title_tv)).getText().toString());
        }
    }

    @Test
    public void aRecreatedScreenKeepsItsTabAndSwitchesOn() {
        TestSupport.server();
        ActivityController<MainActivity2> c = Robolectric.buildActivity(MainActivity2.class).setup();
        ((RadioButton) c.get().findViewById(R.id.main_tab_borrow)).setChecked(true);
        // recreate rebuilds the activity; the asserts below need Borrow (tag "2") shown and home
        // (tag "0") hidden in the new instance.
        c.recreate();
        // The manager comes from the rebuilt activity, not from the one set up before recreate.
        FragmentManager fm = c.get().getSupportFragmentManager();
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("2").isVisible());
        assertFalse(fm.findFragmentByTag("0").isVisible());
        ((RadioButton) c.get().findViewById(R.id.main_tab_invest)).setChecked(true);
        fm.executePendingTransactions();
        assertTrue(fm.findFragmentByTag("1").isVisible());
        assertFalse(fm.findFragmentByTag("2").isVisible());
    }
}
