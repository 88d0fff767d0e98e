/*
 * Robolectric tests of the update check run when MainActivity2 opens, which records the time of
 * the check as lastAppeared in the updatetime preferences. One test switches the server with
 * OPT=209&code=2, expects the update dialog, confirms it, expects a view intent for the apk under
 * the server address, and then expects no dialog on a second start. The other seeds a timestamp
 * nine hours old and expects no dialog but a freshly written timestamp.
 */
package com.quanotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.quanotix.TestSupport;
import com.quanotix.activity.MainActivity2;
import com.valrezo.xhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("updatetime", Context.MODE_PRIVATE);
    }

    /** Starts the main screen, waits for the home reply and a little more for the update reply. */
    private static MainActivity2 start() throws Exception {
        MainActivity2 a = Robolectric.buildActivity(MainActivity2.class).setup().get();
        TestSupport.await(() -> a.findViewById(R.id.home_container).getVisibility() == View.VISIBLE);
        Thread.sleep(300);
        TestSupport.await(() -> true);
        return a;
    }

    @Test
    public void aNewerVersionIsOfferedAndNotAskedAgainWithin8Hours() throws Exception {
        // The server setting outlives this test, so the finally block puts code=1 back even when
        // an assertion fails.
        TestSupport.op("OPT=209&code=2");
        try {
            MainActivity2 a = start();
            assertEquals("有新版本可以下载，是否现在更新？", TestSupport.dialog());
            // The check wrote lastAppeared within the last minute.
            assertTrue(System.currentTimeMillis() - prefs().getLong("lastAppeared", 0) < 60000);
            TestSupport.confirm();
            Intent download = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(TestSupport.server() + "/update/quanotix.apk", download.getDataString());

            // Clearing the recorded dialog means a null below can only come from the second start.
            ShadowDialog.reset();
            start();
            assertNull(ShadowDialog.getLatestDialog());
        } finally {
            TestSupport.op("OPT=209&code=1");
        }
    }

    @Test
    public void theSameVersionIsNotOfferedButTheCheckIsRecorded() throws Exception {
        // A stamp 9 × 3600000 ms old lies outside the 8-hour window, so an old record cannot be
        // what suppresses the dialog here.
        prefs().edit().putLong("lastAppeared", System.currentTimeMillis() - 9 * 3600000L).commit();
        start();
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(System.currentTimeMillis() - prefs().getLong("lastAppeared", 0) < 60000);
    }
}
