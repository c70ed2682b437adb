/*
 * Holds one appointment-time reply as a plain data object: an envelope with a numeric code, a
 * status and a message text wraps one DataBean with a channel's details. Nothing here parses,
 * checks or converts values; each getter returns its field as stored and each setter overwrites
 * it. Both the envelope and the nested DataBean implement Serializable, so a whole reply can be
 * written out and read back as one serialized object.
 */
package com.syvitra.tingshushenqi.live.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a member changes it, and instances serialized before such a change can no longer be
 * read.
 */
public class AppointmentTimeBean implements Serializable{

    private int code;
    private String status;
    private String message;
    /**
     * Null until setData is called or a filler sets it, so callers of getData must handle null.
     */
    private DataBean data;
    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Must stay Serializable itself: the outer object holds it in a field, and serializing a reply
     * whose data is not null would otherwise fail with NotSerializableException.
     */
    public static class DataBean implements Serializable{

        /**
         * Field names keep their underscores and the accessors follow them (getChannel_id,
         * setChannel_id), so renaming a field means renaming its pair of accessors as well.
         */
        private String channel_id;
        private String name;
        private String background_image;
        /**
         * Every time value here is kept as text with no parsing, while HomePageLiveBean and
         * LiveAudio.ListsBean keep their times as long.
         */
        private String create_time;
        private String user_id;
        private String update_time;
        private String image;
        private String category;
        private String start_time;
        private String stop_time;
        private String content;
        /**
         * Counts are plain ints that default to 0 when never set, so a missing value cannot be
         * told apart from a real zero.
         */
        private int total_count;
        private int online_count;
        private int reward;
        private int member_count;
        /**
         * Kept as a raw int; this class attaches no meaning to its values.
         */
        private int state;
        private int fans;
        private int interactiver_count;
        private int share;
        private String share_title;
        private String share_description;
        private String share_url;// 分享链接

        public String getBackground_image() {
            return background_image;
        }

        public String getCategory() {
            return category;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public int getFans() {
            return fans;
        }

        public String getImage() {
            return image;
        }

        public int getInteractiver_count() {
            return interactiver_count;
        }

        public int getMember_count() {
            return member_count;
        }

        public String getName() {
            return name;
        }

        public int getOnline_count() {
            return online_count;
        }

        public int getReward() {
            return reward;
        }

        public int getShare() {
            return share;
        }

        public String getShare_description() {
            return share_description;
        }

        public String getShare_title() {
            return share_title;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getStart_time() {
            return start_time;
        }

        public int getState() {
            return state;
        }

        public String getStop_time() {
            return stop_time;
        }

        public int getTotal_count() {
            return total_count;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setBackground_image(String background_image) {
            this.background_image = background_image;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setInteractiver_count(int interactiver_count) {
            this.interactiver_count = interactiver_count;
        }

        public void setMember_count(int member_count) {
            this.member_count = member_count;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOnline_count(int online_count) {
            this.online_count = online_count;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public void setShare(int share) {
            this.share = share;
        }

        public void setShare_description(String share_description) {
            this.share_description = share_description;
        }

        public void setShare_title(String share_title) {
            this.share_title = share_title;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setStop_time(String stop_time) {
            this.stop_time = stop_time;
        }

        public void setTotal_count(int total_count) {
            this.total_count = total_count;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }
    }
}
