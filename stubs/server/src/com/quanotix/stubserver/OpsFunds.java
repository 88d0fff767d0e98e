package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in server: the operations of funds, recharge, withdraw, custody and the payment page (issue 7), over the shared state in Ops. */
class OpsFunds {
    final Ops s;

    OpsFunds(Ops s) { this.s = s; }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            default: return null;
        }
    }
}
