package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Map;

/** Stand-in server: the operations of experience bids, over the shared state in Ops. */
class OpsExp {
    final Ops s;
    /** Experience investments, oldest first: id, bid, user, amount, time (ms); seeded from /stubserver/exp.json. */
    final JSONArray invests;

    OpsExp(Ops s) {
        this.s = s;
        invests = Ops.load("exp").getJSONArray("invests");
        long now = System.currentTimeMillis();
        for (int i = 0; i < invests.size(); i++) {
            JSONObject v = invests.getJSONObject(i);
            v.put("id", i + 1);
            v.put("time", now - v.getLongValue("days_ago") * 86400000L);
        }
    }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            case "12": return records(p);
            case "175": return limits(p);
            case "176": return invest(p);
            case "177": return detail(p);
            case "178": return mine(p);
            case "179": return one(p);
            default: return null;
        }
    }

    JSONObject expBid(String id) {
        JSONObject b = s.bid(id);
        if (!b.getBooleanValue("experience")) throw new Ops.Err(-3, "不是体验标");
        return b;
    }

    static String period(JSONObject b) {
        int unit = b.getIntValue("period_unit");
        return b.getIntValue("period") + (unit == 0 ? "个月" : unit == 1 ? "天" : "年");
    }

    /** When the investment v in bid b falls due and its interest is paid. */
    static long due(JSONObject b, JSONObject v) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(v.getLongValue("time"));
        int unit = b.getIntValue("period_unit");
        c.add(unit == 0 ? Calendar.MONTH : unit == 1 ? Calendar.DAY_OF_MONTH : Calendar.YEAR, b.getIntValue("period"));
        return c.getTimeInMillis();
    }

    static double interest(JSONObject b, JSONObject v) {
        int unit = b.getIntValue("period_unit");
        double years = b.getIntValue("period") / (unit == 0 ? 12.0 : unit == 1 ? 365.0 : 1.0);
        return Math.round(v.getIntValue("amount") * b.getDoubleValue("apr") * years) / 100.0;
    }

    // 12: investment records of an experience bid
    JSONObject records(Map<String, String> p) {
        String bid = s.bid(Ops.need(p, "borrowId")).getString("id");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < invests.size(); i++) {
            JSONObject v = invests.getJSONObject(i);
            if (!bid.equals(v.getString("bid"))) continue;
            String name = s.find("id", v.getString("user")).getString("username");
            rows.add(0, new JSONObject(true).fluentPut("name", name.charAt(0) + "***").fluentPut("invest_amount", v.get("amount"))
                    .fluentPut("time", Ops.time(v.getLongValue("time"))));
        }
        return Ops.page(rows, p);
    }

    // 175: the limits of an experience bid and the user's experience balance
    JSONObject limits(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), b = expBid(Ops.need(p, "borrowId"));
        return Ops.reply(-1, "").fluentPut("investTotalLimit", b.getIntValue("invest_total_limit"))
                .fluentPut("experienceAccountBalance", u.getIntValue("expBalance"));
    }

    // 176: invest experience money (completes at once, no payment form)
    JSONObject invest(Map<String, String> p) {
        JSONObject u = s.user(p, "userId"), b = expBid(Ops.need(p, "borrowId"));
        int amount = Integer.parseInt(Ops.need(p, "amount"));
        if (amount <= 0) throw new Ops.Err(-3, "请输入投资金额");
        if (amount > b.getIntValue("invest_total_limit")) throw new Ops.Err(-3, "超过投资上限");
        if (amount > u.getIntValue("expBalance")) throw new Ops.Err(-999, "体验金不足");
        u.put("expBalance", u.getIntValue("expBalance") - amount);
        invests.add(new JSONObject().fluentPut("id", invests.size() + 1).fluentPut("bid", b.getString("id"))
                .fluentPut("user", u.getString("id")).fluentPut("amount", amount).fluentPut("time", System.currentTimeMillis()));
        return Ops.reply(-1, "投资成功，体验金" + amount + "元已投入" + b.getString("title"));
    }

    // 177: experience-bid detail (-2 only when an unknown user is sent)
    JSONObject detail(Map<String, String> p) {
        if (p.containsKey("id")) s.user(p, "id");
        JSONObject b = expBid(Ops.need(p, "borrowId"));
        return Ops.reply(-1, "").fluentPut("title", b.getString("title")).fluentPut("apr", b.get("apr"))
                .fluentPut("periodUnit", period(b)).fluentPut("description", b.getString("description"))
                .fluentPut("investTotalLimit", b.getIntValue("invest_total_limit"));
    }

    // 178: my experience investments, with what was received and used
    JSONObject mine(Map<String, String> p) {
        JSONObject u = s.user(p, "id");
        JSONArray rows = new JSONArray();
        int used = 0;
        for (int i = 0; i < invests.size(); i++) {
            JSONObject v = invests.getJSONObject(i);
            if (!u.getString("id").equals(v.getString("user"))) continue;
            JSONObject b = s.bid(v.getString("bid"));
            used += v.getIntValue("amount");
            rows.add(0, new JSONObject(true).fluentPut("id", v.get("id")).fluentPut("bid_id", b.get("id"))
                    .fluentPut("title", b.getString("title")).fluentPut("amount", v.get("amount"))
                    .fluentPut("receive_interest", interest(b, v)).fluentPut("time", Ops.time(v.getLongValue("time"))));
        }
        return Ops.page(rows, p).fluentPut("receiveAmount", u.getIntValue("expBalance") + used).fluentPut("usedAmount", used);
    }

    // 179: one of my experience investments
    JSONObject one(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), b = expBid(Ops.need(p, "borrowId"));
        for (int i = 0; i < invests.size(); i++) {
            JSONObject v = invests.getJSONObject(i);
            if (!v.getString("id").equals(p.get("investId")) || !v.getString("user").equals(u.getString("id"))
                    || !v.getString("bid").equals(b.getString("id"))) continue;
            long due = due(b, v);
            return Ops.reply(-1, "").fluentPut("title", b.getString("title")).fluentPut("apr", b.get("apr"))
                    .fluentPut("receiveTime", Ops.time(due)).fluentPut("time", Ops.time(v.getLongValue("time")))
                    .fluentPut("period", period(b)).fluentPut("amount", v.getIntValue("amount"))
                    .fluentPut("balance2", u.getIntValue("expBalance")).fluentPut("receiveInterest", interest(b, v))
                    .fluentPut("status", due <= System.currentTimeMillis() ? 0 : -1);
        }
        throw new Ops.Err(-3, "投资记录不存在");
    }
}
