/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmClientListener, which the registry does not
 * serve: connection changes (state 1 disconnected, 3 connected; reason 2 login, 8 logout) and
 * messages sent to this user.
 */
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);
}
