/*
 * Robolectric tests for gesture-password locking and for the trade-password flow reached from the
 * account-security list. Each test starts with a freshly registered, logged-in user. Patterns are
 * stored in the lock_pattern preferences as cell digits, so RIGHT is saved as 0125. draw() feeds a
 * LockPatternView one down, several moves and one up at cell centres. locked() saves RIGHT, sets
 * the application's lock flag and takes the unlock intent that a newly built MoreActivity starts.
 */
package com.quanotix.more;

import static com.quanotix.TestSupport.idle;
import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.AccountSecurityActivity;
import com.quanotix.activity.CapitalActivity;
import com.quanotix.activity.CreateGesturePasswordActivity;
import com.quanotix.activity.LoginActivity;
import com.quanotix.activity.MoreActivity;
import com.quanotix.activity.SetPwdActivity;
import com.quanotix.activity.UnlockGesturePasswordActivity;
import com.quanotix.activity.VerificationActivity;
import com.quanotix.fragment.Findtpd3Fragment;
import com.quanotix.fragment.Findtpd4Fragment;
import com.quanotix.view.LockPatternView;
import com.valrezo.xhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    /**
     * Cells are numbered row*3+col on a 3x3 grid. RIGHT is the top row plus the middle-right cell;
     * WRONG runs down the left column and then to the bottom middle. Both touch four cells, the
     * fewest the create screen accepts.
     */
    private static final int[] RIGHT = {0, 1, 2, 5}, WRONG = {0, 3, 6, 7};
    private BaseApplication app;

    @Before
    public void logIn() throws Exception {
        MoreSupport.login(MoreSupport.register(MoreSupport.unique("gs"), null));
        app = BaseApplication.getInstance();
    }

    /** Touches the cells row*3+col in turn. */
    static void draw(LockPatternView v, int... cells) {
        // Each cell is a third of the view's width and height. The view must already be laid out,
        // or both sizes are 0 and every touch lands at the origin.
        float w = v.getWidth() / 3f, h = v.getHeight() / 3f;
        // The loop runs cells.length+1 times: DOWN first, MOVE in the middle, and an extra final
        // UP on the last cell. For {0,1,2} the events are DOWN at 0, MOVE at 1, MOVE at 2 and UP
        // at 2.
        for (int i = 0; i <= cells.length; i++) {
            int c = cells[Math.min(i, cells.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i < cells.length ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP;
            // x = (col + 0.5) * w and y = (row + 0.5) * h hit the cell's centre. On a 300 by 300
            // view, cell 5 gives x 250 and y 150.
            v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (c % 3 + 0.5f) * w, (c / 3 + 0.5f) * h, 0));
        }
    }

    /**
     * Builds the security screen, clicks the given row and returns the intent that row started.
     */
    private Intent securityRow(int row) {
        AccountSecurityActivity sec = Robolectric.buildActivity(AccountSecurityActivity.class).setup().get();
        ((ListView) sec.findViewById(R.id.more_list)).performItemClick(null, row, row);
        return shadowOf(sec).getNextStartedActivity();
    }

    @Test
    public void theGesturePasswordIsSavedWhenDrawnTwiceAlike() {
        CreateGesturePasswordActivity act = Robolectric.buildActivity(CreateGesturePasswordActivity.class, securityRow(0))
                .setup().get();
        LockPatternView v = (LockPatternView) act.findViewById(R.id.gesture_create_lockview);
        // Three cells are refused with the at-least-4 message. RIGHT followed by WRONG is a
        // mismatch and saves nothing. RIGHT twice finishes the activity and stores the digits.
        draw(v, 0, 1, 2);
        assertEquals("至少连接4个点，请重新绘制", text(act, R.id.gesture_create_text));
        draw(v, RIGHT);
        draw(v, WRONG);
        assertEquals("两次绘制不一致，请重新绘制", text(act, R.id.gesture_create_text));
        assertFalse(app.getLockPatternUtils().savedPatternExists());
        draw(v, RIGHT);
        draw(v, RIGHT);
        assertTrue(act.isFinishing());
        assertEquals("0125", app.getSharedPreferences("lock_pattern", 0).getString("pattern", ""));
    }

    /** The unlock screen a resumed screen starts when RIGHT is saved and the flag set. */
    private UnlockGesturePasswordActivity locked() {
        // commit() writes synchronously, so the activity built next already sees the saved
        // pattern.
        app.getSharedPreferences("lock_pattern", 0).edit().putString("pattern", "0125").commit();
        app.setLockScreen(true);
        // MoreActivity is built only to trigger the lock. The intent it starts must carry start
        // mode 0.
        Intent it = shadowOf(Robolectric.buildActivity(MoreActivity.class).setup().get()).getNextStartedActivity();
        assertEquals(0, it.getIntExtra(UnlockGesturePasswordActivity.STARTMODE, -1));
        return Robolectric.buildActivity(UnlockGesturePasswordActivity.class, it).setup().get();
    }

    private static LockPatternView lockView(UnlockGesturePasswordActivity act) {
        return (LockPatternView) act.findViewById(R.id.gesturepwd_unlock_lockview);
    }

    @Test
    public void theLockComesBackAfterTheBackground() {
        // The lock flag is not set here, so the first setup starts nothing. Going through pause,
        // stop and restart back to resume must then start the unlock screen.
        app.getSharedPreferences("lock_pattern", 0).edit().putString("pattern", "0125").commit();
        ActivityController<MoreActivity> more = Robolectric.buildActivity(MoreActivity.class).setup();
        assertNull(shadowOf(more.get()).getNextStartedActivity());
        more.pause().stop().restart().start().resume();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), TestSupport.started(more.get()).getComponent().getClassName());
    }

    @Test
    public void screensOnTheSecondBaseLockToo() {
        app.getSharedPreferences("lock_pattern", 0).edit().putString("pattern", "0125").commit();
        app.setLockScreen(true);
        // CapitalActivity is expected to start the unlock screen on setup as well when a pattern
        // is saved and the flag is set.
        CapitalActivity a = Robolectric.buildActivity(CapitalActivity.class).setup().get();
        assertEquals(UnlockGesturePasswordActivity.class.getName(), TestSupport.started(a).getComponent().getClassName());
    }

    @Test
    public void wrongPatternsCountDownFiveLockFor30SecondsAndTheRightOneUnlocks() {
        UnlockGesturePasswordActivity act = locked();
        LockPatternView v = lockView(act);
        // Each wrong pattern lowers the remaining-tries count, starting from 5: the first wrong
        // try leaves 4, and four more leave 0.
        draw(v, WRONG);
        assertEquals("密码错误，还可以再输入4次", text(act, R.id.gesturepwd_unlock_text));
        for (int i = 0; i < 4; i++) {
            draw(v, WRONG);
        }
        assertEquals("密码错误，还可以再输入0次", text(act, R.id.gesturepwd_unlock_text));
        // After the last wrong try the view becomes disabled and counts down in seconds. A further
        // 30000 ms re-enables it with the draw prompt. The lock flag stays on until RIGHT finishes
        // the activity and clears it.
        idle(3100);
        assertFalse(v.isEnabled());
        assertTrue(text(act, R.id.gesturepwd_unlock_text).endsWith(" 秒后重试"));
        idle(30000);
        assertTrue(v.isEnabled());
        assertEquals("请绘制手势密码", text(act, R.id.gesturepwd_unlock_text));
        assertTrue(app.isLockScreen());
        draw(v, RIGHT);
        assertTrue(act.isFinishing());
        assertFalse(app.isLockScreen());
    }

    @Test
    public void otherAccountLogsInBackTwiceExitsAndForgetLogsOut() {
        UnlockGesturePasswordActivity act = locked();
        // Choosing another account starts LoginActivity. Opening that activity starts nothing
        // further, and the current user stays logged in.
        act.findViewById(R.id.gesturepwd_unlock_other).performClick();
        Intent login = shadowOf(act).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertNull(shadowOf(Robolectric.buildActivity(LoginActivity.class, login).setup().get()).getNextStartedActivity());
        assertTrue(app.getCurrentUser().isLogged());

        UnlockGesturePasswordActivity back = locked();
        idle(3000);
        // Back needs two presses: the first only shows the press-again toast and leaves the screen
        // open. A second press 500 ms later finishes it.
        back.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(back.getString(R.string.toast_press_again_backrun), ShadowToast.getTextOfLatestToast());
        assertFalse(back.isFinishing());
        idle(500);
        back.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(back.isFinishing());

        UnlockGesturePasswordActivity forget = locked();
        // Confirming the forget dialog must log the user out, delete the saved pattern and start
        // LoginActivity. idle(0) lets the work posted by the button run before the checks.
        forget.findViewById(R.id.gesturepwd_unlock_forget).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        assertFalse(app.getCurrentUser().isLogged());
        assertFalse(app.getLockPatternUtils().savedPatternExists());
        assertEquals(LoginActivity.class.getName(), TestSupport.started(forget).getComponent().getClassName());
    }

    @Test
    public void theTradePasswordIsSentFromStep3AndStep4Closes() {
        // Row 1 of the security list leads to verification, whose button finishes it and starts
        // SetPwdActivity on the step-3 fragment.
        VerificationActivity ver = Robolectric.buildActivity(VerificationActivity.class, securityRow(1)).setup().get();
        ver.findViewById(R.id.verify_bt).performClick();
        assertTrue(ver.isFinishing());
        SetPwdActivity act = Robolectric.buildActivity(SetPwdActivity.class, shadowOf(ver).getNextStartedActivity()).setup().get();
        assertTrue(act.getSupportFragmentManager().findFragmentById(R.id.sliding_view) instanceof Findtpd3Fragment);
        EditText pwd = (EditText) act.findViewById(R.id.pass_word);
        ((CheckBox) act.findViewById(R.id.pw_input_lock)).setChecked(true);
        // With the lock box checked, the password field's input class must be plain text.
        assertEquals(InputType.TYPE_CLASS_TEXT, pwd.getInputType() & InputType.TYPE_MASK_CLASS);
        // A three-digit password is refused with the at-least-6 toast. Six digits move the sliding
        // view to step 4, whose OK button then finishes the activity.
        pwd.setText("123");
        act.findViewById(R.id.find_tpd_next).performClick();
        TestSupport.await(() -> "交易密码至少6位".equals(ShadowToast.getTextOfLatestToast()));
        pwd.setText("778899");
        act.findViewById(R.id.find_tpd_next).performClick();
        TestSupport.await(() -> act.getSupportFragmentManager().findFragmentById(R.id.sliding_view) instanceof Findtpd4Fragment);
        act.findViewById(R.id.find_tpw_ok).performClick();
        assertTrue(act.isFinishing());
    }
}
