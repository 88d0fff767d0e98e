package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in server: the operations of account, drawer, update (issue 4), over the shared state in Ops. */
class OpsAccount {
    final Ops s;

    OpsAccount(Ops s) { this.s = s; }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            default: return null;
        }
    }
}
