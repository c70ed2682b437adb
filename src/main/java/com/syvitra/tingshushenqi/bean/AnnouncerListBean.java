/*
 * Models one announcer entry for Gson: the JSON keys id and announcer are read into idX and
 * announcerX, and the other fields are matched to keys by their own names. The nested
 * ChannelDataBean carries the announcer's channel data and, unlike the outer class, implements
 * Serializable.
 */
package com.syvitra.tingshushenqi.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AnnouncerListBean {
    /**
     * Gson binds the JSON key id to idX, so this field can be renamed without changing the wire
     * format; user_id, avatar and channel_data have no annotation, so their names must match the
     * keys exactly.
     */
    @SerializedName("id")
    private String idX;
    private String user_id;
    private String avatar;
    @SerializedName("announcer")
    private String announcerX;

    /**
     * Null when the entry has no channel_data object or it was never set.
     */
    private ChannelDataBean channel_data;

    public String getAnnouncerX() {
        return announcerX;
    }

    public String getAvatar() {
        return avatar;
    }

    public ChannelDataBean getChannel_data() {
        return channel_data;
    }

    public String getIdX() {
        return idX;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setAnnouncerX(String announcerX) {
        this.announcerX = announcerX;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setChannel_data(ChannelDataBean channel_data) {
        this.channel_data = channel_data;
    }

    public void setIdX(String idX) {
        this.idX = idX;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Serializable, so it can go through Java serialization on its own; the outer bean does not
     * implement Serializable.
     */
    public static class ChannelDataBean implements Serializable{
        private int channel_id;
        private String cover;
        /**
         * Starts at -1 instead of 0; because the class has a no-arg constructor, Gson keeps this
         * -1 when the JSON has no is_pre key, so -1 tells an absent value apart from a sent 0.
         */
        private int is_pre=-1;
        private int online_count;
        private int start_time;
        private String channel_name;

        public int getChannel_id() {
            return channel_id;
        }

        public String getChannel_name() {
            return channel_name;
        }

        public String getCover() {
            return cover;
        }

        public int getIs_pre() {
            return is_pre;
        }

        public int getOnline_count() {
            return online_count;
        }

        public int getStart_time() {
            return start_time;
        }

        public void setChannel_id(int channel_id) {
            this.channel_id = channel_id;
        }

        public void setChannel_name(String channel_name) {
            this.channel_name = channel_name;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIs_pre(int is_pre) {
            this.is_pre = is_pre;
        }

        public void setOnline_count(int online_count) {
            this.online_count = online_count;
        }

        public void setStart_time(int start_time) {
            this.start_time = start_time;
        }
    }
}
