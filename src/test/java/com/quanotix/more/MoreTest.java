/*
 * Robolectric tests that open screens from the More list and from the manifest. open() builds
 * whatever activity an intent names and hands it that intent, so a started intent can run as a
 * real activity. The first test clicks the first four More rows in order. It then waits until each
 * page's WebView has been loaded with data holding the expected image URL or heading. The second
 * test opens every activity declared in the manifest with one shared set of extras, and checks
 * that the screens in targets show a title.
 */
package com.quanotix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;
import android.widget.ListView;

import com.quanotix.BaseApplication;
import com.quanotix.activity.MoreActivity;
import com.quanotix.engine.DataHandler;
import com.quanotix.TestSupport;
import com.valrezo.xhw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("unchecked")
public class MoreTest {

    /**
     * Class.forName yields a raw Class, so the cast to Class<Activity> is unchecked; the
     * class-level SuppressWarnings covers it.
     */
    private static Activity open(Intent it) throws Exception {
        return Robolectric.buildActivity((Class<Activity>) Class.forName(it.getComponent().getClassName()), it).setup().get();
    }

    @Test
    public void moreRowsOpenTheTeamAdviserAndProtocolPagesFromTheServer() throws Exception {
        TestSupport.server();
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ListView lv = (ListView) more.findViewById(R.id.more_list);
        // The three arrays below are indexed by row position: row i opens the page titled
        // titles[i], whose WebView has id webViews[i] and whose loaded data contains parts[i]. The
        // two protocol rows share the mWebview id.
        int[] webViews = {R.id.manger_team_webView, R.id.professor_webView, R.id.mWebview, R.id.mWebview};
        String[] titles = {"管理团队", "专家顾问", "注册协议", "借款协议"};
        String[] parts = {DataHandler.DOMAIN + "/public/files/team.png", DataHandler.DOMAIN + "/public/files/professor.png",
                "<h3>注册协议</h3>", "<h3>借款协议</h3>"};
        for (int i = 0; i < titles.length; i++) {
            lv.performItemClick(null, i, i);
            Activity act = open(shadowOf(more).getNextStartedActivity());
            assertEquals(titles[i], TestSupport.text(act, R.id.top_title_tv));
            WebView web = (WebView) act.findViewById(webViews[i]);
            String part = parts[i];
            // The WebView shadow records the last loadDataWithBaseURL call. The content can arrive
            // later, so the condition checks for null before reading data.
            TestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(part));
        }
    }

    @Test
    public void everyActivityInTheManifestOpensAndTargetOnlyScreensShowTheirTitle() throws Exception {
        TestSupport.login("1", "zhangsan");
        List<String> targets = Arrays.asList("InnerMessage", "FundsActivity", "FinancialStatisticalActivity", "RobotBidActivity",
                "CreditorActivity", "WithdrawRecordActivity", "ShowIncomeActivity", "ReviewRuleActivity", "CurrentBillActivity");
        BaseApplication app = BaseApplication.getInstance();
        ActivityInfo[] all = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Requiring more than 50 activities keeps an empty or truncated list from letting the loop
        // pass without opening anything.
        assertTrue(all.length > 50);
        for (ActivityInfo info : all) {
            // with the extras their callers put
            Activity act = open(new Intent().setClassName(app, info.name).putExtra("title", "协议").putExtra("opt", "251")
                    .putExtra("borrowId", "101").putExtra("billId", "1").putExtra("AuditSubjectName", "身份证")
                    .putStringArrayListExtra("image_path", new ArrayList<String>()).putExtra("receiverName", "lisi"));
            // Only the screens named in targets must show a non-empty title. Every other activity
            // only has to get through setup without throwing.
            if (targets.contains(act.getClass().getSimpleName())) {
                assertTrue(info.name, TestSupport.text(act, R.id.top_title_tv).length() > 0);
            }
        }
    }
}
