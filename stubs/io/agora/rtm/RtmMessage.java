/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmMessage, which the registry does not serve:
 * a text message.
 */
package io.agora.rtm;

public class RtmMessage {
    private final String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
