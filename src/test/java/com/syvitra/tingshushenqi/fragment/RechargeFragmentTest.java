/*
 * Drives the recharge screen from the "我的" tab as a signed-in user, picks the 500-coin package and
 * tries both payment channels, neither of which completes. It then reads the fake API server's
 * records directly and expects one unpaid order per attempt, owned by user 10002, with the balance
 * left as it was.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.RechargeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class RechargeFragmentTest extends AppTest {

    @Test
    public void rechargeOrdersAreMadeByTheServerAndStayUnpaid() throws Exception {
        signIn("13800000001", "123456");
        startAgreed();
        device.tap("我的");
        device.settle();
        device.tap("充值");
        device.settle();
        assertTrue(device.top() instanceof RechargeActivity);
        // The ¥ 30.00 shown before any tap belongs to the preselected package, so tapping "500听币"
        // must change the price to ¥ 50.00.
        assertTrue(device.texts().containsAll(Arrays.asList("60听币", "300听币", "500听币", "1000听币", "¥ 30.00")));

        device.tap("500听币");
        device.settle();
        assertTrue(device.texts().contains("¥ 50.00"));
        // WeChat (the default): the served SDK finds no WeChat on the device
        device.tap("rechargeLayout");
        device.settle();
        device.tap("确认支付");
        device.settle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast().toString());
        // Switching to Alipay changes the confirmation prompt, and its failed payment gives the
        // second order.
        device.tap("支付宝");
        device.tap("rechargeLayout");
        device.settle();
        assertTrue(device.texts().contains("即将进入支付宝支付，确认并继续"));
        device.tap("确认支付");
        device.settle();
        assertEquals("支付失败,请重试", ShadowToast.getTextOfLatestToast().toString());

        List<JsonObject> orders = apiServer().orders().stream()
                .filter(o -> o.get("product_id").getAsString().equals("com.audio.50yuan")).collect(Collectors.toList());
        // There are two orders, one from the WeChat attempt and one from the Alipay attempt, and
        // amount 5000 matches the shown ¥ 50.00 in hundredths.
        assertEquals(2, orders.size());
        for (JsonObject order : orders) {
            assertEquals(10002, order.get("user_id").getAsInt());
            assertEquals(5000, order.get("amount").getAsInt());
            assertEquals(0, order.get("status").getAsInt());
        }
        // Both orders are at status 0, so the balance must still be 2000 and the recharge screen
        // must still be on top.
        assertEquals(2000, apiServer().account(10002).get("user_money").getAsInt());
        assertTrue(device.top() instanceof RechargeActivity);
    }
}
