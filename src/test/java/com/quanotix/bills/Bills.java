package com.quanotix.bills;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.entity.User;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.valrezo.xhw.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the bills tests. */
final class Bills {
    private Bills() {
    }

    static void login(String id) {
        TestSupport.server();
        User u = new User();
        u.setId(id);
        BaseApplication.getInstance().setUser(u);
    }

    /** GET /app/services with the query. */
    static JSONObject op(String query) {
        try (InputStream in = new URL(TestSupport.server() + "/app/services?" + query).openStream()) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** The list of the pull-to-refresh view R.id.bills_lv inside root. */
    static ListView list(View root) {
        return (ListView) ((PullToRefreshBase<?>) root.findViewById(R.id.bills_lv)).getRefreshableView();
    }

    /** Waits until the list holds n rows or more. */
    static ListView rows(View root, int n) {
        ListView l = list(root);
        TestSupport.await(() -> l.getAdapter().getCount() >= n);
        return l;
    }

    static View row(ListView l, int pos) {
        return l.getAdapter().getView(pos, null, l);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static void click(ListView l, int pos) {
        l.performItemClick(row(l, pos), pos, pos);
    }

    static Intent started(Activity a) {
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** Waits for a showing common dialog and gives its message. */
    static String dialog() {
        TestSupport.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.warn_content_tv) != null;
        });
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.warn_content_tv)).getText().toString();
    }

    static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.warn_sure_bt).performClick();
    }
}
