/*
 * Signs in twice on the same day through the "我的" tab's 签到 entry. The first sign-in adds 5 points
 * to the starting 120. The second is refused with "今日已签到" and adds nothing.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.SignActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MeFragment3Test extends AppTest {

    @Test
    public void signingInTwiceADayCountsOnce() throws Exception {
        String token = login();
        startAgreed().tap("我的");
        device.settle();
        assertTrue(device.texts().contains("当前积分：120"));

        device.tap("签到");
        device.settle();
        assertTrue(device.top() instanceof SignActivity);
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("当前积分：125"));
        device.back();
        device.settle();

        device.tap("签到");
        device.settle();
        assertEquals("今日已签到", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("当前积分：125"));
        device.back();
        device.settle();

        // The pull must show the signed-in label with 125 points, and the server's own
        // user_integral, read with the login token, must agree.
        device.pull("twinklingRefreshLayout");
        device.settle();
        assertTrue(device.texts().contains("已签到"));
        assertTrue(device.texts().contains("当前积分：125"));
        assertEquals(125, new JSONObject(call("voiceduser_index", "", token)).getJSONObject("data").getInt("user_integral"));
    }
}
