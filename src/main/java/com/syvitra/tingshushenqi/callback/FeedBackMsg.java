/*
 * Single callback that hands an unread feedback message string to its listener.
 */
package com.syvitra.tingshushenqi.callback;

public interface FeedBackMsg {
    void unreadMsg(String msg);
}
