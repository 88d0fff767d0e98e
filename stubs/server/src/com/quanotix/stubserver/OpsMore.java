package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in server: the operations of promotion, news, more, security, follows and rules, over the shared state in Ops. */
class OpsMore {
    final Ops s;
    final JSONObject data = Ops.load("more");
    final JSONArray follows, audits, messages = new JSONArray();
    final long start = System.currentTimeMillis();

    OpsMore(Ops s) {
        this.s = s;
        follows = data.getJSONArray("follows");
        audits = data.getJSONArray("audits");
    }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            case "28": return promote(p, root);
            case "29": return members(p);
            case "96": return income(p);
            case "78": case "79": return Ops.reply(-1, "").fluentPut("content", new JSONArray().fluentAdd(page(op)));
            case "251": case "252": return Ops.reply(-1, "").fluentPut("content", page(op));
            case "150": return unfollow(p);
            case "186": return Ops.reply(-1, "").fluentPut("list", ranks());
            case "187": return rule(p);
            case "250": return news();
            case "253": return followList(p);
            case "254": return message(p);
            case "255": return dealPwd(p);
            case "256": return Ops.list(inbox(s.user(p, "id")));
            case "259": return Ops.list(auditItems(s.user(p, "id")));
            default: return null;
        }
    }

    String page(String op) { return data.getJSONObject("pages").getString(op); }

    // 28: QR image and invite link
    JSONObject promote(Map<String, String> p, String root) {
        JSONObject u = s.user(p, "id");
        return Ops.reply(-1, "").fluentPut("promoteImg", Ops.img("qr" + u.getString("id")))
                .fluentPut("spreadLink", root + "/reg?recommendName=" + u.getString("username"));
    }

    /** Users registered with u as recommender. */
    JSONArray promoted(JSONObject u) {
        JSONArray r = new JSONArray();
        for (int i = 0; i < s.users.size(); i++)
            if (u.getString("username").equals(s.users.getJSONObject(i).getString("recommend"))) r.add(s.users.getJSONObject(i));
        return r;
    }

    long regTime(JSONObject m) { return m.containsKey("regTime") ? m.getLongValue("regTime") : start; }

    /** What m has invested: the sum of his investments. */
    int invested(JSONObject m) {
        double sum = 0;
        for (Object v : s.bills.mine(s.bills.invests(), m, v -> v)) sum += ((JSONObject) v).getDoubleValue("amount");
        return (int) Math.round(sum);
    }

    /** What m has borrowed: the amounts of his loans. */
    int borrowed(JSONObject m) {
        int sum = 0;
        for (Object l : s.bills.mine(s.bills.loans, m, v -> v)) sum += s.bid(((JSONObject) l).getString("bid")).getIntValue("amount");
        return sum;
    }

    /** The CPS reward a promoted member m brings: the server's rate on what he invested and borrowed. */
    int reward(JSONObject m) { return (int) Math.round((invested(m) + borrowed(m)) * data.getDoubleValue("cpsRate")); }

    // 29: promoted members, 18 a page
    JSONObject members(Map<String, String> p) {
        JSONArray all = promoted(s.user(p, "id")), rows = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.getJSONObject(i);
            rows.add(new JSONObject(true).fluentPut("user_id", m.getIntValue("id")).fluentPut("name", m.getString("username"))
                    .fluentPut("register_time", Ops.time(regTime(m))).fluentPut("is_active", m.getBooleanValue("ipsAcctNo"))
                    .fluentPut("bid_amount", String.valueOf(borrowed(m))).fluentPut("invest_amount", invested(m))
                    .fluentPut("cps_reward", reward(m)).fluentPut("sign", m.getBooleanValue("ipsAcctNo") ? "已开户" : "未开户"));
        }
        JSONObject r = Ops.page(rows, p);
        return r.fluentPut("page", new JSONObject().fluentPut("page", r.remove("list")));
    }

    // 96: promotion income per month of registration
    JSONObject income(Map<String, String> p) {
        JSONArray all = promoted(s.user(p, "id"));
        Map<Integer, JSONObject> months = new TreeMap<>();
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.getJSONObject(i);
            c.setTimeInMillis(regTime(m));
            JSONObject e = months.computeIfAbsent(c.get(Calendar.YEAR) * 100 + c.get(Calendar.MONTH) + 1, k ->
                    new JSONObject(true).fluentPut("year", k / 100).fluentPut("month", k % 100).fluentPut("spread_user_account", 0)
                            .fluentPut("effective_user_account", 0).fluentPut("invalid_user_account", 0).fluentPut("cps_reward", 0));
            String kind = m.getBooleanValue("ipsAcctNo") ? "effective_user_account" : "invalid_user_account";
            e.put("spread_user_account", e.getIntValue("spread_user_account") + 1);
            e.put(kind, e.getIntValue(kind) + 1);
            e.put("cps_reward", e.getIntValue("cps_reward") + reward(m));
        }
        JSONArray rows = new JSONArray();
        rows.addAll(months.values());
        return Ops.reply(-1, "").fluentPut("totalNum", rows.size()).fluentPut("page", new JSONObject().fluentPut("page", rows));
    }

    // 150: unfollow (attentionId is the follow record's id)
    JSONObject unfollow(Map<String, String> p) {
        String uid = s.user(p, "id").getString("id"), id = Ops.need(p, "attentionId");
        for (int i = 0; i < follows.size(); i++) {
            JSONObject f = follows.getJSONObject(i);
            if (f.getString("id").equals(id) && f.getString("user").equals(uid)) {
                follows.remove(i);
                return Ops.reply(-1, "已取消关注");
            }
        }
        throw new Ops.Err(-3, "未关注该用户");
    }

    // 253: the users I follow
    JSONObject followList(Map<String, String> p) {
        String uid = s.user(p, "id").getString("id");
        JSONArray rows = new JSONArray();
        for (int i = 0; i < follows.size(); i++) {
            JSONObject f = follows.getJSONObject(i);
            if (f.getString("user").equals(uid))
                rows.add(new JSONObject(true).fluentPut("id", f.getIntValue("id")).fluentPut("attention_user_name", f.getString("attention"))
                        .fluentPut("attention_user_photo", Ops.img("head_" + f.getString("attention"))));
        }
        return Ops.list(rows);
    }

    // 254: send a message to receiverName
    JSONObject message(Map<String, String> p) {
        JSONObject u = s.user(p, "id");
        String to = Ops.need(p, "receiverName"), title = Ops.need(p, "title"), content = Ops.need(p, "content");
        if (s.find("username", to) == null) throw new Ops.Err(-3, "收件人不存在");
        messages.add(new JSONObject(true).fluentPut("from", u.getString("username")).fluentPut("to", to)
                .fluentPut("title", title).fluentPut("content", content).fluentPut("time", System.currentTimeMillis()));
        return Ops.reply(-1, "发送成功");
    }

    // 256: the messages sent to u, newest first
    JSONArray inbox(JSONObject u) {
        JSONArray rows = new JSONArray();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JSONObject m = messages.getJSONObject(i);
            if (m.getString("to").equals(u.getString("username")))
                rows.add(Ops.row(m.getString("title"), "来自" + m.getString("from"), m.getString("content"), m.getLongValue("time")));
        }
        return rows;
    }

    // 255: new trade password
    JSONObject dealPwd(Map<String, String> p) {
        JSONObject u = s.user(p, "id");
        String pwd = Ops.need(p, "dealPwd");
        if (pwd.length() < 6) throw new Ops.Err(-3, "交易密码至少6位");
        u.put("dealPwd", pwd);
        return Ops.reply(-1, "交易密码设置成功");
    }

    // 250: news
    JSONObject news() {
        JSONArray src = data.getJSONArray("news"), rows = new JSONArray();
        for (int i = 0; i < src.size(); i++) {
            JSONObject n = src.getJSONObject(i);
            rows.add(new JSONObject(true).fluentPut("title", n.getString("title"))
                    .fluentPut("summary", n.getString("summary")).fluentPut("time", Ops.time(start - n.getLongValue("days") * 86400000L)));
        }
        return Ops.list(rows);
    }

    // 186: credit rank rules
    JSONArray ranks() {
        JSONArray src = data.getJSONArray("ranks"), rows = new JSONArray();
        for (int i = 0; i < src.size(); i++) {
            JSONObject r = (JSONObject) src.getJSONObject(i).clone();
            r.put("image_filename", Ops.img("credit_" + r.getString("name").toLowerCase()));
            rows.add(r);
        }
        return rows;
    }

    /** u's audit items. */
    JSONArray audits(JSONObject u) {
        JSONArray a = new JSONArray();
        for (int i = 0; i < audits.size(); i++)
            if (audits.getJSONObject(i).getString("user").equals(u.getString("id"))) a.add(audits.getJSONObject(i));
        return a;
    }

    // 259: u's audit items with their status and the points a passed one gives
    JSONArray auditItems(JSONObject u) {
        JSONArray rows = new JSONArray();
        for (Object o : audits(u)) {
            JSONObject a = (JSONObject) o;
            int status = a.getIntValue("status");
            rows.add(Ops.row(a.getString("name"), (status == 1 ? a.getIntValue("points") : 0) + "分",
                    status == 1 ? "已通过" : status == 0 ? "审核中" : "未通过", 0));
        }
        return rows;
    }

    // 187: credit points rule, with the user's passed audit items and the credit limit of the best rank they reach
    JSONObject rule(Map<String, String> p) {
        JSONObject r = (JSONObject) data.getJSONObject("rule").clone();
        int items = 0, score = 0;
        for (Object o : audits(s.user(p, "id"))) {
            if (((JSONObject) o).getIntValue("status") != 1) continue;
            items++;
            score += ((JSONObject) o).getIntValue("points");
        }
        double limit = 0;
        for (Object o : data.getJSONArray("ranks")) {
            JSONObject k = (JSONObject) o;
            if (score >= k.getIntValue("min_credit_score") && items >= k.getIntValue("min_audit_items")) {
                limit = k.getDoubleValue("credit_limit");
                break;
            }
        }
        r.put("auditItemCount", items);
        r.put("creditLimit", limit);
        return Ops.reply(-1, "").fluentPut("rule", r);
    }
}
