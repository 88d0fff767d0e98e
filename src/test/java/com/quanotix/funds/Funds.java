package com.quanotix.funds;

import static com.quanotix.TestSupport.op;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.TestSupport;
import com.quanotix.trusteeship.WebViewPaymentActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Shared steps of the funds tests: own users set up through the server's operations and its payment page. */
public final class Funds {
    private Funds() {
    }

    /** Posts a submitForm's order to the payment page, as the WebView would; gives the page. */
    public static String pay(String form) {
        Matcher m = Pattern.compile("name=\"orderNo\" value=\"(\\d+)\"").matcher(form);
        m.find();
        return TestSupport.http("/payment", "orderNo=" + m.group(1));
    }

    public static JSONObject result(String page) {
        return JSON.parseObject(page.substring(page.indexOf('{'), page.lastIndexOf('}') + 1));
    }

    /** A new user (recommended by rec when given), logged in, with the custody account opened / authorised and a bank card as asked. */
    public static String user(boolean open, boolean authorised, boolean card, String... rec) {
        String id = op("OPT=201&password=x&username=f" + System.nanoTime() + (rec.length > 0 ? "&recommendName=" + rec[0] : ""))
                .getJSONObject("user").getString("id");
        if (open) {
            JSONObject r = result(pay(op("OPT=184&cellPhone1=13600000000&id=" + id).getString("submitForm")));
            if (authorised) pay(r.getString("htmlParam"));
        }
        if (card) pay(op("OPT=172&userId=" + id).getString("submitForm"));
        TestSupport.login(id);
        return id;
    }

    public static void recharge(String id, String money) {
        assertEquals(-1, result(pay(op("OPT=183&id=" + id + "&money=" + money).getString("submitForm"))).getIntValue("error"));
    }

    public static double balance(String id) {
        return op("OPT=164&id=" + id).getDoubleValue("balance");
    }

    /** The payment page started by a, with the type it is for. */
    public static Intent payPage(Activity a, String type) {
        Intent it = TestSupport.started(a);
        assertEquals(WebViewPaymentActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(type, it.getStringExtra("type"));
        return it;
    }
}
