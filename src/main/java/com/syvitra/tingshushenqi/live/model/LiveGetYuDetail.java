/*
 * A response holder with private fields and no setters or constructors, so values come only from
 * reflection-based deserialization.
 */
package com.syvitra.tingshushenqi.live.model;

/**
 * 预约直播间的详情（live/channel/detail）：state 为 "1" 时还未开播，start_time 是开播时间（秒）。
 */
public class LiveGetYuDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String state;
        private String channel_id;
        private String rtm_token;
        private String image;
        private String user_avatar;
        private String user_nickname;
        /**
         * This is kept as a string, so callers must parse it. Like every field here, it is null
         * when the response omits it.
         */
        private String start_time;

        public String getState() {
            return state;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getRtm_token() {
            return rtm_token;
        }

        public String getImage() {
            return image;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getStart_time() {
            return start_time;
        }
    }
}
