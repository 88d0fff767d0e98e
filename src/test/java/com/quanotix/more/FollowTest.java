/*
 * Robolectric tests for the followed-users list and for user messaging, each starting logged in as
 * user 1. loaded() opens the list activity and waits until its adapter has rows, and name() reads
 * a row's name from a freshly inflated view. The tests cover unfollowing through confirmation
 * dialogs, and the Volley dispatcher threads the list starts and stops with its lifecycle. They
 * also cover sending a message from a row's mail icon, and the recipient's inbox order after two
 * sends made directly through op 254.
 */
package com.quanotix.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.android.volley.NetworkDispatcher;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.activity.InnerMessage;
import com.quanotix.activity.MainActivity2;
import com.quanotix.activity.MyCollectionlActivity;
import com.quanotix.activity.SendMessageActivity;
import com.valrezo.xhw.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FollowTest {

    @Before
    public void logIn() {
        TestSupport.login("1", "zhangsan");
    }

    /**
     * A new activity is built on every call, so a second call reads the server's current list
     * rather than the first activity's adapter.
     */
    private static ListAdapter loaded() {
        ListView lv = (ListView) Robolectric.buildActivity(MyCollectionlActivity.class).setup().get().findViewById(R.id.more_list);
        // Rows arrive after a network reply, so the live adapter is polled. An empty followed list
        // keeps this wait from ever succeeding.
        TestSupport.await(() -> lv.getAdapter().getCount() > 0);
        return lv.getAdapter();
    }

    private static String name(ListAdapter a, int i) {
        return TestSupport.text(MoreSupport.row(a, i), R.id.name);
    }

    @Test
    public void unfollowingAsksFirstThenRemovesTheFollowOnTheServer() {
        ListAdapter a = loaded();
        // The test reads rows 0 and 1, so the user must follow at least two people.
        int before = a.getCount();
        String name = name(a, 0), second = name(a, 1);
        MoreSupport.row(a, 0).findViewById(R.id.focus).performClick();
        assertEquals("确定取消对" + name + "的关注吗", TestSupport.dialog());
        TestSupport.confirm();
        MoreSupport.row(a, 1).findViewById(R.id.focus).performClick(); // asked before the first answer
        // Row 1 comes from the list as it stood before the first removal, so its dialog opens
        // while the first removal may still be running. The count drops by one after each
        // confirmation; for example, 5 rows become 4 and then 3.
        TestSupport.await(() -> a.getCount() == before - 1);
        TestSupport.confirm();
        TestSupport.await(() -> a.getCount() == before - 2);
        // Reopening the list reloads it from the server, which shows that both unfollows were
        // stored and not only removed from the local adapter.
        ListAdapter again = loaded();
        assertEquals(before - 2, again.getCount());
        for (int i = 0; i < again.getCount(); i++) {
            assertFalse(name.equals(name(again, i)) || second.equals(name(again, i)));
            // Every remaining row must match the old adapter at the same index, so the local list
            // kept the server's order after the removals.
            assertEquals(name(again, i), name(a, i));
        }
    }

    /**
     * Counts every live Volley NetworkDispatcher thread in the JVM, so the test compares against a
     * count taken before the activity exists.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void closingTheListStopsItsRequestThreads() {
        long before = dispatchers();
        ActivityController<MyCollectionlActivity> c = Robolectric.buildActivity(MyCollectionlActivity.class).setup();
        TestSupport.await(() -> dispatchers() > before);
        // Driving the activity through pause, stop and destroy must bring the dispatcher count
        // back to at most its starting value.
        c.pause().stop().destroy();
        TestSupport.await(() -> dispatchers() <= before);
    }

    @Test
    public void theMailIconSendsAMessageToTheFollowedUser() {
        ListAdapter a = loaded();
        // The mail icon starts the compose screen with the row's name as the receiverName extra.
        // That intent is then replayed to build SendMessageActivity.
        MoreSupport.row(a, 0).findViewById(R.id.email).performClick();
        Intent it = shadowOf(BaseApplication.getInstance()).getNextStartedActivity();
        assertEquals(name(a, 0), it.getStringExtra("receiverName"));
        SendMessageActivity act = Robolectric.buildActivity(SendMessageActivity.class, it).setup().get();
        act.findViewById(R.id.msg_send).performClick();
        assertEquals("标题和内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) act.findViewById(R.id.msg_title)).setText("你好");
        ((EditText) act.findViewById(R.id.msg_content)).setText("关注了你的借款");
        // The first send, with an empty title and content, only shows the refusal toast. After
        // both fields are filled, this send must produce the success toast and finish the
        // activity.
        act.findViewById(R.id.msg_send).performClick();
        TestSupport.await(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(act.isFinishing());
    }

    @Test
    public void messagesToAUserAreInHisInboxNewestFirst() {
        // Two messages go to lisi directly through the server op. A third, to a receiver who does
        // not exist, returns its error text in msg.
        TestSupport.op("OPT=254&id=1&receiverName=lisi&title=t1&content=c1");
        TestSupport.op("OPT=254&id=1&receiverName=lisi&title=t2&content=c2");
        assertEquals("收件人不存在", TestSupport.op("OPT=254&id=1&receiverName=nobody&title=t&content=c").getString("msg"));
        // Logging in as user 2 makes lisi the reader. Item 7 of the main list starts the inbox,
        // and that started intent is used to build InnerMessage.
        TestSupport.login("2", "lisi");
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        ((ListView) main.findViewById(R.id.bnList)).performItemClick(null, 7, 7);
        // The inbox is expected to hold two rows. Row 0 must be t2, the later send, which shows
        // newest first; row 1 then carries c1.
        ListAdapter rows = TestSupport.rows(Robolectric.buildActivity(InnerMessage.class, TestSupport.started(main)).setup().get(), 2);
        assertEquals("t2", TestSupport.text(rows, 0, R.id.row_title));
        assertEquals("来自zhangsan", TestSupport.text(rows, 0, R.id.row_value));
        assertEquals("c1", TestSupport.text(rows, 1, R.id.row_info));
    }
}
