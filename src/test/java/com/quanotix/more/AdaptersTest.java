/*
 * Robolectric tests for two list adapters. In the first, a review-materials adapter labels each
 * material by whether it was submitted; its row button either opens an action sheet or walks a
 * file picker, and the chosen file is uploaded. In the second, a waiting-bid adapter binds a bid's
 * title, material counts, progress and image. The first test hosts the adapter in a bare
 * FragmentActivity and records every message it sends back through a Handler. It checks the upload
 * end to end by downloading the returned path from DataHandler.DOMAIN and comparing the bytes.
 */
package com.quanotix.more;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.adapter.ReviewListAdapter;
import com.quanotix.adapter.WaitFullBidAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.StuffInApply;
import com.quanotix.entity.WaitFullBidData;
import com.valrezo.xhw.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    @Test
    public void materialsShowTheirStateAndAPickedFileReachesTheServer() throws Exception {
        TestSupport.login("1", "zhangsan");
        FragmentActivity act = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<Message> replies = new ArrayList<>();
        // The handler runs on the test's main looper. Each message is copied with
        // Message.obtain(msg) because the looper recycles the original after handleMessage
        // returns, which would clear what and obj in a kept reference.
        Handler caller = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                replies.add(Message.obtain(msg));
            }
        };
        // The first material is committed with type 1 and the second is uncommitted with type 2,
        // so the two rows below are expected to show the two different state labels.
        ReviewListAdapter a = new ReviewListAdapter(act, Arrays.asList(stuff("身份证", true, 1), stuff("收入证明", false, 2)), caller);
        View card = MoreSupport.row(a, 0), income = MoreSupport.row(a, 1);
        assertEquals("身份证", TestSupport.text(card, R.id.tv_one));
        assertEquals("已提交", TestSupport.text(card, R.id.mage));
        assertEquals("未提交", TestSupport.text(income, R.id.mage));

        // The first row's button must show an action sheet with an album entry, and the adapter's
        // dismissDialog must close that same dialog.
        card.findViewById(R.id.bn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && sheet.findViewById(R.id.actionsheet_album) != null);
        a.dismissDialog();
        assertFalse(sheet.isShowing());

        // A small known payload is written into the app's files directory so the picker walk can
        // reach it and the upload can be compared byte for byte.
        byte[] bytes = "payslip 2024".getBytes("UTF-8");
        Files.write(new File(act.getFilesDir(), "income.txt").toPath(), bytes);
        income.findViewById(R.id.bn).performClick();
        // dir starts empty so the loop runs at least once. Each round reads the latest
        // AlertDialog's title as the directory it lists. For a title /a and a target /a/b/files,
        // the next pick is b/ and the walk descends. A title not on the target path picks .. to
        // climb. Once the title equals the target, income.txt is picked and the loop ends.
        String target = act.getFilesDir().getAbsolutePath(), dir = "";
        while (!dir.equals(target)) { // from the storage root up and down to the files dir, then the file
            TestSupport.idle(0);
            ShadowAlertDialog d = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            dir = d.getTitle().toString();
            String next = dir.equals(target) ? "income.txt"
                    : target.startsWith(dir + "/") ? target.substring(dir.length() + 1).split("/")[0] + "/" : "..";
            // Items are looked up by exact label, so a listing must name directories with a
            // trailing slash and the parent as ..
            d.clickOnItem(Arrays.asList(d.getItems()).indexOf(next));
        }
        // The upload reply arrives asynchronously, so the test waits until the handler has
        // recorded at least one message.
        TestSupport.await(() -> !replies.isEmpty());
        // curPosition must be the row whose button started the pick, here the second row at index
        // 1.
        assertEquals(1, a.getCurPosition());
        // The test expects what to be -1 and obj to be a JSONObject whose path field is relative
        // to DataHandler.DOMAIN.
        assertEquals(-1, replies.get(0).what);
        String path = ((JSONObject) replies.get(0).obj).getString("path");
        // Fetching the stored file over the server URL proves the bytes reached the server.
        // Try-with-resources closes the stream even when the comparison fails.
        try (InputStream in = new URL(DataHandler.DOMAIN + path).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }
    }

    /**
     * The bid is built from setters alone, without a server. The row prefixes the counts with
     * fixed labels: product_item_count 3 goes to tv_weitijiao, user_item_count 1 to tv_weitongguo,
     * and loan_schedule 45 is shown as 45%.
     */
    @Test
    public void waitingBidsShowTitleCountsAndProgress() {
        WaitFullBidData bid = new WaitFullBidData();
        bid.setTitle("周转标");
        bid.setProduct_item_count(3);
        bid.setUser_item_count(1);
        bid.setLoan_schedule(45);
        bid.setImage_filename("/images?uuid=bid1");
        View row = MoreSupport.row(new WaitFullBidAdapter(BaseApplication.getInstance(), Arrays.asList(bid)), 0);
        assertEquals("周转标", TestSupport.text(row, R.id.tv_bid_title));
        assertEquals("需提交资料: 3", TestSupport.text(row, R.id.tv_weitijiao));
        assertEquals("已提交资料: 1", TestSupport.text(row, R.id.tv_weitongguo));
        assertEquals("45%", TestSupport.text(row, R.id.waitfullbid_schedule));
        // ImageLoader records the URI it is loading for the ImageView. The relative image_filename
        // must be prefixed with DataHandler.DOMAIN, and startsWith allows anything the adapter
        // appends after it.
        String img = ImageLoader.getInstance().getLoadingUriForView((ImageView) row.findViewById(R.id.waitfullbid_type));
        assertTrue(img, img.startsWith(DataHandler.DOMAIN + "/images?uuid=bid1"));
    }

    /**
     * Builds a material with only the three fields the adapter test sets: name, committed flag and
     * type.
     */
    private static StuffInApply stuff(String name, boolean commit, int type) {
        StuffInApply s = new StuffInApply();
        s.setName(name);
        s.setCommit(commit);
        s.setType(type);
        return s;
    }
}
