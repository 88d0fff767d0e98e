package com.quanotix.stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

/**
 * Stand-in server: the operations of funds, recharge, withdraw, custody and the payment page, over the shared
 * state in Ops. Per user: balance, expBalance (0 when absent), ipsAcctNo (custody opened), authorised, bankCard; the
 * frozen, receivable, owed and earned sums come from the bills area. The payment platform is played by submitForm, a
 * form posting an order number to /payment, which carries the order out once (page()) and shows its JSON result.
 */
class OpsFunds {
    final Ops s;
    final Map<String, Supplier<JSONObject>> orders = new HashMap<>();
    int lastOrder;

    OpsFunds(Ops s) { this.s = s; }

    /** The reply to op, or null when op is not one of this area's. */
    JSONObject call(String op, Map<String, String> p, String root) {
        switch (op) {
            case "3": return Ops.reply(-1, "").fluentPut("cellPhone1", s.user(p, "id").getString("cellPhone"));
            case "164": return money(s.user(p, "id"));
            case "145": return balances(s.user(p, "userId"));
            case "184": return open(s.user(p, "id"), Ops.need(p, "cellPhone1"));
            case "168": return authorise(opened(p, "userId"));
            case "172": return bindCard(opened(p, "userId"));
            case "183": return recharge(opened(p, "id"), amount(p));
            case "144": return withdraw(opened(p, "id"), amount(p));
            case "257": return Ops.list(records(s.user(p, "id"), null));
            case "258": return Ops.list(records(s.user(p, "id"), "提现"));
            default: return null;
        }
    }

    // 164: my funds
    JSONObject money(JSONObject u) {
        double b = u.getDoubleValue("balance"), f = s.bills.frozen(u), pending = s.bills.receivable(u);
        return Ops.reply(-1, "").fluentPut("balance", b).fluentPut("amount", Math.round((b + f + pending) * 100) / 100.0)
                .fluentPut("frozen_amount", f).fluentPut("back_amount", pending).fluentPut("repay_amount", s.bills.owed(u))
                .fluentPut("sum_income", s.bills.earned(u)).fluentPut("experience_amount", u.getDoubleValue("expBalance"));
    }

    // 145: balances of the recharge / withdraw screen; -31 without custody account, -320 without bank card
    JSONObject balances(JSONObject u) {
        boolean open = u.getBooleanValue("ipsAcctNo");
        JSONObject r = !open ? Ops.reply(-31, "您还未开通托管账户")
                : u.getBooleanValue("bankCard") ? Ops.reply(-1, "") : Ops.reply(-320, "您还未绑定银行卡，是否现在绑定？");
        double b = u.getDoubleValue("balance");
        return r.fluentPut("ipsAcctNo", open).fluentPut("userBalance", b + s.bills.frozen(u))
                .fluentPut("balance", b).fluentPut("withdrawalAmount", b);
    }

    // 184: open the custody account; the platform then goes on to the authorisation form
    JSONObject open(JSONObject u, String phone) {
        if (u.getBooleanValue("ipsAcctNo")) throw new Ops.Err(-3, "您已开通托管账户");
        return form("开户", () -> {
            u.put("ipsAcctNo", true);
            u.put("cellPhone", phone);
            return u.getBooleanValue("authorised") ? Ops.reply(-1, "开户成功")
                    : Ops.reply(-1, "开户成功").fluentPut("htmlParam", authorise(u).getString("submitForm"));
        });
    }

    // 168: sign the authorisation
    JSONObject authorise(JSONObject u) {
        if (u.getBooleanValue("authorised")) return Ops.reply(-1, "您已签约授权");
        return form("授权", () -> {
            u.put("authorised", true);
            return Ops.reply(-1, "签约授权成功");
        });
    }

    // 172: bind a bank card
    JSONObject bindCard(JSONObject u) {
        if (u.getBooleanValue("bankCard")) return Ops.reply(-1, "您已绑定银行卡");
        return form("绑定银行卡", () -> {
            u.put("bankCard", true);
            return Ops.reply(-1, "绑定银行卡成功");
        });
    }

    // 183: recharge
    JSONObject recharge(JSONObject u, double m) {
        return form("充值", () -> {
            s.move(u, m, "充值");
            return Ops.reply(-1, "充值成功");
        });
    }

    // 144: withdraw, never beyond the balance (checked again when the platform carries it out)
    JSONObject withdraw(JSONObject u, double m) {
        if (!u.getBooleanValue("bankCard")) throw new Ops.Err(-320, "请先绑定银行卡");
        if (!u.getBooleanValue("authorised")) throw new Ops.Err(-32, "您尚未签约授权，请先授权");
        Runnable check = () -> {
            if (m > u.getDoubleValue("balance")) throw new Ops.Err(-999, "可提现余额不足，请先充值");
        };
        check.run();
        return form("提现", () -> {
            check.run();
            s.move(u, -m, "提现");
            return Ops.reply(-1, "提现成功");
        });
    }

    // 257 / 258: u's fund records (of one type when type is not null), newest first
    JSONArray records(JSONObject u, String type) {
        JSONArray rows = new JSONArray();
        for (int i = s.fundLog.size() - 1; i >= 0; i--) {
            JSONObject f = s.fundLog.getJSONObject(i);
            if (f.getString("user_id").equals(u.getString("id")) && (type == null || type.equals(f.getString("type"))))
                rows.add(Ops.row(f.getString("type"), String.format("%+.2f", f.getDoubleValue("amount")),
                        "余额：" + String.format("%.2f", f.getDoubleValue("balance")), f.getLongValue("ms")));
        }
        return rows;
    }

    JSONObject opened(Map<String, String> p, String key) {
        JSONObject u = s.user(p, key);
        if (!u.getBooleanValue("ipsAcctNo")) throw new Ops.Err(-31, "您未开通资金托管账号");
        return u;
    }

    static double amount(Map<String, String> p) {
        double m;
        try {
            m = Double.parseDouble(Ops.need(p, "money"));
        } catch (NumberFormatException e) {
            m = 0;
        }
        if (!(m > 0)) throw new Ops.Err(-3, "金额有误");
        return Math.round(m * 100) / 100.0;
    }

    /** A reply whose submitForm posts a new order to the payment page, which carries out action once. */
    JSONObject form(String title, Supplier<JSONObject> action) {
        String no = String.valueOf(++lastOrder);
        orders.put(no, action);
        return Ops.reply(-1, "").fluentPut("submitForm", "<html><body><p>汇付资金 " + title + "</p>"
                + "<form action=\"/payment\" method=\"post\"><input type=\"hidden\" name=\"orderNo\" value=\"" + no + "\"/></form>"
                + "<script>document.forms[0].submit();</script></body></html>");
    }

    /** /payment: carries out the posted order; the page holds only its JSON result (no other braces, no raw '<'). */
    String page(Map<String, String> p) {
        JSONObject r;
        synchronized (s) {
            Supplier<JSONObject> a = orders.remove(p.getOrDefault("orderNo", ""));
            try {
                r = a == null ? Ops.reply(-3, "订单不存在或已处理") : a.get();
            } catch (Ops.Err e) {
                r = Ops.reply(e.code, e.getMessage());
            }
        }
        return "<html><body><pre>" + r.toJSONString().replace("<", "\\u003c").replace(">", "\\u003e")
                .replace("&", "\\u0026") + "</pre></body></html>";
    }
}
