package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in server: the operations of bids, bidding and red packets, over the shared state in Ops. */
class OpsInvest {
    static final int MIN = 100;
    final Ops s;
    JSONArray packets, records, questions, audits, grades;
    JSONObject robot;

    OpsInvest(Ops s) { this.s = s; }

    /** Adds this area's users to Ops and reads its packets, records, questions and audit items from invest.json. */
    void load() {
        JSONObject d = Ops.load("invest");
        s.users.addAll(d.getJSONArray("users"));
        packets = d.getJSONArray("packets");
        records = d.getJSONArray("records");
        questions = d.getJSONArray("questions");
        audits = d.getJSONArray("audits");
        robot = d.getJSONObject("robot");
        grades = d.getJSONArray("grades");
        long now = System.currentTimeMillis();
        for (JSONArray a : new JSONArray[] { packets, records, questions })
            for (int i = 0; i < a.size(); i++)
                a.getJSONObject(i).put("ms", now - a.getJSONObject(i).getLongValue("days_ago") * 86400000L);
    }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            case "15": return bidScreen(p);
            case "16":
                invest(p, false);
                return s.funds.form("投标", () -> invest(p, true));
            case "180": return myPackets(p, false);
            case "185": return myPackets(p, true);
            case "181": return usable(p);
            case "210": return Ops.reply(-1, "").fluentPut("qualityBids", s.home().get("qualityBids"));
            case "211": return details(p);
            case "260": return robot(s.user(p, "id"));
            case "261": return saveRobot(p);
            default: return null;
        }
    }

    static int repayType(JSONObject b) {
        String n = b.getString("repayment_type_name");
        return "等额本息".equals(n) ? 1 : "按月还款".equals(n) ? 2 : 3;
    }

    static double need(JSONObject b) { return b.getDoubleValue("amount") - b.getDoubleValue("raised"); }

    // 15: limits and balance of the bid screen
    JSONObject bidScreen(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), b = s.bid(Ops.need(p, "borrowId"));
        return Ops.reply(-1, "").fluentPut("ipsAcctNo", u.getBooleanValue("ipsAcctNo")).fluentPut("minTenderedSum", MIN)
                .fluentPut("needAmount", need(b)).fluentPut("availableBalance", u.getDoubleValue("balance"))
                .fluentPut("repayType", repayType(b)).fluentPut("annualRate", b.getDoubleValue("apr"))
                .fluentPut("period", b.getIntValue("period")).fluentPut("unit", b.getIntValue("period_unit"));
    }

    // 16: checks, then (once the payment page carries it out) invests amount (less the red packet redpacketId) from the
    // balance into the bid
    JSONObject invest(Map<String, String> p, boolean carryOut) {
        JSONObject u = s.user(p, "userId"), b = s.bid(Ops.need(p, "borrowId")), k = null;
        if (!u.getBooleanValue("ipsAcctNo")) throw new Ops.Err(-31, "您未开通资金托管账号");
        if (!u.getBooleanValue("authorised")) throw new Ops.Err(-32, "请先授权投标");
        int amount = Integer.parseInt(Ops.need(p, "amount")), pay = amount;
        if (amount > need(b) || amount < Math.min(MIN, need(b))) throw new Ops.Err(-3, "请输入合适的金额");
        String rid = p.get("redpacketId");
        if (rid != null && !rid.isEmpty()) {
            k = find(u, false, rid);
            if (k == null) throw new Ops.Err(-3, "红包不可用");
            if (amount <= k.getIntValue("employ_rule") || amount <= k.getIntValue("amount"))
                throw new Ops.Err(-3, "单笔投资金额必须大于" + k.getIntValue("employ_rule") + "元才能使用该红包");
            if (!k.getBooleanValue("register") && hasRegister(u)) throw new Ops.Err(-3, "此次投资只可使用注册红包");
            pay -= k.getIntValue("amount");
        }
        if (u.getDoubleValue("balance") < pay) throw new Ops.Err(-999, "余额不足，请先充值");
        if (!carryOut) return null;
        long now = System.currentTimeMillis();
        s.move(u, -pay, "投标");
        b.put("raised", b.getDoubleValue("raised") + amount);
        records.add(new JSONObject(true).fluentPut("bid", b.getIntValue("id")).fluentPut("name", u.getString("username"))
                .fluentPut("invest_amount", amount).fluentPut("ms", now));
        if (k != null) k.fluentPut("used", true).fluentPut("invest_amount", amount).fluentPut("ms", now);
        return Ops.reply(-1, "投标成功");
    }

    // 260: u's auto-bid settings (the defaults until he saves his own) and his balance
    JSONObject robot(JSONObject u) {
        JSONObject r = Ops.reply(-1, "");
        r.putAll(u.containsKey("robot") ? u.getJSONObject("robot") : robot);
        return r.fluentPut("balance", u.getDoubleValue("balance"));
    }

    // 261: stores u's auto-bid settings: amounts above 0, no left bound above its right one (no bidding is carried out)
    JSONObject saveRobot(Map<String, String> p) {
        JSONObject u = s.user(p, "id"), r = new JSONObject(true);
        for (String k : robot.keySet()) r.put(k, Ops.need(p, k));
        if (!(number(r.getString("every_money")) > 0) || !(number(r.getString("retain_money")) > 0))
            throw new Ops.Err(-3, "投标金额和保留金额须大于0");
        if (!(number(r.getString("rate_scope_left")) <= number(r.getString("rate_scope_right")))) throw new Ops.Err(-3, "利率范围有误");
        if (!(number(r.getString("deadline_left").replace("月", "")) <= number(r.getString("deadline_right").replace("月", ""))))
            throw new Ops.Err(-3, "借款期限范围有误");
        int low = grades.indexOf(r.getString("rank_left")), high = grades.indexOf(r.getString("rank_right"));
        if (low < 0 || low > high) throw new Ops.Err(-3, "信用等级范围有误");
        u.put("robot", r);
        return Ops.reply(-1, "保存成功");
    }

    static double number(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The user's used or unused packet with this id. */
    JSONObject find(JSONObject u, boolean used, String id) {
        for (int i = 0; i < packets.size(); i++) {
            JSONObject k = packets.getJSONObject(i);
            if (k.getString("user_id").equals(u.getString("id")) && k.getBooleanValue("used") == used
                    && id.equals(k.getString("id"))) return k;
        }
        return null;
    }

    boolean hasRegister(JSONObject u) {
        for (int i = 0; i < packets.size(); i++) {
            JSONObject k = packets.getJSONObject(i);
            if (k.getString("user_id").equals(u.getString("id")) && !k.getBooleanValue("used") && k.getBooleanValue("register"))
                return true;
        }
        return false;
    }

    JSONObject packet(JSONObject k, boolean flatTime) {
        JSONObject j = new JSONObject(true).fluentPut("id", k.getIntValue("id")).fluentPut("red_id", k.getIntValue("id"))
                .fluentPut("name", k.getString("name")).fluentPut("amount", k.getIntValue("amount"))
                .fluentPut("employ_rule", k.getIntValue("employ_rule")).fluentPut("entityId", 0).fluentPut("inform_mode", 0)
                .fluentPut("invest_amount", k.getIntValue("invest_amount"))
                .fluentPut("is_register_red_packet", k.getBooleanValue("register")).fluentPut("persistent", false)
                .fluentPut("seq", k.getLongValue("id")).fluentPut("source", "平台赠送")
                .fluentPut("status", k.getBooleanValue("used") ? 1 : 0).fluentPut("user_id", k.getIntValue("user_id"));
        return j.fluentPut("time", flatTime ? (Object) k.getLongValue("ms") : Ops.time(k.getLongValue("ms")));
    }

    // 180 / 185: my unused / used packets, a page of 18, and the summary (unus* = the used ones)
    JSONObject myPackets(Map<String, String> p, boolean used) {
        JSONObject u = s.user(p, "id");
        int c = 0, red = 0, usedN = 0, usedAmount = 0;
        JSONArray list = new JSONArray();
        for (int i = 0; i < packets.size(); i++) {
            JSONObject k = packets.getJSONObject(i);
            if (!k.getString("user_id").equals(u.getString("id"))) continue;
            c++;
            red += k.getIntValue("amount");
            if (k.getBooleanValue("used")) {
                usedN++;
                usedAmount += k.getIntValue("amount");
            }
            if (k.getBooleanValue("used") == used) list.add(packet(k, !used));
        }
        return Ops.page(list, p).fluentPut("redCount", c)
                .fluentPut("redAmount", red).fluentPut("unusCount", usedN).fluentPut("unusAmount", usedAmount);
    }

    // 181: the packets usable for an investment
    JSONObject usable(Map<String, String> p) {
        JSONObject u = s.user(p, "id");
        JSONArray list = new JSONArray();
        for (int i = 0; i < packets.size(); i++) {
            JSONObject k = packets.getJSONObject(i);
            if (k.getString("user_id").equals(u.getString("id")) && !k.getBooleanValue("used")) list.add(packet(k, false));
        }
        return Ops.list(list).fluentPut("ipsAcctNo", u.getBooleanValue("ipsAcctNo"))
                .fluentPut("isHaveRegisterRedPacket", hasRegister(u) ? 1 : 0);
    }

    static JSONArray of(JSONArray a, int bid) {
        JSONArray r = new JSONArray();
        for (int i = 0; i < a.size(); i++)
            if (a.getJSONObject(i).getIntValue("bid") == bid) r.add(a.getJSONObject(i));
        return r;
    }

    // 211: a bid's details, investors, questions with answers and audit items
    JSONObject details(Map<String, String> p) {
        JSONObject b = s.bid(Ops.need(p, "borrowId"));
        int id = b.getIntValue("id");
        JSONArray inv = new JSONArray(), qs = new JSONArray(), au = new JSONArray();
        for (Object o : of(records, id)) {
            JSONObject r = (JSONObject) o;
            inv.add(new JSONObject(true).fluentPut("name", r.get("name")).fluentPut("invest_amount", r.get("invest_amount"))
                    .fluentPut("time", Ops.time(r.getLongValue("ms"))));
        }
        for (Object o : of(questions, id)) {
            JSONObject q = (JSONObject) o;
            JSONArray answers = new JSONArray();
            for (Object a : q.getJSONArray("answers"))
                answers.add(new JSONObject(true).fluentPut("content", a).fluentPut("time", Ops.time(q.getLongValue("ms"))));
            qs.add(new JSONObject(true).fluentPut("content", q.get("content")).fluentPut("name", q.get("name"))
                    .fluentPut("time", Ops.time(q.getLongValue("ms"))).fluentPut("bidAnswerList", answers));
        }
        for (Object o : of(audits, id)) {
            JSONObject a = (JSONObject) o;
            JSONArray imgs = new JSONArray();
            for (Object x : a.getJSONArray("images")) imgs.add(Ops.img(x.toString()));
            au.add(new JSONObject(true).fluentPut("name", a.get("name")).fluentPut("images", imgs));
        }
        return Ops.reply(-1, "").fluentPut("title", b.get("title")).fluentPut("amount", b.get("amount"))
                .fluentPut("apr", b.get("apr")).fluentPut("period", b.get("period")).fluentPut("period_unit", b.get("period_unit"))
                .fluentPut("repayment_type_name", b.get("repayment_type_name")).fluentPut("repayType", repayType(b))
                .fluentPut("loan_schedule", Ops.schedule(b)).fluentPut("needAmount", need(b))
                .fluentPut("investors", inv).fluentPut("questions", qs).fluentPut("audits", au);
    }
}
