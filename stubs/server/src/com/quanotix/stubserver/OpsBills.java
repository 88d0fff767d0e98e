/*
 * Answers the debt-transfer, loan, bill and record OPT codes over data loaded from bills.json,
 * turning its relative hours and days into absolute times at construction. Investments are the
 * seeded ones plus those rebuilt on each call from the invest area's records. Schedule splits each
 * investment into 30-day periods with interest, or a single period for other units, with the
 * principal on the last. Periods, income, receivable, current and statistics all derive from that
 * schedule against the current clock, and auction bids change balances through Ops.move, giving
 * the outbid leader his money back.
 */
package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in server: the operations of debt transfers, loans, bills and records, over the shared state in Ops. */
class OpsBills {
    static final long DAY = 86400000L;
    final Ops s;
    final JSONArray transfers, loanTypes, loans, borrowBills, invests;

    OpsBills(Ops s) {
        this.s = s;
        JSONObject d = Ops.load("bills");
        transfers = d.getJSONArray("transfers");
        loanTypes = d.getJSONArray("loanTypes");
        loans = d.getJSONArray("loans");
        borrowBills = d.getJSONArray("borrowBills");
        invests = d.getJSONArray("invests");
        long now = System.currentTimeMillis();
        for (int i = 0; i < transfers.size(); i++)
            transfers.getJSONObject(i).put("end", now + transfers.getJSONObject(i).getLongValue("end_hours") * 3600000L);
        for (int i = 0; i < borrowBills.size(); i++)
            borrowBills.getJSONObject(i).put("time", now + borrowBills.getJSONObject(i).getLongValue("days") * DAY);
        for (int i = 0; i < invests.size(); i++)
            invests.getJSONObject(i).put("time", now + invests.getJSONObject(i).getLongValue("days") * DAY);
    }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            case "33": return auctionLimits(p);
            case "34": return auctionBid(p);
            case "36": return billDetail(p);
            case "91": return callBids(p);
            case "230": return Ops.page(mine(transfers, null, this::debt), p);
            case "231": return debt(transfer(Ops.need(p, "creditorId")));
            case "232": return Ops.list(loanTypes);
            case "233": return Ops.list(mine(borrowBills, s.user(p, "id"), this::borrowBill));
            case "234": return repay(p);
            case "235": return Ops.list(sorted(mine(invests(), s.user(p, "id"), this::investBill)));
            case "236": return Ops.list(periods(invest(Ops.need(p, "billId")), false));
            case "237": return Ops.list(periods(invest(Ops.need(p, "billId")), true));
            case "238": return Ops.list(mine(invests(), s.user(p, "id"), this::record));
            case "239": return Ops.list(income(s.user(p, "id")));
            case "240": return Ops.list(current(s.user(p, "id"), Ops.need(p, "billId")));
            case "262": return creditor(s.user(p, "id"));
            case "263": return Ops.list(statistics(s.user(p, "id")));
            default: return null;
        }
    }

    /** The rows of all that belong to u (every row when u is null), each through f. */
    JSONArray mine(JSONArray all, JSONObject u, java.util.function.Function<JSONObject, JSONObject> f) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < all.size(); i++)
            if (u == null || all.getJSONObject(i).getString("user_id").equals(u.getString("id"))) a.add(f.apply(all.getJSONObject(i)));
        return a;
    }

    static JSONObject byId(JSONArray all, String key, String id, String msg) {
        for (int i = 0; i < all.size(); i++)
            if (all.getJSONObject(i).getString(key).equals(id)) return all.getJSONObject(i);
        throw new Ops.Err(-3, msg);
    }

    JSONObject transfer(String id) { return byId(transfers, "id", id, "债权不存在"); }

    JSONObject invest(String no) { return byId(invests(), "no", no, "账单不存在"); }

    /** Every investment: the older ones of bills.json, then the invest area's records (op 16 adds to them). */
    JSONArray invests() {
        JSONArray a = new JSONArray();
        a.addAll(invests);
        for (int i = 0; i < s.invest.records.size(); i++) {
            JSONObject r = s.invest.records.getJSONObject(i), u = s.find("username", r.getString("name"));
            if (u != null) a.add(new JSONObject().fluentPut("no", "R" + (i + 1)).fluentPut("user_id", u.getString("id"))
                    .fluentPut("bid", r.getString("bid")).fluentPut("amount", r.getDoubleValue("invest_amount")).fluentPut("time", r.getLongValue("ms")));
        }
        return a;
    }

    static JSONArray sorted(JSONArray a) {
        a.sort(Comparator.comparingLong(o -> ((JSONObject) o).getJSONObject("repayment_time").getLongValue("time")));
        return a;
    }

    boolean open(JSONObject t) { return t.getIntValue("status") == 1 && t.getLongValue("end") > System.currentTimeMillis(); }

    /** The lowest bid accepted now: the start price, then above the current price. */
    static int floor(JSONObject t) {
        return t.getIntValue("join_times") == 0 ? t.getIntValue("transfer_price") : t.getIntValue("max_price") + 1;
    }

    JSONObject debt(JSONObject t) {
        JSONObject j = new JSONObject(true);
        for (String k : new String[]{"id", "title", "transfer_reason", "debt_amount", "transfer_price", "max_price", "join_times"})
            j.put(k, t.get(k));
        j.put("status", open(t) ? 1 : 2);
        j.put("end_time", Ops.time(t.getLongValue("end")));
        JSONObject b = s.bid(t.getString("bid"));
        j.put("apr", b.get("apr"));
        j.put("period", b.get("period"));
        j.put("period_unit", b.get("period_unit"));
        return j;
    }

    // 33: auction limits
    JSONObject auctionLimits(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), t = transfer(Ops.need(p, "creditorId"));
        return Ops.reply(-1, "").fluentPut("ipsAcctNo", u.getBooleanValue("ipsAcctNo"))
                .fluentPut("availableBalance", u.getDoubleValue("balance"))
                .fluentPut("auctionBasePrice", floor(t)).fluentPut("principal", t.getIntValue("debt_amount"));
    }

    // 34: auction bid: raises the current price and the join count; the leading bid's amount is held from the balance
    // (the one it outbids is given back)
    JSONObject auctionBid(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), t = transfer(Ops.need(p, "creditorId"));
        int amount = Integer.parseInt(Ops.need(p, "amount"));
        if (!open(t)) throw new Ops.Err(-3, "竞拍已结束");
        if (amount < floor(t) || amount > t.getIntValue("debt_amount"))
            throw new Ops.Err(-3, "竞拍金额须在" + floor(t) + "元至" + t.getIntValue("debt_amount") + "元之间");
        JSONObject leader = s.find("id", t.getString("bidder"));
        if (u.getDoubleValue("balance") + (leader == u ? t.getIntValue("max_price") : 0) < amount)
            throw new Ops.Err(-999, "余额不足，请先充值");
        if (leader != null) s.move(leader, t.getIntValue("max_price"), "竞拍解冻");
        s.move(u, -amount, "竞拍冻结");
        JSONArray bidders = (JSONArray) t.computeIfAbsent("bidders", k -> new JSONArray());
        if (!bidders.contains(u.getString("id"))) bidders.add(u.getString("id"));
        t.put("max_price", amount);
        t.put("join_times", t.getIntValue("join_times") + 1);
        t.put("bidder", u.getString("id"));
        return Ops.reply(-1, "竞拍成功");
    }

    // 262: the debts u sells (those of his investments) and those he has bid for
    JSONObject creditor(JSONObject u) {
        JSONArray sells = new JSONArray(), buys = new JSONArray();
        for (int i = 0; i < transfers.size(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            JSONArray bidders = t.getJSONArray("bidders");
            if (t.containsKey("no") && invest(t.getString("no")).getString("user_id").equals(u.getString("id"))) sells.add(creditorRow(t));
            if (bidders != null && bidders.contains(u.getString("id"))) buys.add(creditorRow(t));
        }
        return Ops.reply(-1, "").fluentPut("transfer", sells).fluentPut("assignee", buys);
    }

    /** A debt with its auction status (PersonUtils.getCreditorStatus: 1 open, 3 sold, 2 ended unsold), days left and prices. */
    JSONObject creditorRow(JSONObject t) {
        long left = Math.max(0, t.getLongValue("end") - System.currentTimeMillis());
        return new JSONObject(true).fluentPut("id", t.getIntValue("id")).fluentPut("title", t.getString("title"))
                .fluentPut("pro_state", open(t) ? 1 : t.getIntValue("join_times") > 0 ? 3 : 2)
                .fluentPut("day", (left + DAY - 1) / DAY + "天").fluentPut("type_state", open(t) ? 1 : 0)
                .fluentPut("transfer", t.getIntValue("transfer_price")).fluentPut("highest", t.getIntValue("max_price"));
    }

    // 263: u's investment statistics by month: investments made (count, sum, average term in months), interest received,
    // what fell due and the share of it received
    JSONArray statistics(JSONObject u) {
        Map<String, double[]> months = new TreeMap<>();
        SimpleDateFormat month = new SimpleDateFormat("yyyy-M-1");
        for (Object o : mine(invests(), u, v -> v)) {
            JSONObject inv = (JSONObject) o, b = s.bid(inv.getString("bid"));
            double[] m = months.computeIfAbsent(month.format(new Date(inv.getLongValue("time"))), k -> new double[6]);
            m[0]++;
            m[1] += inv.getDoubleValue("amount");
            m[2] += b.getIntValue("period_unit") == 0 ? b.getIntValue("period") : b.getIntValue("period") / 30.0;
            for (double[] q : schedule(inv)) {
                double[] d = months.computeIfAbsent(month.format(new Date((long) q[0])), k -> new double[6]);
                boolean paid = q[0] < System.currentTimeMillis();
                d[3] += paid ? q[1] : 0;
                d[4] += q[1] + q[2];
                d[5] += paid ? q[1] + q[2] : 0;
            }
        }
        JSONArray rows = new JSONArray();
        for (Map.Entry<String, double[]> e : months.entrySet()) {
            double[] m = e.getValue();
            rows.add(new JSONObject(true).fluentPut("date", e.getKey()).fluentPut("count", (int) m[0])
                    .fluentPut("borrow_money", String.format("%.2f", m[1])).fluentPut("borrow_month", m[0] == 0 ? 0 : Math.round(m[2] / m[0]))
                    .fluentPut("money", Math.round(m[3] * 100) / 100.0).fluentPut("sum", Math.round(m[4] * 100) / 100.0)
                    .fluentPut("repay", (m[4] == 0 ? 0 : Math.round(m[5] * 100 / m[4])) + "%"));
        }
        return rows;
    }

    JSONObject borrowBill(JSONObject b) {
        JSONObject j = new JSONObject(true);
        for (String k : new String[]{"id", "title", "is_overdue", "status", "repayment_amount"}) j.put(k, b.get(k));
        j.put("repayment_time", Ops.time(b.getLongValue("time")));
        return j;
    }

    // 234: repay a borrow bill from the balance
    JSONObject repay(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), b = byId(borrowBills, "id", Ops.need(p, "billId"), "账单不存在");
        if (!b.getString("user_id").equals(u.getString("id"))) throw new Ops.Err(-3, "账单不存在");
        if (!u.getBooleanValue("ipsAcctNo")) throw new Ops.Err(-31, "您未开通资金托管账号");
        if (!u.getBooleanValue("authorised")) throw new Ops.Err(-32, "请先授权");
        if (!b.getString("status").startsWith("-")) throw new Ops.Err(-3, "该账单已还款");
        double amount = b.getDoubleValue("repayment_amount");
        if (u.getDoubleValue("balance") < amount) throw new Ops.Err(-999, "余额不足，请先充值");
        s.move(u, -amount, "还款");
        b.put("status", "0");
        return Ops.reply(-1, "还款成功");
    }

    /** The periods of an investment as {due, interest, principal}: interest each month, the principal with the last. */
    List<double[]> schedule(JSONObject inv) {
        JSONObject b = s.bid(inv.getString("bid"));
        boolean months = b.getIntValue("period_unit") == 0;
        int n = months ? b.getIntValue("period") : 1;
        double amount = inv.getDoubleValue("amount"), apr = b.getDoubleValue("apr") / 100;
        double interest = Math.round((months ? amount * apr / 12 : amount * apr * b.getIntValue("period") / 365) * 100) / 100.0;
        List<double[]> a = new ArrayList<>();
        for (int i = 1; i <= n; i++)
            a.add(new double[]{inv.getLongValue("time") + (months ? i * 30L : b.getIntValue("period")) * DAY, interest, i == n ? amount : 0});
        return a;
    }

    /** The repayment periods of an investment, all of them or only the received ones (past). */
    JSONArray periods(JSONObject inv, boolean past) {
        String title = s.bid(inv.getString("bid")).getString("title");
        List<double[]> ps = schedule(inv);
        JSONArray a = new JSONArray();
        for (int i = 1; i <= ps.size(); i++) {
            long due = (long) ps.get(i - 1)[0];
            double sum = Math.round((ps.get(i - 1)[1] + ps.get(i - 1)[2]) * 100) / 100.0;
            boolean paid = due < System.currentTimeMillis();
            if (past && !paid) continue;
            JSONObject j = new JSONObject(true);
            if (past) {
                j.put("borrowTitle", title + " 第" + i + "期");
                j.put("isOverdue", 0);
                j.put("isRepay", 0);
                j.put("repayAmount", sum);
            } else {
                j.put("billtitle", title + " 第" + i + "期");
                j.put("billamount", String.valueOf(sum));
                j.put("repaymenttime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(due)));
                j.put("overduemark", "0");
                j.put("status", paid ? "0" : "-1");
                j.put("due", due);
            }
            a.add(j);
        }
        return a;
    }

    /** What u's investments still have to pay him. */
    double receivable(JSONObject u) {
        double sum = 0;
        for (Object inv : mine(invests(), u, v -> v))
            for (double[] q : schedule((JSONObject) inv)) if (q[0] >= System.currentTimeMillis()) sum += q[1] + q[2];
        return Math.round(sum * 100) / 100.0;
    }

    /** The interest u has received on his investments: a row a received period, newest first. */
    JSONArray income(JSONObject u) {
        JSONArray rows = new JSONArray();
        for (Object o : mine(invests(), u, v -> v)) {
            List<double[]> ps = schedule((JSONObject) o);
            for (int i = 1; i <= ps.size(); i++)
                if (ps.get(i - 1)[0] < System.currentTimeMillis())
                    rows.add(Ops.row(s.bid(((JSONObject) o).getString("bid")).getString("title") + " 第" + i + "期",
                            String.format("%.2f", ps.get(i - 1)[1]), "", (long) ps.get(i - 1)[0]));
        }
        rows.sort(Comparator.comparingLong(r -> -((JSONObject) r).getJSONObject("time").getLongValue("time")));
        return rows;
    }

    /** The sum of u's received interest. */
    double earned(JSONObject u) {
        double sum = 0;
        for (Object r : income(u)) sum += ((JSONObject) r).getDoubleValue("value");
        return Math.round(sum * 100) / 100.0;
    }

    /** u's unpaid borrow bills. */
    double owed(JSONObject u) {
        double sum = 0;
        for (Object b : mine(borrowBills, u, v -> v))
            if (((JSONObject) b).getString("status").startsWith("-")) sum += ((JSONObject) b).getDoubleValue("repayment_amount");
        return Math.round(sum * 100) / 100.0;
    }

    /** The money held for u: his leading bids on open auctions. */
    double frozen(JSONObject u) {
        double sum = 0;
        for (int i = 0; i < transfers.size(); i++) {
            JSONObject t = transfers.getJSONObject(i);
            if (open(t) && u.getString("id").equals(t.getString("bidder"))) sum += t.getIntValue("max_price");
        }
        return sum;
    }

    // 240: a bill's current period (the next to receive, or the last once all are received), row by row
    JSONArray current(JSONObject u, String no) {
        JSONObject inv = invest(no);
        if (!inv.getString("user_id").equals(u.getString("id"))) throw new Ops.Err(-3, "账单不存在");
        List<double[]> ps = schedule(inv);
        int i = 0;
        while (i < ps.size() - 1 && ps.get(i)[0] < System.currentTimeMillis()) i++;
        double[] q = ps.get(i);
        JSONArray rows = new JSONArray();
        rows.add(Ops.row("期数", "第" + (i + 1) + "期/共" + ps.size() + "期", "", 0));
        rows.add(Ops.row("本金", String.format("%.2f", q[2]), "", 0));
        rows.add(Ops.row("利息", String.format("%.2f", q[1]), "", 0));
        rows.add(Ops.row("本期应收", String.format("%.2f", q[1] + q[2]), "", 0));
        rows.add(Ops.row("到期日", new SimpleDateFormat("yyyy-MM-dd").format(new Date((long) q[0])), "", 0));
        rows.add(Ops.row("状态", q[0] < System.currentTimeMillis() ? "已收" : "未收", "", 0));
        return rows;
    }

    // an invest bill: the investment's next receivable period, or its last one once all are received
    JSONObject investBill(JSONObject inv) {
        JSONArray ps = periods(inv, false);
        JSONObject next = ps.getJSONObject(ps.size() - 1);
        for (int i = ps.size() - 1; i >= 0; i--)
            if (!ps.getJSONObject(i).getString("status").equals("0")) next = ps.getJSONObject(i);
        return new JSONObject(true).fluentPut("id", inv.getString("no")).fluentPut("title", next.getString("billtitle"))
                .fluentPut("status", next.getString("status").equals("0") ? 0 : -1)
                .fluentPut("income_amounts", Double.valueOf(next.getString("billamount")))
                .fluentPut("repayment_time", Ops.time(next.getLongValue("due")));
    }

    // 36: bill detail
    JSONObject billDetail(Map<String, String> p) {
        JSONObject u = s.user(p, "user_id"), inv = invest(Ops.need(p, "billId"));
        if (!inv.getString("user_id").equals(u.getString("id"))) throw new Ops.Err(-3, "账单不存在");
        return Ops.reply(-1, "").fluentPut("billTitle", s.bid(inv.getString("bid")).getString("title") + " 理财账单")
                .fluentPut("billNo", inv.getString("no")).fluentPut("platformName", "Quanotix")
                .fluentPut("hotline", "400-800-8888").fluentPut("userName", u.getString("username"))
                .fluentPut("billDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
    }

    JSONObject record(JSONObject inv) {
        int status = 0;
        for (int i = 0; i < transfers.size(); i++)
            if (inv.getString("no").equals(transfers.getJSONObject(i).getString("no"))) status = open(transfers.getJSONObject(i)) ? 1 : -1;
        return new JSONObject(true).fluentPut("no", inv.getString("no")).fluentPut("invest_amount", inv.getDoubleValue("amount"))
                .fluentPut("transfer_status", status).fluentPut("time", Ops.time(inv.getLongValue("time")));
    }

    // 91: the user's loans being called for
    JSONObject callBids(Map<String, String> p) {
        JSONArray a = mine(loans, s.user(p, "id"), l -> {
            JSONObject b = s.bid(l.getString("bid"));
            return new JSONObject(true).fluentPut("id", b.getString("id")).fluentPut("title", b.getString("title"))
                    .fluentPut("small_image_filename", Ops.img(b.getString("type_image")))
                    .fluentPut("product_item_count", l.getString("items")).fluentPut("user_item_count_false", l.getString("failed"))
                    .fluentPut("loan_schedule", (int) Ops.schedule(b));
        });
        JSONObject r = Ops.page(a, p);
        return r.fluentPut("page", r.remove("list"));
    }
}
