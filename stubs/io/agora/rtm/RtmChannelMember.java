/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmChannelMember, which the registry does not
 * serve: a user in a channel.
 */
package io.agora.rtm;

public class RtmChannelMember {
    private final String userId;

    RtmChannelMember(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
