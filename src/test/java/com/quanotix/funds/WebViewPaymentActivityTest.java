/*
 * Tests the payment WebView screen, which receives an HTML form and a type label by intent and
 * loads the form with DataHandler.DOMAIN as its base URL. Robolectric renders no pages, so loaded
 * replays page-start and full-progress callbacks through the screen's own clients. It checks that
 * the screen injected a call to localObj.showResult, then calls that bridge with a page from
 * Funds.pay. Depending on that page, the screen loads the next form, shows a result dialog and
 * finishes with result code 100, or makes the raw page visible.
 */
package com.quanotix.funds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.engine.DataHandler;
import com.quanotix.trusteeship.WebViewPaymentActivity;
import com.valrezo.xhw.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** WebView pages do not load here: each test plays the WebView's part with the real pages of the server. */
@RunWith(RobolectricTestRunner.class)
public class WebViewPaymentActivityTest {

    public static WebViewPaymentActivity open(String html, String type) {
        Intent it = new Intent(BaseApplication.getInstance(), WebViewPaymentActivity.class).putExtra("html", html).putExtra("type", type);
        return Robolectric.buildActivity(WebViewPaymentActivity.class, it).setup().get();
    }

    /** The /payment page has loaded: the screen's own client and progress calls, then the bridge on a thread of its own. */
    public static void loaded(WebViewPaymentActivity a, String page) throws Exception {
        WebView w = a.findViewById(R.id.webView);
        // The clients come from the shadow, so the hiding and the script injection checked below
        // are the screen's own behaviour.
        shadowOf(w).getWebViewClient().onPageStarted(w, TestSupport.server() + "/payment", null);
        shadowOf(w).getWebChromeClient().onProgressChanged(w, 100);
        // The WebView stays invisible while a page is loading, until the bridge result decides
        // what to show.
        assertEquals(View.INVISIBLE, w.getVisibility());
        assertTrue(shadowOf(w).getLastLoadedUrl().startsWith("javascript:window.localObj.showResult("));
        Object bridge = shadowOf(w).getJavascriptInterface("localObj");
        Method m = bridge.getClass().getMethod("showResult", String.class);
        // setAccessible lets the reflective call through even when the bridge class itself is not
        // public.
        m.setAccessible(true);
        Throwable[] thrown = new Throwable[1];
        // The bridge runs on a thread of its own, as it would inside a WebView. join waits for it,
        // and any throwable is saved to thrown so that assertNull fails the test instead of the
        // error dying unseen on that thread.
        Thread t = new Thread(() -> {
            try {
                m.invoke(bridge, page);
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        t.start();
        t.join();
        assertNull(thrown[0]);
    }

    static ShadowWebView.LoadDataWithBaseURL shown(WebViewPaymentActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
    }

    @Test
    public void loadsTheFormThenTheNextFormThenReturnsTheResult() throws Exception {
        String id = Funds.user(false, false, false);
        // OPT=184 with a phone number and the new user's id returns the first form, which is shown
        // under the type "开户".
        String form = TestSupport.op("OPT=184&cellPhone1=13600000001&id=" + id).getString("submitForm");
        WebViewPaymentActivity a = open(form, "开户");
        // loadDataWithBaseURL with the server domain lets relative URLs in the form resolve
        // against that server.
        assertEquals(DataHandler.DOMAIN, shown(a).baseUrl);
        assertEquals(form, shown(a).data);
        String page = Funds.pay(form);
        loaded(a, page);
        // The first result carries the next form in htmlParam, and the screen must load that form
        // by itself.
        String next = Funds.result(page).getString("htmlParam");
        TestSupport.await(() -> next.equals(shown(a).data));
        loaded(a, Funds.pay(next));
        assertEquals("签约授权成功", TestSupport.dialog());
        TestSupport.confirm();
        assertEquals(100, shadowOf(a).getResultCode());
        Intent r = shadowOf(a).getResultIntent();
        assertEquals("签约授权成功", r.getStringExtra("msg"));
        assertEquals(-1, r.getIntExtra("error", 0));
        // The error value -1 appears twice, in the intent's error extra and inside the returnData
        // JSON.
        assertEquals(-1, Funds.result(r.getStringExtra("returnData")).getIntValue("error"));
        assertTrue(a.isFinishing());
        assertEquals(-320, TestSupport.op("OPT=145&userId=" + id).getIntValue("error"));
    }

    @Test
    public void bidResultSendsTheRefreshAndAFailureIsReturned() throws Exception {
        String form = TestSupport.op("OPT=183&money=10&id=" + Funds.user(true, false, false)).getString("submitForm");
        // The form is paid once before the screen opens, so replaying it yields a failure page.
        // The screen still broadcasts refresh_index for a bid and returns error -3.
        Funds.pay(form);
        WebViewPaymentActivity a = open(form, "投标");
        loaded(a, Funds.pay(form));
        assertEquals("订单不存在或已处理", TestSupport.dialog());
        assertTrue(shadowOf(BaseApplication.getInstance()).getBroadcastIntents().stream()
                .anyMatch(i -> "com.quanotix.refresh_index".equals(i.getAction())));
        TestSupport.confirm();
        assertEquals(-3, shadowOf(a).getResultIntent().getIntExtra("error", 0));
    }

    @Test
    public void aPageWithoutAResultIsShownAsItIs() throws Exception {
        String form = TestSupport.op("OPT=183&money=10&id=" + Funds.user(true, false, false)).getString("submitForm");
        WebViewPaymentActivity a = open(form, "充值");
        View w = a.findViewById(R.id.webView);
        // A page with no result structure leaves the screen open and turns the WebView visible. So
        // does a pre block that holds no valid JSON.
        loaded(a, "<head></head><body>Service unavailable</body>");
        TestSupport.await(() -> w.getVisibility() == View.VISIBLE);
        loaded(a, "<body><pre>{oops}</pre></body>");
        TestSupport.await(() -> w.getVisibility() == View.VISIBLE);
        assertFalse(a.isFinishing());
    }

    @Test
    public void loadErrorShowsThePanelWhoseButtonReloads() {
        String form = TestSupport.op("OPT=183&money=10&id=" + Funds.user(true, false, false)).getString("submitForm");
        WebViewPaymentActivity a = open(form, "充值");
        WebView w = a.findViewById(R.id.webView);
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, given here for the /payment URL.
        shadowOf(w).getWebViewClient().onReceivedError(w, -2, "net::ERR", TestSupport.server() + "/payment");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_error).getVisibility());
        ShadowWebView.LoadDataWithBaseURL before = shown(a);
        a.findViewById(R.id.loadErrorBn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.ly_error).getVisibility());
        // assertNotSame shows that the button issued a new loadDataWithBaseURL call with the same
        // form, not just hid the error panel.
        assertNotSame(before, shown(a));
        assertEquals(form, shown(a).data);
    }
}
