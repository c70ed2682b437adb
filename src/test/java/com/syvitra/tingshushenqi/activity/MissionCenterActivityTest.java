/*
 * Checks that a finished task in the mission centre can be claimed once. After the claim, the
 * reward text shows, the points reach the account, and a second claim is refused by the server.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MissionCenterActivityTest extends AppTest {

    @Test
    public void aDoneTaskGivesItsPointsOnce() throws Exception {
        String token = login();
        // Collecting a book through the API first makes the centre offer a 去领取 claim.
        call("voiced_addCollect", "book_id=1", token);
        startAgreed().tap("我的");
        device.settle();
        device.tap("任务中心");
        device.settle();
        assertTrue(device.top() instanceof MissionCenterActivity);
        assertTrue(device.texts().contains("去领取"));

        device.tap("去领取");
        device.settle();
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertFalse(device.texts().contains("去领取"));
        assertTrue(device.texts().contains("今日已收听0分钟，获得5积分"));
        assertEquals(125, new JSONObject(call("voiceduser_index", "", token)).getJSONObject("data").getInt("user_integral"));
        // Asking the server directly for task type 2 again answers code 400, so the same points
        // cannot be taken twice.
        assertEquals(400, new JSONObject(call("voicedintegral_getTaskIntegral", "type=2", token)).getInt("code"));
    }
}
