/*
 * Gives an account 3650 points on the server, signs in and opens the VIP screen from 我的. A
 * 365-yuan Alipay order is left unpaid, so the server keeps it at status 0 and grants no
 * membership time. Exchanging all the points then buys the year and returns the app to the main
 * screen.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syvitra.tingshushenqi.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

public class VipActivityTest extends AppTest {

    @Test
    public void aVipOrderStaysUnpaidAndPointsBuyTheYear() throws Exception {
        // The server's record for account 10002: properties set here reach the app at sign-in, and
        // later reads see what the app's requests changed.
        JsonObject user = apiServer().account(10002);
        user.addProperty("user_integral", 3650);
        signIn("13800000001", "123456");
        startAgreed();
        device.tap("我的");
        device.settle();
        device.tap("开通会员");
        device.settle();
        assertTrue(device.top() instanceof VipActivity);
        assertTrue(device.texts().containsAll(Arrays.asList("星河听友", "还不是包年会员",
                "包年会员", "365元", "1个月会员", "40元", "3个月会员", "98元", "6个月会员", "188元")));

        device.tap("支付宝");
        device.tap("立即开通365.0元");
        device.settle();
        // The Alipay step reports failure, and the order is left as it was created.
        assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast().toString());
        JsonObject order = apiServer().orders().get(0);
        assertEquals("com.audio.365_vip_yuan", order.get("product_id").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        // No membership was granted by the unpaid order; the end time is still 0.
        assertEquals(0, user.get("vip_end_time").getAsLong());
        assertTrue(device.top() instanceof VipActivity);

        device.tap("积分兑换");
        device.settle();
        assertTrue(device.texts().contains("3650积分"));
        device.tap("立即兑换");
        device.settle();
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast().toString());
        assertEquals(0, user.get("user_integral").getAsInt());
        // Times are compared in epoch seconds. The new end must lie more than 360 × 86400 s ahead
        // of now, a bound a one-year grant clears.
        assertTrue(user.get("vip_end_time").getAsLong() > System.currentTimeMillis() / 1000 + 360 * 86400L);
        assertTrue(device.top() instanceof MainActivity);
    }
}
