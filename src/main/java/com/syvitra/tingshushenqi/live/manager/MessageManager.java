/*
 * Sends chat messages, system actions and orders, handles incoming Agora RTM messages and adds
 * messages to the list. sendOrder reports its result through the given callback.
 */
package com.syvitra.tingshushenqi.live.manager;

import com.syvitra.tingshushenqi.live.model.Message;

import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmMessage;

public interface MessageManager {
    void sendMessage(String content);

    void sendMessageOneyToHttp(int status, String content);

    void sendMessage(String content, int status);

    void sendMessage(boolean isSystem, String content, int action);

    void sendOrder(String order, int toUid, String chatField, ResultCallback<Void> callback);

    void processMessage(RtmMessage rtmMessage);

    void addMessage(Message message);

}
