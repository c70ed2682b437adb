/*
 * Drives the feedback screen through the shared device with a signed-in account. openFeedback
 * signs in and taps from the 我的 tab to 意见反馈. Each test then types, sends, and checks the toast,
 * the shown texts and, where a token is kept, the server.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedBackActivityTest extends AppTest {

    /**
     * Returns the login token so a test can query the server afterwards, and asserts the feedback
     * screen is on top before anything is typed.
     */
    private String openFeedback() throws Exception {
        String token = login();
        startAgreed().tap("我的");
        device.settle();
        device.tap("意见反馈");
        device.settle();
        assertTrue(device.top() instanceof FeedBackActivity);
        return token;
    }

    @Test
    public void aSentFeedbackIsListed() throws Exception {
        openFeedback();
        device.type("content_edit", "希望能调节播放速度");
        device.tap("发送");
        device.settle();
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("希望能调节播放速度"));

        // Leaving and reopening the screen checks that the sent entry still shows on a new visit,
        // not only in the list it was just added to.
        device.back();
        device.settle();
        device.tap("意见反馈");
        device.settle();
        assertTrue(device.texts().contains("希望能调节播放速度"));
    }

    @Test
    public void anEmptyFeedbackIsNotSent() throws Exception {
        String token = openFeedback();
        device.type("content_edit", "   ");
        device.tap("发送");
        device.settle();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(device.texts().contains("我"));
        // The server's total stays at 1, so the blank text was not stored; that one entry is what
        // the account held before this test.
        assertEquals(1, new JSONObject(call("voiceduser_opinion", "", token)).getInt("total"));
    }
}
