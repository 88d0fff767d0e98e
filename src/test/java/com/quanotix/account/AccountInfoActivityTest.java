/*
 * Drives the account details flow end to end: gets a fresh user from the stub server's service
 * call, opens the details screen from the drawer's ninth entry and checks the shown name and
 * recommender. It then hands back a picked image file as a result and follows the new avatar path
 * to the server, the app's current user and the drawer's image loader.
 */
package com.quanotix.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.AccountInfoActivity;
import com.quanotix.activity.MainActivity2;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.valrezo.xhw.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AccountInfoActivityTest {

    @Test
    public void showsTheDetailsAndANewAvatarReachesServerUserAndDrawer() throws Exception {
        // A nanoTime suffix keeps the name unused on a server that lives for the whole JVM.
        String name = "info" + System.nanoTime();
        // The reply's user object is parsed into the app's User class and becomes the current
        // user.
        User user = JSON.parseObject(TestSupport.op("OPT=201&username=" + name + "&password=pw&recommendName=lisi")
                .getJSONObject("user").toString(), User.class);
        BaseApplication app = BaseApplication.getInstance();
        app.setUser(user);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((ListView) main.findViewById(R.id.bnList)).performItemClick(null, 8, 8);
        ShadowActivity.IntentForResult opened = shadowOf(main).getNextStartedActivityForResult();

        AccountInfoActivity info = Robolectric.buildActivity(AccountInfoActivity.class, opened.intent).setup().get();
        TextView recommend = (TextView) info.findViewById(R.id.info_recommend);
        TestSupport.await(() -> recommend.getText().toString().equals("推荐人：lisi"));
        assertEquals("用户名：" + name, ((TextView) info.findViewById(R.id.info_name)).getText().toString());

        info.findViewById(R.id.info_head).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(info.getCacheDir(), "picked.png");
        Files.write(png.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        String before = user.getHeadImg();
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Waits until the current user's headImg differs from its value before the pick; head then
        // holds the new path.
        TestSupport.await(() -> !before.equals(app.getCurrentUser().getHeadImg()));
        String head = app.getCurrentUser().getHeadImg();
        assertEquals(Activity.RESULT_OK, shadowOf(info).getResultCode());
        // The server's OPT=200 lookup for the same name must return the same path, showing that
        // the change reached the server.
        assertEquals(head, TestSupport.op("OPT=200&username=" + name + "&password=pw").getJSONObject("user").getString("headImg"));

        // Handing the result to the main screen makes it reload the avatar; the image loader's
        // pending URI for userImage must start with the domain plus the new path.
        shadowOf(main).receiveResult(opened.intent, Activity.RESULT_OK, null);
        String loading = ImageLoader.getInstance().getLoadingUriForView((ImageView) main.findViewById(R.id.userImage));
        assertTrue(loading, loading.startsWith(DataHandler.DOMAIN + head));
    }
}
