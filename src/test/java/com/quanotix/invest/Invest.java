package com.quanotix.invest;

import com.quanotix.BaseApplication;
import com.quanotix.TestSupport;
import com.quanotix.entity.User;

/** Starts the server and logs in one of the seed users (60 qianqi invests, 61 sunba only reads, 2 lisi has no custody account). */
final class Invest {
    private Invest() {
    }

    static void login(String id) {
        TestSupport.server();
        User u = new User();
        u.setId(id);
        u.setUsername("u" + id);
        BaseApplication.getInstance().setUser(u);
    }
}
