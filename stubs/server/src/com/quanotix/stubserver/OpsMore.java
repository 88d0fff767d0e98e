package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in server: the operations of promotion, news, more, security, follows and rules (issue 9), over the shared state in Ops. */
class OpsMore {
    final Ops s;

    OpsMore(Ops s) { this.s = s; }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            default: return null;
        }
    }
}
