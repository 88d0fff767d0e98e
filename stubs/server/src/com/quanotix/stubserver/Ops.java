/*
 * Keeps the stub server's in-memory state (users, bids, ads, uploads and a fund log) and answers
 * each request in call. Call handles a few OPT codes itself and otherwise asks each area object in
 * turn until one returns a non-null reply. It turns an Err into its code and message and any other
 * runtime error into -3. The area classes share helpers such as user, move, page and reply, and
 * both call and upload are synchronized on this object.
 */
package com.quanotix.stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/** Stand-in for the platform's server: its state (seeded from /stubserver/seed.json) and one method per OPT code. */
public class Ops {

    static class Err extends RuntimeException {
        final int code;
        Err(int code, String msg) { super(msg); this.code = code; }
    }

    final JSONObject seed;
    final JSONArray users, bids, ads;
    final Map<String, byte[]> uploads = new HashMap<>();
    /** Fund records: user_id, type, amount (signed), balance (after), ms; one each time a balance changes. */
    final JSONArray fundLog = new JSONArray();
    final OpsAccount account = new OpsAccount(this);
    final OpsExp exp = new OpsExp(this);
    final OpsInvest invest = new OpsInvest(this);
    final OpsFunds funds = new OpsFunds(this);
    final OpsBills bills = new OpsBills(this);
    final OpsMore more = new OpsMore(this);

    Ops() {
        seed = load("seed");
        users = seed.getJSONArray("users");
        bids = seed.getJSONArray("bids");
        ads = seed.getJSONArray("ads");
        invest.load();
        long now = System.currentTimeMillis();
        for (int i = 0; i < bids.size(); i++) {
            JSONObject b = bids.getJSONObject(i);
            b.put("stick_time", now + (b.containsKey("stick_hours") ? b.getLongValue("stick_hours") * 3600000L : -86400000L));
        }
    }

    /** Answers one request; p holds the parameters, root is "http://host:port" as the client sees it. */
    synchronized JSONObject call(Map<String, String> p, String root) {
        String op = p.getOrDefault("OPT", "");
        try {
            JSONObject r;
            switch (op) {
                case "122": r = home(); break;
                case "127": r = update(root); break;
                case "200": r = login(p); break;
                case "201": r = register(p); break;
                default:
                    r = account.call(op, p, root);
                    if (r == null) r = exp.call(op, p, root);
                    if (r == null) r = invest.call(op, p, root);
                    if (r == null) r = funds.call(op, p, root);
                    if (r == null) r = bills.call(op, p, root);
                    if (r == null) r = more.call(op, p, root);
                    if (r == null) throw new Err(-3, "未知操作:" + op);
            }
            r.putIfAbsent("error", -1);
            r.putIfAbsent("msg", "");
            return r;
        } catch (Err e) {
            return reply(e.code, e.getMessage());
        } catch (RuntimeException e) {
            return reply(-3, "请求参数有误");
        }
    }

    /** The data file /stubserver/name.json. */
    static JSONObject load(String name) {
        try (InputStream in = Ops.class.getResourceAsStream("/stubserver/" + name + ".json")) {
            return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("no /stubserver/" + name + ".json", e);
        }
    }

    static JSONObject time(long ms) { return new JSONObject().fluentPut("time", ms); }

    static JSONObject list(JSONArray a) { return reply(-1, "").fluentPut("totalNum", a.size()).fluentPut("list", a); }

    /** Page currPage (18 rows) of all, with the count of all (0 past the last page). */
    static JSONObject page(JSONArray all, Map<String, String> p) {
        int from = (Integer.parseInt(p.getOrDefault("currPage", "1")) - 1) * 18;
        JSONArray a = new JSONArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + 18; i++) a.add(all.get(i));
        return list(a).fluentPut("totalNum", a.isEmpty() ? 0 : all.size());
    }

    static JSONObject reply(int error, String msg) {
        JSONObject r = new JSONObject(true);
        r.put("error", error);
        r.put("msg", msg);
        return r;
    }

    static String need(Map<String, String> p, String key) {
        String v = p.get(key);
        if (v == null || v.trim().isEmpty()) throw new Err(-3, "缺少参数" + key);
        return v.trim();
    }

    /** A row of the app's plain record lists (ListRow): title, value, info and a time (none when ms is 0). */
    static JSONObject row(String title, String value, String info, long ms) {
        JSONObject r = new JSONObject(true).fluentPut("title", title).fluentPut("value", value).fluentPut("info", info);
        return ms == 0 ? r : r.fluentPut("time", time(ms));
    }

    static String img(String name) { return "/images?uuid=" + name; }

    /** The user whose id is in parameter key; -2 if there is none. */
    JSONObject user(Map<String, String> p, String key) {
        JSONObject u = find("id", p.get(key));
        if (u == null) throw new Err(-2, "请先登录");
        return u;
    }

    /** Adds delta to u's balance and logs it as a fund record of this type. */
    void move(JSONObject u, double delta, String type) {
        u.put("balance", Math.round((u.getDoubleValue("balance") + delta) * 100) / 100.0);
        fundLog.add(new JSONObject(true).fluentPut("user_id", u.getString("id")).fluentPut("type", type).fluentPut("amount", delta)
                .fluentPut("balance", u.getDoubleValue("balance")).fluentPut("ms", System.currentTimeMillis()));
    }

    JSONObject find(String key, String value) {
        for (int i = 0; value != null && i < users.size(); i++)
            if (value.equals(users.getJSONObject(i).getString(key))) return users.getJSONObject(i);
        return null;
    }

    JSONObject bid(String id) {
        for (int i = 0; i < bids.size(); i++)
            if (bids.getJSONObject(i).getString("id").equals(id)) return bids.getJSONObject(i);
        throw new Err(-3, "标的不存在");
    }

    static double schedule(JSONObject b) {
        return Math.round(b.getDoubleValue("raised") * 10000 / b.getDoubleValue("amount")) / 100.0;
    }

    static JSONObject userJson(JSONObject u) {
        JSONObject j = new JSONObject(true);
        j.put("id", u.getString("id"));
        j.put("username", u.getString("username"));
        j.put("headImg", u.getString("headImg"));
        return j;
    }

    // 122: home page
    JSONObject home() {
        JSONObject r = reply(-1, "");
        JSONArray quality = new JSONArray();
        for (int i = 0; i < bids.size(); i++) {
            JSONObject b = bids.getJSONObject(i), j = new JSONObject(true);
            j.put("id", b.getIntValue("id"));
            j.put("title", b.getString("title"));
            j.put("amount", b.getDoubleValue("amount"));
            j.put("apr", b.get("apr"));
            j.put("period", b.getIntValue("period"));
            j.put("period_unit", b.getIntValue("period_unit"));
            if (b.getBooleanValue("experience")) {
                if (r.containsKey("experienceBid")) continue;
                j.put("description", b.getString("description"));
                j.put("invest_total_limit", b.get("invest_total_limit"));
                j.put("image_filename", img(b.getString("image")));
                r.put("experienceBid", j);
                continue;
            }
            j.put("show_amount", String.format("%,.0f", b.getDoubleValue("amount")));
            j.put("loan_schedule", schedule(b));
            j.put("is_stick", b.getLongValue("stick_time") > System.currentTimeMillis());
            j.put("repayment_type_name", b.getString("repayment_type_name"));
            j.put("bid_image_filename", img(b.getString("image")));
            j.put("small_image_filename", img(b.getString("type_image")));
            j.put("creditLevel", new JSONObject().fluentPut("imageFilename", img("credit_" + b.getString("credit"))));
            j.put("stick_time", new JSONObject().fluentPut("time", b.getLongValue("stick_time")));
            quality.add(j);
        }
        r.put("qualityBids", quality);
        JSONArray homeAds = new JSONArray();
        for (int i = 0; i < ads.size(); i++) homeAds.add(new JSONObject().fluentPut("image_filename", img(ads.getString(i))));
        r.put("homeAds", homeAds);
        return r;
    }

    // 127: update check
    JSONObject update(String root) {
        JSONObject v = seed.getJSONObject("version");
        return reply(-1, "").fluentPut("code", v.getIntValue("code")).fluentPut("path", root + "/update/" + v.getString("file"));
    }

    // 200: login
    JSONObject login(Map<String, String> p) {
        JSONObject u = find("username", need(p, "username"));
        if (u == null || !u.getString("password").equals(p.get("password"))) throw new Err(-3, "用户名或密码错误");
        return reply(-1, "登录成功").fluentPut("user", userJson(u));
    }

    // 201: register (optional recommendName)
    JSONObject register(Map<String, String> p) {
        String name = need(p, "username"), pwd = need(p, "password"), rec = p.get("recommendName");
        if (find("username", name) != null) throw new Err(-3, "用户名已存在");
        if (rec != null && !rec.trim().isEmpty() && find("username", rec.trim()) == null) throw new Err(-3, "推荐人不存在");
        int id = 0;
        for (int i = 0; i < users.size(); i++) id = Math.max(id, users.getJSONObject(i).getIntValue("id"));
        JSONObject u = new JSONObject(true).fluentPut("id", id + 1).fluentPut("username", name).fluentPut("password", pwd)
                .fluentPut("headImg", img("head" + (id + 1))).fluentPut("recommend", rec == null ? "" : rec.trim())
                .fluentPut("regTime", System.currentTimeMillis());
        users.add(u);
        return reply(-1, "注册成功").fluentPut("user", userJson(u));
    }

    /** /app/upload: keeps the bytes under a new uuid. */
    synchronized JSONObject upload(Map<String, String> fields, byte[] file) {
        if (file == null || file.length == 0) return reply(-3, "请选择文件");
        String uuid = UUID.randomUUID().toString().replace("-", "");
        uploads.put(uuid, file);
        JSONObject u = find("id", fields.get("userId"));
        if (u != null && "head".equals(fields.get("type"))) u.put("headImg", img(uuid));
        return reply(-1, "上传成功").fluentPut("path", img(uuid));
    }

    synchronized byte[] uploaded(String uuid) { return uploads.get(uuid); }
}
