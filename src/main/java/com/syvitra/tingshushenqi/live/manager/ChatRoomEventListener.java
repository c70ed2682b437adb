/*
 * Events a chat room reports to its listener: connection state, seat and member updates, mic
 * invitations, live ending, volume indication, new or joined messages, mixing state, room
 * background, notice and details, input restrictions, user status changes and gifts. Each method
 * carries only the values needed to refresh that part of the screen.
 */
package com.syvitra.tingshushenqi.live.manager;

import com.syvitra.tingshushenqi.live.model.LiveRoomDetail;
import com.syvitra.tingshushenqi.live.model.Message;

public interface ChatRoomEventListener {
    void onConnectionStateChanged(int state, int reason);

    void onSeatUpdated(int index);

    void onMemberListUpdated(String content);

    void onInviteOpenMic(int f_mic, int status);

    void onLiveFinished(boolean isLiveClosed);

    void onWheatChange(boolean leave);

    void onAudioVolumeIndication(String uid, int index);

    void onJoinChannelMessageShow(Message message);

    void onAudioMixingStateChanged(int state);

    void setRoomBg(String room_bg);

    void onMessageAdded(int index);

    void onRoomDetail(LiveRoomDetail.DataBean bean);

    void setNotice(int type, String content);

    void onMemberCountUpdated(int index);

    void onDisableInput(boolean status, String message);

    void onUserStatusChanged(String uid, Boolean status);

    void onUserGivingGift(String giftId, String sendNick, String recNick, String giftUrl, int num, int giftPrice);
}
