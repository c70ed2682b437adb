/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmChannelListener, which the registry does
 * not serve: a channel's member count, messages, joins and leaves.
 */
package io.agora.rtm;

public interface RtmChannelListener {
    void onMemberCountUpdated(int memberCount);

    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
