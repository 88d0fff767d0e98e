package com.quanotix.more;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.entity.User;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Users for the tests (registered by op 201 or the seed's zhangsan) and small looks at screens. */
final class MoreSupport {
    private MoreSupport() {
    }

    /** Registers a new user (with recommender rec when not null) and returns its user object. */
    static JSONObject register(String name, String rec) throws Exception {
        String url = TestSupport.server() + "/app/services?OPT=201&password=123456&username=" + name
                + (rec == null ? "" : "&recommendName=" + rec);
        try (InputStream in = new URL(url).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("user");
        }
    }

    static void login(JSONObject user) {
        BaseApplication.getInstance().setUser(JSON.parseObject(user.toJSONString(), User.class));
    }

    static void loginZhangsan() {
        TestSupport.server();
        login(new JSONObject().fluentPut("id", "1").fluentPut("username", "zhangsan"));
    }

    static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000000;
    }

    /** TestSupport.await with the main looper's clock moving on 100 ms a round (for delayed posts). */
    static void await(BooleanSupplier cond) {
        TestSupport.await(() -> {
            idle(100);
            return cond.getAsBoolean();
        });
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The class name of the activity act started last. */
    static String started(Activity act) {
        return shadowOf(act).getNextStartedActivity().getComponent().getClassName();
    }

    static String text(Activity act, int id) {
        return ((TextView) act.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static View row(ListAdapter a, int i) {
        return a.getView(i, null, new FrameLayout(BaseApplication.getInstance()));
    }
}
