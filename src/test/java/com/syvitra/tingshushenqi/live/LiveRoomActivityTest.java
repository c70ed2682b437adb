/*
 * Enters the seeded live room 101 as user 10002 and checks what the room shows and sends,
 * comparing the screen with the fake server's stored messages and online list. A second message
 * client, logged in as 20011 in the same process, joins the room's channel and records the texts
 * it hears and the members that leave; its channel is released after each test. The token saved at
 * sign-in is reused for direct server calls, so enterRoom must run before lastMessages or
 * onlineIds.
 */
package com.syvitra.tingshushenqi.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.MainActivity;
import com.syvitra.tingshushenqi.live.service.LiveRoomService;
import com.syvitra.tingshushenqi.live.ui.LiveMemberListActivity;
import com.syvitra.tingshushenqi.live.ui.LiveRoomActivity;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

import device.DeviceServices;

/**
 * Live rooms, entered through the app's own entry (ActivityUtil.toLiveRoomActivity) from the main
 * screen (no screen reachable from the start offers a first entry), on the voice and message
 * stand-ins and the server's seeded room 101.
 */
public class LiveRoomActivityTest extends AppTest {

    /** A second listener of room 101's message channel, in this process. */
    private final List<String> heard = new ArrayList<>(), left = new ArrayList<>();

    private String token;
    private RtmChannel otherChannel;

    @After
    public void leaveRoom() {
        // Only listenToRoom assigns otherChannel, so tests that never called it skip the release.
        if (otherChannel != null) otherChannel.release();
    }

    private void enterRoom() throws Exception {
        signIn("13800000001", "123456");
        // The token is read right after signIn, so the helper's server calls act as the same user
        // as the app.
        token = PreferenceHelper.getString("token", null);
        startAgreed();
        // The room is opened with the main screen as the launching activity, which is where
        // leaving must return.
        ActivityUtil.toLiveRoomActivity(device.top(), "101");
        device.settle();
        assertTrue(device.top() instanceof LiveRoomActivity);
    }

    private void listenToRoom() {
        // Of all the callbacks, only the channel's message and member-left ones do anything; they
        // fill heard and left.
        RtmClient other = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "", new RtmClientListener() {
            public void onConnectionStateChanged(int state, int reason) {
            }

            public void onMessageReceived(RtmMessage message, String peerId) {
            }
        });
        // User id 20011 is distinct from the app's user 10002, so the app's own leave shows up in
        // left.
        other.login(null, "20011", null);
        otherChannel = other.createChannel("101", new RtmChannelListener() {
            public void onMemberCountUpdated(int count) {
            }

            public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                heard.add(message.getText());
            }

            public void onMemberJoined(RtmChannelMember member) {
            }

            public void onMemberLeft(RtmChannelMember member) {
                left.add(member.getUserId());
            }
        });
        otherChannel.join(null);
    }

    @Test
    public void enteringShowsTheSeatsTheLastMessagesAndTheMembers() throws Exception {
        enterRoom();
        List<String> texts = device.texts();
        assertTrue(texts.contains("主播林夕"));
        // Eight seats, labelled 1号麦 to 8号麦, must all be shown.
        for (int seat = 1; seat <= 8; seat++) assertTrue(texts.contains(seat + "号麦"));
        // The newest message is the last element of the server's list, and its params.content must
        // be on screen.
        assertTrue(texts.contains(lastMessages().getJSONObject(lastMessages().length() - 1).getJSONObject("params").getString("content")));
        // the anchor is one of the server's users: the anchor's card fills in, and the room's button follows
        device.tap("head_image");
        device.settle();
        assertEquals("主播林夕", ((TextView) device.find("anthor_name")).getText().toString());
        assertTrue(device.texts().contains("+ 关注"));
        device.back();
        device.settle();
        // Following through the room's button must toast 关注成功 and hide the button.
        device.tap("fans_follow");
        device.settle();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertFalse(device.find("fans_follow").isShown());

        device.tap("audience_more");
        device.settle();
        assertTrue(device.top() instanceof LiveMemberListActivity);
        texts = device.texts();
        // Each name is also the assertion message, so a failure names the missing member.
        for (String member : new String[]{"听友小周", "听友木木", "听友老陈", "星河听友"}) assertTrue(member, texts.contains(member));
    }

    @Test
    public void aTypedMessageShowsInTheRoomAndReachesTheOtherListeners() throws Exception {
        enterRoom();
        listenToRoom();
        device.settle();
        device.tap("et_input");
        device.settle();
        device.type("input_text", "今晚的故事真好听");
        device.tap("send_text");
        device.settle();
        assertTrue(device.texts().contains("今晚的故事真好听"));
        // The other listener only needs to hear a message containing the text, while the server's
        // newest kept message must equal the text exactly.
        assertTrue(heard.stream().anyMatch(m -> m.contains("今晚的故事真好听")));
        JSONArray kept = lastMessages();
        assertEquals("今晚的故事真好听", kept.getJSONObject(kept.length() - 1).getJSONObject("params").getString("content"));
    }

    @Test
    public void aRememberedGiftPastTheRoomsGiftsSendsNothing() throws Exception {
        enterRoom();
        // the cell chosen last time, in a room with more gifts than this one's three
        PreferenceHelper.putInt("reawrd_gift_position", 5);
        device.tap("give_gift");
        device.settle();
        device.tap("give");
        device.settle();
        // Position 5 is past this room's three gifts at indices 0 to 2, so nothing is given and
        // the panel with its give button stays shown.
        assertTrue(device.find("give").isShown());
    }

    @Test
    public void anEmptyMessageIsNotSent() throws Exception {
        enterRoom();
        device.tap("et_input");
        device.settle();
        // The count is taken after opening the input, so only the send tap could change it; the
        // empty send must keep the input shown and the count unchanged.
        int before = lastMessages().length();
        device.tap("send_text");
        device.settle();
        assertTrue(device.find("input_text").isShown());
        assertEquals(before, lastMessages().length());
    }

    @Test
    public void leavingLeavesTheChannelStopsTheServiceAndReturns() throws Exception {
        enterRoom();
        listenToRoom();
        device.settle();
        // onlineIds returns JSON text, so contains here checks for the substring "10002".
        assertTrue(onlineIds().contains("10002"));
        device.tap("btn_exit");
        device.settle();
        // btn_exit asks for confirmation, and the 退出 choice is what leaves.
        device.tap("退出");
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
        assertFalse(onlineIds().contains("10002"));
        assertTrue(left.contains("10002"));
        // No LiveRoomService may still run once the room is left.
        assertNull(DeviceServices.get(LiveRoomService.class));
    }

    /** The room's last text messages at the server, as the room loads them. */
    private JSONArray lastMessages() throws Exception {
        return new JSONObject(call("get", "channel_id=101&type=10000&row_count=20", token)).getJSONArray("lists");
    }

    private String onlineIds() throws Exception {
        // The array is returned as its JSON text, which callers search with String.contains.
        return new JSONObject(call("userList", "channel_id=101", token)).getJSONArray("data").toString();
    }
}
