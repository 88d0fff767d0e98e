/*
 * Checks the main screen's navigation drawer against the stub server in two login states: logged
 * out it offers login and register, logged in it greets by time of day, opens a screen per list
 * entry and logs out. A back key press opens an exit sheet. Each test builds a fresh MainActivity2
 * and reads the activities it starts through Robolectric's shadow.
 */
package com.quanotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.*;
import com.quanotix.entity.User;
import com.quanotix.manager.UserRefreshManager;
import com.valrezo.xhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Before
    public void setUp() {
        // Every test needs the server up before the activity is built.
        TestSupport.server();
    }

    private static MainActivity2 main(boolean logged) {
        if (logged) {
            User u = new User();
            u.setId("1");
            u.setUsername("zhangsan");
            u.setHeadImg("/images?uuid=head1");
            BaseApplication.getInstance().setUser(u);
        }
        return Robolectric.buildActivity(MainActivity2.class).setup().get();
    }

    /**
     * Reads and consumes the next started activity, so each call checks only the screen its own
     * click opened.
     */
    private static void opens(MainActivity2 a, int view, Class<?> screen) {
        a.findViewById(view).performClick();
        assertEquals(screen.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loggedOutTheIconAndDrawerButtonsOpenLoginAndRegister() {
        MainActivity2 a = main(false);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_unlogin).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.nav_content).getVisibility());
        opens(a, R.id.top_left_icon, LoginActivity.class);
        opens(a, R.id.login, LoginActivity.class);
        opens(a, R.id.register, RegisterActivity.class);
    }

    @Test
    public void loggedInTheDrawerGreetsAndOpensEveryScreen() {
        MainActivity2 a = main(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.nav_content).getVisibility());
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Hours 6 to 11 give 上午好, 12 to 18 give 下午好, any other hour 晚上好; e.g. hour 19 gives 晚上好.
        String greeting = h >= 6 && h < 12 ? "上午好" : h >= 12 && h < 19 ? "下午好" : "晚上好";
        assertEquals(greeting + "! zhangsan", ((TextView) a.findViewById(R.id.userName)).getText().toString());

        Class<?>[] screens = {BillActivity.class, DealRecordActivity.class, ExperActivity.class, RedPkgActivity.class,
                CreditorActivity.class, PromoteActivity.class, AccountSecurityActivity.class, InnerMessage.class};
        ListView list = (ListView) a.findViewById(R.id.bnList);
        // Nine entries: the eight in screens start their screen plainly, and the ninth opens the
        // details screen for a result.
        assertEquals(9, list.getAdapter().getCount());
        for (int i = 0; i < screens.length; i++) {
            list.performItemClick(null, i, i);
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        list.performItemClick(null, 8, 8);
        ShadowActivity.IntentForResult info = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(AccountInfoActivity.class.getName(), info.intent.getComponent().getClassName());
        assertEquals(MainActivity2.SET_IMAGE, info.requestCode);
        // Drops any remaining started intents, so the opens calls below see only their own.
        shadowOf(a).clearNextStartedActivities();

        opens(a, R.id.userImage, CapitalActivity.class);
        opens(a, R.id.rl_account, CapitalActivity.class);
        opens(a, R.id.about, MoreActivity.class);
        a.findViewById(R.id.top_left_icon).performClick();
        // Logged in, the top left icon starts no activity; it opens the drawer instead.
        assertNull(shadowOf(a).getNextStartedActivity());
        DrawerLayout d = (DrawerLayout) a.findViewById(R.id.drawer_layout);
        // The slide is animated, so the looper clock is moved a second ahead before checking.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        d.computeScroll(); // the slide's last step, which a drawn frame would run
        assertTrue(d.isDrawerVisible(Gravity.START));
    }

    @Test
    public void exitLogsOutAndReturnsToLogin() {
        MainActivity2 a = main(true);
        int[] code = {0};
        // The lambda records the code the refresh listener receives; exit must send -1.
        UserRefreshManager.OnUserRefreshListener l = (c, msg) -> code[0] = c;
        UserRefreshManager.getInstance().register(l);
        a.findViewById(R.id.exit).performClick();
        // Unregistering right after the click keeps the singleton from holding this test's
        // listener.
        UserRefreshManager.getInstance().unregister(l);
        assertFalse(BaseApplication.getInstance().getCurrentUser().isLogged());
        assertEquals(-1, code[0]);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), it.getComponent().getClassName());
        // Masks the flags, so only CLEAR_TOP is compared, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, it.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(a.isFinishing());
    }

    @Test
    public void backOpensTheExitSheetWhoseButtonExits() {
        MainActivity2 a = main(false);
        // Back does not finish at once: it shows a sheet, and only the sheet's OK button finishes.
        a.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        assertFalse(a.isFinishing());
        sheet.findViewById(R.id.exit_ok_bt).performClick();
        assertTrue(a.isFinishing());
    }
}
