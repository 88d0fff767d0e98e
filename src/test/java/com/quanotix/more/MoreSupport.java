package com.quanotix.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.entity.User;

import java.util.function.BooleanSupplier;

/** Users for the tests (registered by op 201) and rows of adapters. */
final class MoreSupport {
    private MoreSupport() {
    }

    /** Registers a new user (with recommender rec when not null) and returns its user object. */
    static JSONObject register(String name, String rec) {
        return TestSupport.op("OPT=201&password=123456&username=" + name + (rec == null ? "" : "&recommendName=" + rec))
                .getJSONObject("user");
    }

    static void login(JSONObject user) {
        BaseApplication.getInstance().setUser(JSON.parseObject(user.toJSONString(), User.class));
    }

    static String unique(String prefix) {
        return prefix + System.nanoTime() % 100000000;
    }

    /** TestSupport.await with the main looper's clock moving on 100 ms a round (for delayed posts). */
    static void await(BooleanSupplier cond) {
        TestSupport.await(() -> {
            TestSupport.idle(100);
            return cond.getAsBoolean();
        });
    }

    static View row(ListAdapter a, int i) {
        return a.getView(i, null, new FrameLayout(BaseApplication.getInstance()));
    }
}
