/*
 * Carries one page of notices for a message category. A single ListsBean shape covers every kind
 * of notice, so fields that do not apply to an item's content_type may stay null or 0.
 * System-activity notices nest their own ActivityBean list. Only is_follow and is_thanks have
 * setters, so those two flags are the only state that can change on an item after it is read.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 消息列表（评论、点赞、礼物、关注、书籍和帖子更新、系统活动）的响应：lists 是各条消息。
 */
public class MessageCommentBean {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * 一条消息。content_type：1 评论、4 帖子被回复、8 回复被回复、9 评论被赞、10 帖子被赞；is_follow、is_thanks、is_reward 为 0/1。
     */
    public static class ListsBean {
        private int user_id;
        private String user_name;
        private String user_avatar;
        private String time;
        private int content_type;
        private String content;
        private String parent_content;
        /**
         * is_reward, is_follow and is_thanks are 0/1 ints rather than booleans, so they are tested
         * with == 1.
         */
        private int is_reward;
        private int is_follow;
        private int is_thanks;
        private int book_id;
        private String book_title;
        private String book_image;
        private int comment_id;
        private int post_id;
        private String post_subject;
        private String icon2x;
        private String icon3x;
        /**
         * The nested activity list has the same getter name, getLists, as the outer bean's list of
         * notices, so be sure which level is being read.
         */
        private List<ActivityBean> lists;

        public int getUser_id() {
            return user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getUser_avatar() {
            return user_avatar;
        }

        public String getTime() {
            return time;
        }

        public int getContent_type() {
            return content_type;
        }

        public String getContent() {
            return content;
        }

        public String getParent_content() {
            return parent_content;
        }

        public int getIs_reward() {
            return is_reward;
        }

        public int getIs_follow() {
            return is_follow;
        }

        /**
         * Changes the 0/1 flag on this item in place. Nothing else is notified, so any list that
         * shows the item must be redrawn to reflect it.
         */
        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }

        public int getIs_thanks() {
            return is_thanks;
        }

        /**
         * Makes the same in-place 0/1 change as setIs_follow, for the thanks flag.
         */
        public void setIs_thanks(int is_thanks) {
            this.is_thanks = is_thanks;
        }

        public int getBook_id() {
            return book_id;
        }

        public String getBook_title() {
            return book_title;
        }

        public String getBook_image() {
            return book_image;
        }

        public int getComment_id() {
            return comment_id;
        }

        public int getPost_id() {
            return post_id;
        }

        public String getPost_subject() {
            return post_subject;
        }

        public String getIcon2x() {
            return icon2x;
        }

        public String getIcon3x() {
            return icon3x;
        }

        public List<ActivityBean> getLists() {
            return lists;
        }
    }

    /**
     * 系统活动：横幅图、标题和链接（URL 编码）。
     */
    public static class ActivityBean {
        private String banner;
        private String title;
        private String link;

        public String getBanner() {
            return banner;
        }

        public String getTitle() {
            return title;
        }

        public String getLink() {
            // The link arrives URL-encoded, so decode it, for example with URLDecoder, before
            // opening it.
            return link;
        }
    }
}
