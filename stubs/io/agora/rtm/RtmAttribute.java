/*
 * Stands for the Agora messaging SDK's io.agora.rtm.RtmAttribute, which the registry does not
 * serve: one user attribute (key and value).
 */
package io.agora.rtm;

public class RtmAttribute {
    private final String key;
    private final String value;

    public RtmAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
