/*
 * Lists one summary row per message category, where type tells which category the row stands for.
 * unread_msg_num is that category's unread count, and 0 means none are unread.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 消息中心的分类列表：每类消息的最新一条和未读数。
 */
public class MessageListBean {
    private List<ListsBean> lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    /**
     * 一类消息：类型、标题、最新内容、时间和未读数。
     */
    public static class ListsBean {
        private int type;
        private String title;
        private String content;
        /**
         * time is kept as a string and is not parsed here.
         */
        private String time;
        private int unread_msg_num;

        public int getType() {
            return type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getUnread_msg_num() {
            return unread_msg_num;
        }
    }
}
