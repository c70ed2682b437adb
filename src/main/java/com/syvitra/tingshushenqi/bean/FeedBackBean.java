/*
 * Holds a page of feedback messages: a total count, two avatar URLs and a list of Bean entries.
 * Each Bean turns its is_image and is_support integers into booleans, while is_soloved is returned
 * as the raw integer.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

public class FeedBackBean {

    private int total;
    private String user_avatar;
    private String custom_avatar;
    private List<Bean> lists;

    public String getCustom_avatar() {
        return custom_avatar;
    }

    public List<Bean> getLists() {
        return lists;
    }

    public int getTotal() {
        return total;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setCustom_avatar(String custom_avatar) {
        this.custom_avatar = custom_avatar;
    }

    public void setLists(List<Bean> lists) {
        this.lists = lists;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public static class Bean {

        private int id;
        private int opinion_id;
        private int is_image;
        /**
         * Kept as an int exactly as received; nothing here converts it to a date.
         */
        private int addtime;
        private String content;
        private int is_support;
        private int is_soloved;

        public int getAddtime() {
            return addtime;
        }

        public String getContent() {
            return content;
        }

        public int getId() {
            return id;
        }

        /**
         * Only 1 reads as true; 0, 2 or any other value gives false, while the setter still takes
         * the raw integer. getIs_support follows the same rule.
         */
        public boolean getIs_image() {
            return is_image == 1;
        }

        /**
         * Unlike the two flags around it, this returns the raw integer, so callers compare it
         * themselves.
         */
        public int getIs_soloved() {
            return is_soloved;
        }

        public boolean getIs_support() {
            return is_support == 1;
        }

        public int getOpinion_id() {
            return opinion_id;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIs_image(int is_image) {
            this.is_image = is_image;
        }

        public void setIs_soloved(int is_soloved) {
            this.is_soloved = is_soloved;
        }

        public void setIs_support(int is_support) {
            this.is_support = is_support;
        }

        public void setOpinion_id(int opinion_id) {
            this.opinion_id = opinion_id;
        }
    }
}
