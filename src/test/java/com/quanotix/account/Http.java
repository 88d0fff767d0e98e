package com.quanotix.account;

import com.quanotix.TestSupport;

import org.json.JSONObject;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Sends one operation straight to the server, as the test's own client. */
final class Http {
    private Http() {
    }

    static JSONObject op(String query) throws Exception {
        try (InputStream in = new URL(TestSupport.server() + "/app/services?" + query).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }
}
