/*
 * Robolectric tests that drive LoginActivity and RegisterActivity by typing into their fields and
 * clicking submit, against the test server started before each test. Success is judged by the
 * activity finishing, by the user held in BaseApplication, and by whether the last broadcast sent
 * through the application was the home refresh action. Failures are judged by the latest toast and
 * by an activity that stays open. Some checks bypass the screens and query the server through
 * TestSupport.op to confirm what it stored. Two tests pair the login screen with MainActivity2 and
 * use the task-root flag to choose between updating an open main screen and starting a new one.
 */
package com.quanotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.RegisterActivity;
import com.quanotix.entity.User;
import com.valrezo.xhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginRegisterTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    /**
     * Pairs fields[i] with values[i], so values needs at least as many entries as fields. All text
     * is set before the single click.
     */
    private static void submit(Activity a, int button, int[] fields, String... values) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) a.findViewById(fields[i])).setText(values[i]);
        }
        a.findViewById(button).performClick();
    }

    /**
     * Looks only at the most recent broadcast, so an earlier refresh followed by another broadcast
     * reads as false; an empty list also gives false.
     */
    private static boolean refreshSent() {
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        return !sent.isEmpty() && "com.quanotix.refresh_index".equals(sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void loginStoresTheUserAndCloses() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(a, R.id.login_bt, new int[]{R.id.login_name, R.id.login_pwd}, "zhangsan", "123456");
        // The login runs on the server, so the test waits for the screen to close before reading
        // the stored user.
        TestSupport.await(a::isFinishing);
        User user = BaseApplication.getInstance().getCurrentUser();
        assertEquals("1", user.getId());
        assertEquals("zhangsan", user.getUsername());
        assertTrue(refreshSent());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(a, R.id.login_bt, new int[]{R.id.login_name, R.id.login_pwd}, "zhangsan", "000000");
        TestSupport.await(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // getCurrentUser still returns an object when nobody is logged in, so the check is on
        // isLogged rather than on null.
        assertFalse(BaseApplication.getInstance().getCurrentUser().isLogged());
    }

    @Test
    public void registerWithRecommenderLogsTheNewUserIn() throws Exception {
        // The name is made unique with nanoTime so reruns against the same server do not hit the
        // taken-name refusal.
        String name = "reg" + System.nanoTime();
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        submit(a, R.id.reg_bt, new int[]{R.id.reg_name, R.id.reg_pwd, R.id.reg_recommend}, name, "pw1234", "zhangsan");
        TestSupport.await(a::isFinishing);
        User user = BaseApplication.getInstance().getCurrentUser();
        assertEquals(name, user.getUsername());
        assertTrue(refreshSent());
        // Reads the new user back from the server with OPT=202 to confirm the recommender name was
        // stored with the account.
        assertEquals("zhangsan", TestSupport.op("OPT=202&id=" + user.getId()).getString("recommend"));
        assertEquals(-1, TestSupport.op("OPT=200&username=" + name + "&password=pw1234").getIntValue("error"));
    }

    @Test
    public void registerRefusesATakenNameAndAnUnknownRecommender() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // lisi is an existing account (it logs in below with 654321), so only the name can be the
        // reason for this refusal.
        submit(a, R.id.reg_bt, new int[]{R.id.reg_name, R.id.reg_pwd, R.id.reg_recommend}, "lisi", "x", "");
        TestSupport.await(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
        // A fresh name on the same open screen isolates the unknown recommender as the only cause
        // of the second refusal.
        submit(a, R.id.reg_bt, new int[]{R.id.reg_name, R.id.reg_pwd, R.id.reg_recommend}, "new" + System.nanoTime(), "x", "nobody");
        TestSupport.await(() -> "推荐人不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertFalse(BaseApplication.getInstance().getCurrentUser().isLogged());
    }

    @Test
    public void aLoginShowsTheUserInTheOpenMainScreensDrawer() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With another activity below it, the login screen only closes; no new main screen is
        // started.
        shadowOf(a).setIsTaskRoot(false);
        submit(a, R.id.login_bt, new int[]{R.id.login_name, R.id.login_pwd}, "lisi", "654321");
        TestSupport.await(a::isFinishing);
        assertNull(shadowOf(a).getNextStartedActivity());
        // The main screen built earlier updates its drawer when the login finishes, hiding the
        // logged-out view.
        assertEquals(View.GONE, main.findViewById(R.id.nav_unlogin).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.nav_content).getVisibility());
        assertTrue(TestSupport.text(main, R.id.userName).endsWith("! lisi"));
    }

    @Test
    public void logInAgainAfterLogoutOpensTheMainScreen() {
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        TestSupport.login("2", "lisi");
        main.findViewById(R.id.exit).performClick();
        // The login screen is built from the intent that the exit click started, so it receives
        // the same extras the app passes.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // As the task root, the login screen has nothing to return to and must start MainActivity2
        // itself.
        shadowOf(a).setIsTaskRoot(true);
        submit(a, R.id.login_bt, new int[]{R.id.login_name, R.id.login_pwd}, "lisi", "654321");
        TestSupport.await(a::isFinishing);
        assertEquals(MainActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyFieldsAreRefusedOnTheScreen() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(a, R.id.login_bt, new int[]{R.id.login_name, R.id.login_pwd}, "zhangsan", "");
        // No await is needed here: the toast is expected synchronously, before any request could
        // be sent.
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // A name of one space is refused like an empty one.
        submit(r, R.id.reg_bt, new int[]{R.id.reg_name, R.id.reg_pwd, R.id.reg_recommend}, " ", "x", "");
        assertEquals("用户名和密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing() || r.isFinishing());
    }
}
