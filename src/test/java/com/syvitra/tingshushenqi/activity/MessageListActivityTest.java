/*
 * Checks that reading one message category, and then marking all as read, clears the unread counts
 * in the message list and the red dot on the 我的 tab. The test relies on the signed-in account
 * starting with two categories that each show an unread count of 1.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.syvitra.tingshushenqi.AppTest;

import org.json.JSONObject;
import org.junit.Test;

public class MessageListActivityTest extends AppTest {

    @Test
    public void readingACategoryClearsItsUnreadCount() throws Exception {
        String token = login();
        startAgreed().tap("我的");
        device.settle();
        assertEquals(View.VISIBLE, device.find("messageRedTop").getVisibility());
        device.tap("messageImageLayout");
        device.settle();
        assertTrue(device.top() instanceof MessageListActivity);
        // Exactly two badges read 1 here, one per unread category.
        assertEquals(2, device.texts().stream().filter("1"::equals).count());

        device.tap("系统活动");
        device.settle();
        assertTrue(device.top() instanceof MessageDetailsActivity);
        assertTrue(device.texts().contains("新用户福利：邀请好友，双方都能免费领会员"));
        device.back();
        device.settle();
        assertEquals(1, device.texts().stream().filter("1"::equals).count());
        // The server's own unread total also drops to 1, so opening the details was reported back
        // and not only hidden on screen.
        assertEquals(1, new JSONObject(call("voiceduser_index", "", token)).getJSONObject("data").getInt("unread_msg_num"));

        device.tap("全部已读");
        device.settle();
        assertFalse(device.texts().contains("1"));
        device.back();
        device.settle();
        // A pull to refresh reloads the 我的 tab, so the red dot follows the now-empty unread count.
        device.pull("twinklingRefreshLayout");
        device.settle();
        assertEquals(View.GONE, device.find("messageRedTop").getVisibility());
    }
}
