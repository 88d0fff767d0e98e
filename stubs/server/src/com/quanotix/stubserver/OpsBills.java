package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/** Stand-in server: the operations of debt transfers, loans, bills and records (issue 8), over the shared state in Ops. */
class OpsBills {
    final Ops s;

    OpsBills(Ops s) { this.s = s; }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            default: return null;
        }
    }
}
