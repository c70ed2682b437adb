/*
 * Models a list reply: an offset plus ListsBean entries, each with a channel id, name, image, host
 * details, a path, duration, size, counts, state and category list. Most accessors store and
 * return fields unchanged. getCreate_time scales its value by 1000, getRead_duration exposes
 * history_duration, and isUploadSuccess tests the state. ListsBean is Serializable, so a single
 * entry can be handed on as a serialized object.
 */
package com.syvitra.tingshushenqi.live.model;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

import java.io.Serializable;
import java.util.List;

public class LiveAudio extends BaseResponse {


    /**
     * Kept as received; nothing in this class computes or checks it.
     */
    private int offset;
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public int getOffset() {
        return offset;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public static class ListsBean implements Serializable{

        /**
         * Returned raw by getUpdate_time, while create_time is scaled by 1000 in its getter.
         */
        private long update_time;
        private int size;
        private String channel_id;
        private String image;
        private String user_avatar;
        private int duration;
        private long create_time;
        private String name;
        private String user_id;
        private String user_nickname;
        /**
         * total_count and online_count are Strings here while member_count is an int, so callers
         * that need numbers must parse them and handle bad text.
         */
        private String total_count;
        private String path;
        /**
         * Package-private and initialised to false, so code in this package can read or set it
         * directly as well as through isIs_play and setIs_play.
         */
        boolean is_play = false;
        private int history_duration;
        private String share_url;
        private List<String> category;

        private int state;
        private String online_count;
        private int member_count;

        /**
         * Multiplies the stored value by 1000 as a long, so a stored 1600000000 returns
         * 1600000000000 without int overflow. setCreate_time stores its argument unscaled, so
         * feeding this getter's result back into the setter scales it twice.
         */
        public long getCreate_time() {
            return create_time *1000L;
        }

        public int getDuration() {
            return duration;
        }

        /**
         * This accessor pair reads and writes history_duration; there is no field named
         * read_duration.
         */
        public int getRead_duration() {
            return history_duration;
        }

        public void setRead_duration(int history_duration) {
            this.history_duration = history_duration;
        }

        public String getChannel_id() {
            return channel_id;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public List<String> getCategory() {
            return category;
        }

        public String getOnline_count() {
            return online_count;
        }

        public String getTotal_count() {
            return total_count;
        }

        public String getShare_url() {
            return share_url;
        }

        public String getPath() {
            return path;
        }

        public int getState() {
            return state;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public boolean isIs_play() {
            return is_play;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setIs_play(boolean is_play) {
            this.is_play = is_play;
        }

        public void setOnline_count(String online_count) {
            this.online_count = online_count;
        }

        public int getMember_count() {
            return member_count;
        }

        public void setChannel_id(String channel_id) {
            this.channel_id = channel_id;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTotal_count(String total_count) {
            this.total_count = total_count;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        public void setState(int state) {
            this.state = state;
        }

        public void setMember_count(int member_count) {
            this.member_count = member_count;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        /**
         * True only when state is exactly 5; any other state, the default 0 included, gives false.
         */
        public boolean isUploadSuccess() {
            return state == 5;
        }

        public void setCategory(List<String> category) {
            this.category = category;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public int getSize() {
            return size;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }
    }
}
