package com.quanotix.exp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.entity.User;
import com.valrezo.xhw.R;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the experience-bid tests. */
final class Exp {
    private Exp() {
    }

    static void login(String id, String name) {
        TestSupport.server();
        User u = new User();
        u.setId(id);
        u.setUsername(name);
        BaseApplication.getInstance().setUser(u);
    }

    static <T extends Activity> T open(Class<T> c, String... extras) {
        TestSupport.server();
        Intent it = new Intent(BaseApplication.getInstance(), c);
        for (int i = 0; i < extras.length; i += 2) {
            it.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(c, it).setup().get();
    }

    /** Lets the lists' delayed first pull-down run. */
    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the latest common dialog, or null when none is showing. */
    static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        TextView tv = d == null || !d.isShowing() ? null : (TextView) d.findViewById(R.id.warn_content_tv);
        return tv == null ? null : tv.getText().toString();
    }
}
