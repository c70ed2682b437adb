/*
 * A whole StationBean, with all its Station entries, can be serialized because both classes
 * implement Serializable; each Station has getters only.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 电台列表（voiced_radioListv1）的响应：lists 是各个电台频道。可序列化，经 Intent 交给 PlayService。
 */
public class StationBean implements Serializable {
    private List<Station> lists;

    public List<Station> getLists() {
        return lists;
    }

    /**
     * 一个电台频道：id、名称、封面和直播流地址。
     */
    public static class Station implements Serializable {
        /**
         * These four fields use camelCase names, unlike the snake_case names in most other beans
         * here.
         */
        private int channelId;
        private String channelName;
        private String channelImage;
        private String channelUrl;

        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChannelImage() {
            return channelImage;
        }

        public String getChannelUrl() {
            return channelUrl;
        }
    }
}
