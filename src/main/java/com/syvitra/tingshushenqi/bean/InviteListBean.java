/*
 * Pairs an overall count of invited friends with one page of their entries. total_user is a
 * separate field and is not derived from list, so it may differ from list.size().
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 邀请记录（voiceduser_inviteList）的响应：接受邀请的好友总数和本页的好友。
 */
public class InviteListBean {
    private int total_user;
    private List<ListBean> list;

    public int getTotal_user() {
        return total_user;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 一位接受了邀请的好友：头像、昵称和接受邀请的时间。
     */
    public static class ListBean {
        private String user_avatar;
        private String user_name;
        /**
         * add_time is kept as a string and is not parsed here.
         */
        private String add_time;

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getAdd_time() {
            return add_time;
        }
    }
}
