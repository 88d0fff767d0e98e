package com.quanotix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.activity.MainActivity2back;
import com.quanotix.entity.User;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.stubserver.StubServer;
import com.valrezo.xhw.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Steps the tests share: the server replacement (started once per JVM), users, requests and looks at screens. */
public final class TestSupport {
    private TestSupport() {
    }

    public static String server() {
        return StubServer.ensureStarted();
    }

    /** Runs the main looper until cond holds; fails after ten seconds. */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Moves the main looper's clock on by ms, running what falls due. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the server and logs in the user id (named name when given) by the app's own setUser. */
    public static void login(String id, String... name) {
        server();
        User u = new User();
        u.setId(id);
        if (name.length > 0) u.setUsername(name[0]);
        BaseApplication.getInstance().setUser(u);
    }

    /** GET /app/services with the query. */
    public static JSONObject op(String query) {
        return JSON.parseObject(http("/app/services?" + query, null));
    }

    /** GET path, or POST the form body when not null; gives the reply's text. */
    public static String http(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + path).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks entry k of group j of MainActivity2back's account menu; gives the intent it starts. */
    public static Intent menu(int j, int k) {
        MainActivity2back main = Robolectric.buildActivity(MainActivity2back.class).setup().get();
        ExpandableListView menu = (ExpandableListView) main.getSupportFragmentManager().findFragmentById(R.id.fragement_menu).getView();
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(j, k)), 0);
        return started(main);
    }

    /** The rows of a's record list (R.id.bills_lv), once it holds n or more. */
    public static ListAdapter rows(Activity a, int n) {
        ListView l = (ListView) ((PullToRefreshBase<?>) a.findViewById(R.id.bills_lv)).getRefreshableView();
        await(() -> l.getAdapter().getCount() >= n);
        return l.getAdapter();
    }

    /** The text of view id in row i of rows. */
    public static String text(ListAdapter rows, int i, int id) {
        return text(rows.getView(i, null, new FrameLayout(BaseApplication.getInstance())), id);
    }

    /** Waits for a showing common dialog and gives its message. */
    public static String dialog() {
        await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.warn_content_tv) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString();
    }

    /** Presses the latest common dialog's confirm button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
    }

    /** Waits for the next activity a starts and gives its intent. */
    public static Intent started(Activity a) {
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }
}
