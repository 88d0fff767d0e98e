/*
 * Robolectric tests for MainActivity2back, reached as the second launcher entry, covering its
 * sliding menu and its news tab. The first test checks that the package's launch intent names
 * MainActivity2 while the launcher query's second result is MainActivity2back. It then toggles the
 * menu with the top-left icon and clicks every child of CenterHallFragment's expandable list. Each
 * click must start the class at the same group and child index in DataService.classes. The second
 * test selects the news tab, waits for three server news rows and checks that the tab survives a
 * recreate.
 */
package com.quanotix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.quanotix.TestSupport;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MainActivity2back;
import com.quanotix.engine.DataService;
import com.quanotix.fragment.CenterHallFragment;
import com.quanotix.fragment.NewsFragment;
import com.quanotix.slidingmenu.lib.SlidingMenu;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainBackTest {

    @Test
    public void theLauncherOpensItsSlidingMenuWithTheAccountTablesAndEachEntry() {
        TestSupport.server();
        Context c = RuntimeEnvironment.getApplication();
        PackageManager pm = c.getPackageManager();
        assertEquals(MainActivity2.class.getName(), pm.getLaunchIntentForPackage(c.getPackageName()).getComponent().getClassName());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(c.getPackageName());
        List<ResolveInfo> entries = pm.queryIntentActivities(launch, 0);
        // This relies on index 1 of the resolved launcher activities being MainActivity2back. A
        // change in that list's order would fail this check.
        assertEquals(MainActivity2back.class.getName(), entries.get(1).activityInfo.name);
        MainActivity2back act = Robolectric.buildActivity(MainActivity2back.class,
                launch.setClassName(c, entries.get(1).activityInfo.name)).setup().get();
        SlidingMenu sm = act.getSlidingMenu();
        assertFalse(sm.isMenuShowing());
        // The same icon toggles the menu: the first click opens it and the second closes it.
        act.findViewById(R.id.top_left_icon).performClick();
        assertTrue(sm.isMenuShowing());
        act.findViewById(R.id.top_left_icon).performClick();
        assertFalse(sm.isMenuShowing());

        Fragment menu = act.getSupportFragmentManager().findFragmentById(R.id.fragement_menu);
        ExpandableListView lv = (ExpandableListView) menu.getView();
        assertTrue(menu instanceof CenterHallFragment);
        // DataService.groups, children and classes are parallel tables. Group j must have
        // children[j].length rows, and its child k must start classes[j][k].
        for (int j = 0; j < DataService.groups.length; j++) {
            assertEquals(DataService.children[j].length, lv.getExpandableListAdapter().getChildrenCount(j));
            for (int k = 0; k < DataService.children[j].length; k++) {
                // getPackedPositionForChild packs the group and child into one long.
                // getFlatListPosition turns that into the row position the click needs.
                lv.performItemClick(null, lv.getFlatListPosition(ExpandableListView.getPackedPositionForChild(j, k)), 0);
                assertEquals(DataService.classes[j][k].getName(), TestSupport.started(act).getComponent().getClassName());
            }
        }
    }

    @Test
    public void theNewsTabListsTheServersNews() {
        TestSupport.server();
        ActivityController<MainActivity2back> c = Robolectric.buildActivity(MainActivity2back.class).setup();
        MainActivity2back act = c.get();
        ((RadioButton) act.findViewById(R.id.main_tab_news)).setChecked(true);
        // Checking the radio button switches tabs through a fragment transaction.
        // executePendingTransactions runs it now so that the lookup by tag 4 finds the news
        // fragment.
        act.getSupportFragmentManager().executePendingTransactions();
        NewsFragment news = (NewsFragment) act.getSupportFragmentManager().findFragmentByTag("4");
        ListView lv = (ListView) news.getView();
        // The news list fills after a server reply, so the test waits until it holds exactly three
        // rows.
        TestSupport.await(() -> lv.getAdapter().getCount() == 3);
        View row = MoreSupport.row(lv.getAdapter(), 0);
        assertEquals("平台资金存管正式上线", TestSupport.text(row, R.id.news_title));
        assertEquals("用户资金由第三方托管，平台不触碰用户资金。", TestSupport.text(row, R.id.news_info));
        // The date column must read as four-digit year, two-digit month and two-digit day,
        // separated by hyphens.
        assertTrue(TestSupport.text(row, R.id.news_time).matches("\\d{4}-\\d\\d-\\d\\d"));

        c.recreate(); // the news tab stays in front
        // After the recreate, the restored fragment tagged 4 must still be visible and the
        // fragment tagged 0 must not be.
        assertTrue(c.get().getSupportFragmentManager().findFragmentByTag("4").isVisible());
        assertFalse(c.get().getSupportFragmentManager().findFragmentByTag("0").isVisible());
    }
}
