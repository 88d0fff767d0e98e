package com.quanotix.funds;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.entity.User;
import com.quanotix.trusteeship.WebViewPaymentActivity;
import com.valrezo.xhw.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the funds tests: own users set up through the server's operations and its payment page. */
final class Funds {
    private Funds() {
    }

    /** GET /app/services with the query. */
    static JSONObject op(String query) {
        return JSON.parseObject(http("/app/services?" + query, null));
    }

    /** Posts a submitForm's order to the payment page, as the WebView would; gives the page. */
    static String pay(String form) {
        Matcher m = Pattern.compile("name=\"orderNo\" value=\"(\\d+)\"").matcher(form);
        m.find();
        return http("/payment", "orderNo=" + m.group(1));
    }

    static JSONObject result(String page) {
        return JSON.parseObject(page.substring(page.indexOf('{'), page.lastIndexOf('}') + 1));
    }

    /** A new user, logged in, with the custody account opened / authorised and a bank card as asked. */
    static String user(boolean open, boolean authorised, boolean card) {
        String id = op("OPT=201&password=x&username=f" + System.nanoTime()).getJSONObject("user").getString("id");
        if (open) {
            JSONObject r = result(pay(op("OPT=184&cellPhone1=13600000000&id=" + id).getString("submitForm")));
            if (authorised) pay(r.getString("htmlParam"));
        }
        if (card) pay(op("OPT=172&userId=" + id).getString("submitForm"));
        login(id);
        return id;
    }

    static void login(String id) {
        User u = new User();
        u.setId(id);
        BaseApplication.getInstance().setUser(u);
    }

    static void recharge(String id, String money) {
        assertEquals(-1, result(pay(op("OPT=183&id=" + id + "&money=" + money).getString("submitForm"))).getIntValue("error"));
    }

    static double balance(String id) {
        return op("OPT=164&id=" + id).getDoubleValue("balance");
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

    static Intent started(Activity a) {
        TestSupport.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    /** The payment page started by a, with the type it is for. */
    static Intent payPage(Activity a, String type) {
        Intent it = started(a);
        assertEquals(WebViewPaymentActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(type, it.getStringExtra("type"));
        return it;
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static String http(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server() + path).openConnection();
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                in.transferTo(out);
                return out.toString(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
