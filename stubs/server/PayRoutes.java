/*
 * Part of the stand-in for the app's backend HTTP API (see ApiServer): the paid-content endpoints. A chapter
 * is bought from the user's balance (user_money, in fen) only where the balance covers its price; recharge
 * and VIP orders (WeChat, Alipay) are made with status 0 and stay unpaid, as no payment service answers
 * here, so they grant no coins and no VIP time. Products and prices come from seed.json.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static server.ApiServer.*;

final class PayRoutes {

    static void register(ApiServer s) {
        // the recharge and VIP products (VipPriceBean), amounts in fen, realpoint/falsepoint in 听币
        s.routes.put("pay_product", r -> {
            String pay = str(s.conf.getAsJsonObject("pay"), "default_pay").startsWith("ali") ? "ali" : "wechat";
            return ok("recharge", s.conf.get("recharge_products"), "vip", s.conf.get("vip_products"),
                    "recharge_default", pay, "vip_default", pay);
        });
        // buys `number` chapters from chapter_id on (the unpaid VIP ones among them) with the balance
        s.routes.put("voicedbook_subscribe", r -> {
            JsonObject u = s.need(r), b = s.book(r.i("book_id", 0));
            long first;
            try {
                first = Long.parseLong(r.s("chapter_id"));
            } catch (NumberFormatException e) {
                first = 0;
            }
            int from = (int) (first - n(b, "id") * 1000L);
            if (from < 1 || from > n(b, "chapters")) throw new Fail(REFUSED, "章节不存在");
            List<Long> buy = new ArrayList<>();
            for (int no = from; no < from + Math.max(1, r.i("number", 1)) && no <= n(b, "chapters"); no++) {
                long id = n(b, "id") * 1000L + no;
                if (no > n(b, "free_chapters") && !s.paid(u, id)) buy.add(id);
            }
            int cost = buy.size() * n(b, "price");
            if (buy.isEmpty()) return res(200, "已购买", "consume_price", 0);
            spend(u, cost, "余额不足，请充值");
            for (long id : buy)
                s.orders.add(o("order_no", orderNo(s), "user_id", n(u, "user_id"), "book_id", n(b, "id"), "chapter_id", id,
                        "amount", n(b, "price"), "pay_type", "balance", "status", 1, "time", now()));
            return res(200, "购买成功", "consume_price", cost, "user_money", n(u, "user_money"));
        });
        Endpoint order = r -> {
            JsonObject u = s.need(r), product = null;
            for (String list : new String[]{"recharge_products", "vip_products"})
                for (JsonElement p : s.conf.getAsJsonArray(list))
                    if (str(p.getAsJsonObject(), "product").equals(r.s("product_id"))) product = p.getAsJsonObject();
            if (product == null) throw new Fail(REFUSED, "商品不存在");
            int years = n(product, "months") == 12 ? Math.max(1, r.i("year", 1)) : 1;
            boolean wechat = r.name.equals("payv2_appwechat");
            String no = orderNo(s);
            s.orders.add(o("order_no", no, "user_id", n(u, "user_id"), "product_id", str(product, "product"),
                    "recharge_type", r.i("recharge_type", 0), "amount", n(product, "amount") * years,
                    "pay_type", wechat ? "wechat" : "alipay", "status", 0, "time", now()));
            String nonce = Long.toHexString(s.random.nextLong());
            // The sign here is random and prepay_id is this server's own order number, unlike
            // WeChat Pay, where prepay_id comes from WeChat's unified order call and sign is
            // computed over the parameters with the merchant key.
            if (wechat)
                return ok("data", o("appid", "wx0000000000000000", "prepay_id", no, "mch_id", "1900000000", "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", String.valueOf(now()), "sign", Long.toHexString(s.random.nextLong())));
            return ok("data", o("order_no", no, "pay_str", "out_trade_no=" + no + "&total_amount=" + n(product, "amount") * years / 100.0
                    + "&subject=" + str(product, "product") + "&nonce=" + nonce));
        };
        s.routes.put("payv2_appwechat", order);
        s.routes.put("payv2_appalipay", order);
    }

    static String orderNo(ApiServer s) {
        return "TS" + now() + String.format("%04d", s.orders.size() + 1);
    }
}
