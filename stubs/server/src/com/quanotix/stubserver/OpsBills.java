package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** Stand-in server: the operations of debt transfers, loans, bills and records (issue 8), over the shared state in Ops. */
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
        a.sort(java.util.Comparator.comparingLong(o -> ((JSONObject) o).getJSONObject("repayment_time").getLongValue("time")));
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

    // 34: auction bid: raises the current price and the join count
    JSONObject auctionBid(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), t = transfer(Ops.need(p, "creditorId"));
        int amount = Integer.parseInt(Ops.need(p, "amount"));
        if (!open(t)) throw new Ops.Err(-3, "竞拍已结束");
        if (amount < floor(t) || amount > t.getIntValue("debt_amount"))
            throw new Ops.Err(-3, "竞拍金额须在" + floor(t) + "元至" + t.getIntValue("debt_amount") + "元之间");
        if (u.getDoubleValue("balance") < amount) throw new Ops.Err(-999, "余额不足，请先充值");
        t.put("max_price", amount);
        t.put("join_times", t.getIntValue("join_times") + 1);
        t.put("bidder", u.getString("id"));
        return Ops.reply(-1, "竞拍成功");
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
        u.put("balance", Math.round((u.getDoubleValue("balance") - amount) * 100) / 100.0);
        b.put("status", "0");
        return Ops.reply(-1, "还款成功");
    }

    /** The repayment periods of an investment: interest each month, the principal with the last one. */
    JSONArray periods(JSONObject inv, boolean past) {
        JSONObject b = s.bid(inv.getString("bid"));
        boolean months = b.getIntValue("period_unit") == 0;
        int n = months ? b.getIntValue("period") : 1;
        double amount = inv.getDoubleValue("amount"), apr = b.getDoubleValue("apr") / 100;
        double interest = months ? amount * apr / 12 : amount * apr * b.getIntValue("period") / 365;
        JSONArray a = new JSONArray();
        for (int i = 1; i <= n; i++) {
            long due = inv.getLongValue("time") + (months ? i * 30L : b.getIntValue("period")) * DAY;
            double sum = Math.round((interest + (i == n ? amount : 0)) * 100) / 100.0;
            boolean paid = due < System.currentTimeMillis();
            if (past && !paid) continue;
            JSONObject j = new JSONObject(true);
            if (past) {
                j.put("borrowTitle", b.getString("title") + " 第" + i + "期");
                j.put("isOverdue", 0);
                j.put("isRepay", 0);
                j.put("repayAmount", sum);
            } else {
                j.put("billtitle", b.getString("title") + " 第" + i + "期");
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
