/*
 * A response holder for a live room whose nested DataBean carries room, host, token, count and
 * per-user fields. Only reward, seatIsOpen, background_image and notice have setters, so they are
 * the only fields callers can change after deserialization.
 */
package com.syvitra.tingshushenqi.live.model;

/**
 * 直播间详情（live/channel/detail、live/channel/token、live/channel/leave）的响应。
 */
public class LiveRoomDetail {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * 房间：主播、名称、封面、背景、公告、分享信息、在线人数、贝壳数、连麦是否开启、
     * 进房用的 RTC/RTM token 和游客的临时 id，以及当前用户在房间里的标识（user）和本场统计。
     */
    public static class DataBean {
        private String channel_id;
        private String name;
        private String image;
        private String category;
        private String user_id;
        private String user_nickname;
        private String user_avatar;
        /**
         * This int reads 0 when absent, unlike the string fields, which read null.
         */
        private int master_validate;
        private String tmp_user_id;
        private String rtc_token;
        private String rtm_token;
        /**
         * Counts such as online_count, reward, total_count and interactiver_count are strings that
         * callers must parse; fans is an int.
         */
        private String online_count;
        private String reward;
        /**
         * This boolean defaults to false when the response omits it, as do roomIsFinish and
         * noPermissionListener.
         */
        private boolean seatIsOpen;
        private String background_image;
        private String notice;
        private String notice_url;
        private String safe;
        private boolean roomIsFinish;
        private boolean noPermissionListener;
        private String share_title;
        private String share_description;
        private String share_url;
        /**
         * The current user's labels in this room are held as a UserLiveLable, which is null if
         * absent.
         */
        private UserLiveLable user;
        private String total_count;
        private String interactiver_count;
        private int fans;

        public String getChannel_id() {
            return channel_id;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getCategory() {
            return category;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public int getMaster_validate() {
            return master_validate;
        }

        public String getTmp_user_id() {
            return tmp_user_id;
        }

        public String getRtc_token() {
            return rtc_token;
        }

        public String getRtm_token() {
            return rtm_token;
        }

        public String getOnline_count() {
            return online_count;
        }

        public String getReward() {
            return reward;
        }

        /**
         * Lets callers overwrite the reward value held in this object.
         */
        public void setReward(String reward) {
            this.reward = reward;
        }

        public boolean isSeatIsOpen() {
            return seatIsOpen;
        }

        /**
         * Lets callers flip the seat state without refetching the room.
         */
        public void setSeatIsOpen(boolean seatIsOpen) {
            this.seatIsOpen = seatIsOpen;
        }

        public String getBackground_image() {
            return background_image;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public String getNotice() {
            return notice;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getNotice_url() {
            return notice_url;
        }

        public String getSafe() {
            return safe;
        }

        /**
         * These boolean getters use the get prefix rather than is, so callers must use
         * getRoomIsFinish and getNoPermissionListener.
         */
        public boolean getRoomIsFinish() {
            return roomIsFinish;
        }

        public boolean getNoPermissionListener() {
            return noPermissionListener;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_description() {
            return share_description;
        }

        public String getShare_url() {
            return share_url;
        }

        public UserLiveLable getUser() {
            return user;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getInteractiver_count() {
            return interactiver_count;
        }

        public int getFans() {
            return fans;
        }
    }
}
