/*
 * Holds a community list response with an int code, a status string and a list of entries. The
 * class is also the element type of CommentDetailsBean's comment list. Each ListsBean carries ids,
 * author fields, text, state, time strings, reply and support counters, reward fields, an optional
 * quoted reply and a list of supporters. Nothing here computes values: counters and lists are
 * stored exactly as given, and CommunityDetailBean reuses ListsBean for a single item.
 */
package com.syvitra.tingshushenqi.bean.community;

import java.util.List;

public class CommunityCommentBean {

    /**
     * An int here, whereas VipPriceBean and FansBean keep code as a String.
     */
    private int code;
    private String status;
    /**
     * Stays null until set, so callers must handle both a null list and an empty one.
     */
    private List<ListsBean> lists;

    public int getCode() {
        return code;
    }

    public List<ListsBean> getLists() {
        return lists;
    }

    public String getStatus() {
        return status;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLists(List<ListsBean> lists) {
        this.lists = lists;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static class ListsBean {

        /**
         * Ids are Strings except post_id, which is an int, so comparing post_id with the string
         * ids needs an explicit conversion.
         */
        private String id;
        private String parent_id;
        private String user_id;
        private String content;
        private String state;
        /**
         * create_time and last_post_time are Strings, so this class does no ordering, parsing or
         * formatting of times.
         */
        private String create_time;
        /**
         * reply is an int counter stored independently of reply_form, so a nonzero count does not
         * mean reply_form is set.
         */
        private int reply;
        /**
         * reward is a String while is_reward is an int flag. The two are set separately and never
         * checked against each other.
         */
        private String reward;
        private int is_reward;
        private String user_avatar;
        private String user_nickname;
        /**
         * user_support and support are separate ints. Neither is derived from support_lists, whose
         * size may differ from both.
         */
        private int user_support;
        private int support;
        private int post_id;
        /**
         * view is a String, unlike the int counters, so callers must parse it themselves if they
         * need a number.
         */
        private String view;
        private String last_post_time;
        private String last_post_userid;
        /**
         * Null until set; getReply_form returns it as is without creating a default.
         */
        private ReplyBean reply_form;
        private List<SupportListBean> support_lists;

        public String getContent() {
            return content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getId() {
            return id;
        }

        public int getIs_reward() {
            return is_reward;
        }

        public String getLast_post_time() {
            return last_post_time;
        }

        public String getLast_post_userid() {
            return last_post_userid;
        }

        public String getParent_id() {
            return parent_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public int getReply() {
            return reply;
        }

        public ReplyBean getReply_form() {
            return reply_form;
        }

        public String getReward() {
            return reward;
        }

        public String getState() {
            return state;
        }

        public int getSupport() {
            return support;
        }

        public List<SupportListBean> getSupport_lists() {
            return support_lists;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getUser_id() {
            return user_id;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public int getUser_support() {
            return user_support;
        }

        public String getView() {
            return view;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIs_reward(int is_reward) {
            this.is_reward = is_reward;
        }

        public void setLast_post_time(String last_post_time) {
            this.last_post_time = last_post_time;
        }

        public void setLast_post_userid(String last_post_userid) {
            this.last_post_userid = last_post_userid;
        }

        public void setParent_id(String parent_id) {
            this.parent_id = parent_id;
        }

        public void setPost_id(int post_id) {
            this.post_id = post_id;
        }

        public void setReply(int reply) {
            this.reply = reply;
        }

        public void setReply_form(ReplyBean reply_form) {
            this.reply_form = reply_form;
        }

        public void setReward(String reward) {
            this.reward = reward;
        }

        public void setState(String state) {
            this.state = state;
        }

        public void setSupport(int support) {
            this.support = support;
        }

        public void setSupport_lists(List<SupportListBean> support_lists) {
            this.support_lists = support_lists;
        }

        public void setUser_avatar(String user_avatar) {
            this.user_avatar = user_avatar;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public void setUser_nickname(String user_nickname) {
            this.user_nickname = user_nickname;
        }

        public void setUser_support(int user_support) {
            this.user_support = user_support;
        }

        public void setView(String view) {
            this.view = view;
        }

        /**
         * A short quoted reply holding only a numeric id, a nickname and the text, with no time or
         * avatar.
         */
        public static class ReplyBean {

            private int id;
            private String user_nickname;
            private String content;

            public String getContent() {
                return content;
            }

            public int getId() {
                return id;
            }

            public String getUser_nickname() {
                return user_nickname;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setUser_nickname(String user_nickname) {
                this.user_nickname = user_nickname;
            }
        }

        /**
         * One supporter, given as a user id and an avatar, both Strings like the ids in ListsBean.
         */
        public static class SupportListBean {
            private String user_avatar;
            private String user_id;

            public String getUser_avatar() {
                return user_avatar;
            }

            public String getUser_id() {
                return user_id;
            }

            public void setUser_avatar(String user_avatar) {
                this.user_avatar = user_avatar;
            }

            public void setUser_id(String user_id) {
                this.user_id = user_id;
            }
        }
    }
}
