/*
 * Robolectric tests for the bill screens: the bill menu, the borrow and invest bill lists, a
 * bill's detail, its periods and history, deal records and call bids. Each test logs a user in
 * through TestSupport, opens a screen with an optional billId extra and waits for the rows served
 * by the test server, using the Bills helpers to reach the list inside the pull-to-refresh view
 * and to build or click its rows. Server state is read before and after actions through
 * TestSupport.op, and refusals are checked through the latest toast or dialog text.
 */
package com.quanotix.bills;

import static com.quanotix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ListView;

import com.quanotix.TestSupport;
import com.quanotix.activity.BillActivity;
import com.quanotix.activity.BorrowBillActivity;
import com.quanotix.activity.CallBidActivity;
import com.quanotix.activity.CurrentBillActivity;
import com.quanotix.activity.CurrentBorrowDetail;
import com.quanotix.activity.DealRecordActivity;
import com.quanotix.activity.FinancialBillDetailActivity;
import com.quanotix.activity.FinancialBillsActivity;
import com.quanotix.activity.HistoryRepaymentActivity;
import com.quanotix.activity.InvestDetailsActivity;
import com.quanotix.view.XListView;
import com.valrezo.xhw.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BillsTest {

    private static <T extends android.app.Activity> T open(Class<T> c, String billId) {
        Intent it = new Intent();
        // The extra is added only when given, so screens opened with null see no billId at all.
        if (billId != null) it.putExtra("billId", billId);
        return Robolectric.buildActivity(c, it).setup().get();
    }

    private static View root(android.app.Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first row whose view shows text under id. */
    private static int find(ListView l, int id, String text) {
        // Rows with a null item are skipped; these are the month header rows, whose views lack the
        // id being read.
        for (int i = 0; i < l.getAdapter().getCount(); i++)
            if (l.getAdapter().getItem(i) != null && text(Bills.row(l, i), id).equals(text)) return i;
        // Failing with the missing text shows which expected row the server reply lacked.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void billMenuOpensItsThreeLists() {
        TestSupport.login("1");
        BillActivity a = open(BillActivity.class, null);
        int[] rows = {R.id.bill_borrow, R.id.bill_financial, R.id.bill_call};
        Class<?>[] targets = {BorrowBillActivity.class, FinancialBillsActivity.class, CallBidActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(targets[i].getName(), TestSupport.started(a).getComponent().getClassName());
        }
    }

    @Test
    public void aRepaymentChangesTheBillStatusAndTheBalance() {
        TestSupport.login("1");
        BorrowBillActivity a = open(BorrowBillActivity.class, null);
        ListView l = Bills.rows(root(a), 5);
        // Row 0 is a month header: it has no item, and its first child shows a year and month such
        // as 2015年03月.
        assertNull(l.getAdapter().getItem(0));
        assertTrue(((TextView) ((ViewGroup) Bills.row(l, 0)).getChildAt(0)).getText().toString().matches("\\d{4}年\\d{2}月"));
        int pos = find(l, R.id.tv_bill_title, "车辆抵押借款 第3期");
        assertEquals("未还", text(Bills.row(l, pos), R.id.tv_normal_type));
        // The balance is read straight from the server so the repayment can be checked
        // independently of the screen.
        double before = TestSupport.op("OPT=33&id=1&creditorId=1").getDoubleValue("availableBalance");

        Bills.click(l, pos);
        // Clicking an unpaid bill asks for confirmation with the amount due, 1050.5.
        assertEquals("确认还款1050.5元?", TestSupport.dialog());
        TestSupport.confirm();
        TestSupport.await(() -> "还款成功".equals(ShadowToast.getTextOfLatestToast()));
        // The balance must drop by exactly the repaid 1050.5, within a 0.001 tolerance for double
        // rounding.
        assertEquals(before - 1050.5, TestSupport.op("OPT=33&id=1&creditorId=1").getDoubleValue("availableBalance"), 0.001);
        // The refresh callback is called directly instead of simulating a pull gesture.
        a.onPullDownToRefresh(null);
        // pos stays valid because the reloaded list keeps the same row order.
        TestSupport.await(() -> text(Bills.row(l, pos), R.id.tv_normal_type).equals("已还"));
        // Repeating the operation directly against the server now returns error -3.
        assertEquals(-3, TestSupport.op("OPT=234&id=1&billId=3").getIntValue("error"));
    }

    @Test
    public void anEmptyBillListShowsNoRows() {
        TestSupport.login("2");
        BorrowBillActivity a = open(BorrowBillActivity.class, null);
        // User 2 has no bills, so the screen reports an empty result and the adapter holds zero
        // rows.
        TestSupport.await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Bills.list(root(a)).getAdapter().getCount());
    }

    @Test
    public void investBillsUnderMonthHeadersOpenTheirDetail() {
        TestSupport.login("1");
        FinancialBillsActivity a = open(FinancialBillsActivity.class, null);
        ListView l = Bills.rows(root(a), 2);
        assertNull(l.getAdapter().getItem(0));
        int pos = find(l, R.id.tv_bill_title, "车辆抵押借款 第3期");
        assertEquals("未收款", text(Bills.row(l, pos), R.id.tv_normal_type));
        Bills.click(l, pos);
        Intent it = TestSupport.started(a);
        assertEquals(FinancialBillDetailActivity.class.getName(), it.getComponent().getClassName());
        // billId is passed on as the string "T2015001".
        assertEquals("T2015001", it.getStringExtra("billId"));
    }

    @Test
    public void billDetailShowsTheBillAndOpensItsRows() {
        TestSupport.login("1");
        FinancialBillDetailActivity a = open(FinancialBillDetailActivity.class, "T2015001");
        // The bill number appears only after the server reply, so it is what the test waits on.
        TestSupport.await(() -> text(root(a), R.id.financia_bill_detail_billNo).equals("T2015001"));
        assertEquals("尊敬的zhangsan用户", text(root(a), R.id.financia_bill_detail_userName));
        int[] rows = {R.id.financia_bill_detail_cur_bill_detail, R.id.financia_bill_detail_dueDate,
                R.id.financia_bill_detail_cur_bill_history};
        Class<?>[] targets = {CurrentBillActivity.class, CurrentBorrowDetail.class, HistoryRepaymentActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            Intent it = TestSupport.started(a);
            assertEquals(targets[i].getName(), it.getComponent().getClassName());
            // Each of the three rows forwards the same billId to its screen.
            assertEquals("T2015001", it.getStringExtra("billId"));
        }

        // User 999 makes the server refuse the request, and the screen answers with the expiry
        // dialog instead of data.
        TestSupport.login("999");
        open(FinancialBillDetailActivity.class, "T2015001");
        assertEquals("登录已过期，请重新登录", TestSupport.dialog());
    }

    @Test
    public void aBillsPeriodsAndItsHistory() {
        TestSupport.login("1");
        ListView periods = Bills.rows(root(open(CurrentBorrowDetail.class, "T2015001")), 3);
        assertEquals("已还", text(Bills.row(periods, 0), R.id.tv_normal_type));
        assertEquals("未还", text(Bills.row(periods, 2), R.id.tv_normal_type));
        // Amounts are shown with a ￥ prefix and one decimal, unlike the grouped two-decimal format
        // of the transfer screens.
        assertEquals("￥12108.0", text(Bills.row(periods, 2), R.id.tv_borrow_num));
        ListView history = Bills.rows(root(open(HistoryRepaymentActivity.class, "T2015001")), 2);
        assertEquals(2, history.getAdapter().getCount());
        assertEquals("已收款", text(Bills.row(history, 1), R.id.tv_normal_type));
        assertEquals("￥108.0", text(Bills.row(history, 1), R.id.tv_borrow_num));
    }

    @Test
    public void dealRecordsShowTheUsersInvestments() {
        TestSupport.login("1");
        ListView l = Bills.rows(root(open(DealRecordActivity.class, null)), 3);
        int pos = find(l, R.id.recrods_bid_num, "T2015001");
        assertEquals("￥12000.0", text(Bills.row(l, pos), R.id.recrods_bid_title));
        assertEquals("转让中", text(Bills.row(l, pos), R.id.recrods_bid_type));
        assertEquals("正常", text(Bills.row(l, find(l, R.id.recrods_bid_num, "R1")), R.id.recrods_bid_type));
    }

    @Test
    public void callBidsListTheLoansAndOpenTheirDetails() {
        TestSupport.login("1");
        CallBidActivity a = open(CallBidActivity.class, null);
        XListView l = (XListView) a.findViewById(R.id.lv_call_bid);
        // XListView is read directly rather than through Bills, and its adapter may be null until
        // the first reply.
        TestSupport.await(() -> l.getAdapter() != null && l.getAdapter().getCount() >= 4);
        View row = l.getAdapter().getView(1, null, l);
        assertEquals("餐饮店周转借款", text(row, R.id.tv_bid_title));
        assertEquals("需提交资料:  5", text(row, R.id.tv_weitijiao));
        l.performItemClick(row, 1, 1);
        Intent it = TestSupport.started(a);
        assertEquals(InvestDetailsActivity.class.getName(), it.getComponent().getClassName());
        assertEquals("101", it.getStringExtra("borrowId"));
        assertEquals(0, it.getIntExtra("page_type", -1));

        // Changing the stored request parameters makes the next page request come from user 999,
        // which the server refuses.
        ReflectionHelpers.<Map<String, String>>getField(a, "auditParams").put("id", "999"); // the next page is refused
        a.onLoadMore();
        TestSupport.idle(1000);
        assertEquals(a.getString(R.string.please_login_expired), TestSupport.dialog());
        // The page counter stays at 1 because the refused page is not counted.
        assertEquals(1, (int) ReflectionHelpers.getField(a, "page"));

        TestSupport.login("2");
        open(CallBidActivity.class, null);
        // User 2 has no call bids, which produces the empty-content toast.
        TestSupport.await(() -> "暂无内容".equals(ShadowToast.getTextOfLatestToast()));
    }
}
