/*
 * A single callback carrying a user's id and a boxed mute flag that may be null.
 */
package com.syvitra.tingshushenqi.live.manager;

/**
 * 直播间用户状态（麦克风静音）变化的回调，由直播间页面转发给成员列表
 */
public interface UserStatusChange {
    void onUserStatusChanged(String uid, Boolean muted);
}
