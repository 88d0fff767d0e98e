package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in server: the operations of account, drawer, update, over the shared state in Ops. */
class OpsAccount {
    final Ops s;

    OpsAccount(Ops s) { this.s = s; }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            case "202": return info(p);
            case "209": return publish(p);
            default: return null;
        }
    }

    // 202: the logged-in user's details
    JSONObject info(Map<String, String> p) {
        JSONObject u = s.user(p, "id");
        return Ops.reply(-1, "").fluentPut("username", u.getString("username")).fluentPut("cellPhone", u.getString("cellPhone"))
                .fluentPut("recommend", u.getString("recommend"));
    }

    // 209: publishes a new app version (code) for the update check (op 127)
    JSONObject publish(Map<String, String> p) {
        s.seed.getJSONObject("version").put("code", Integer.parseInt(Ops.need(p, "code")));
        return Ops.reply(-1, "");
    }
}
