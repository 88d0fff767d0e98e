package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Calendar;
import java.util.Map;
import java.util.TreeMap;

/** Stand-in server: the operations of promotion, news, more, security, follows and rules (issue 9), over the shared state in Ops. */
class OpsMore {
    final Ops s;
    final JSONObject data = Ops.load("more");
    final JSONArray follows, messages = new JSONArray();
    final long start = System.currentTimeMillis();

    OpsMore(Ops s) {
        this.s = s;
        follows = data.getJSONArray("follows");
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

    static int invested(JSONObject m) { return m.getIntValue("invested"); }

    // 29: promoted members, 18 a page
    JSONObject members(Map<String, String> p) {
        JSONArray all = promoted(s.user(p, "id")), rows = new JSONArray();
        for (int i = 0; i < all.size(); i++) {
            JSONObject m = all.getJSONObject(i);
            rows.add(new JSONObject(true).fluentPut("user_id", m.getIntValue("id")).fluentPut("name", m.getString("username"))
                    .fluentPut("register_time", Ops.time(regTime(m))).fluentPut("is_active", m.getBooleanValue("ipsAcctNo"))
                    .fluentPut("bid_amount", "0").fluentPut("invest_amount", invested(m))
                    .fluentPut("cps_reward", invested(m) / 100).fluentPut("sign", m.getBooleanValue("ipsAcctNo") ? "已开户" : "未开户"));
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
            e.put("cps_reward", e.getIntValue("cps_reward") + invested(m) / 100);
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
        messages.add(new JSONObject(true).fluentPut("from", u.getString("username")).fluentPut("to", to)
                .fluentPut("title", title).fluentPut("content", content).fluentPut("time", System.currentTimeMillis()));
        return Ops.reply(-1, "发送成功");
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

    // 187: credit points rule, with the user's own audit item count and credit limit
    JSONObject rule(Map<String, String> p) {
        JSONObject r = (JSONObject) data.getJSONObject("rule").clone();
        int items = s.user(p, "id").getIntValue("auditItems");
        r.put("auditItemCount", items);
        r.put("creditLimit", items * r.getIntValue("creditLimitPerItem"));
        return Ops.reply(-1, "").fluentPut("rule", r);
    }
}
