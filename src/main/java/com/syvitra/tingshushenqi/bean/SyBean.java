/*
 * Splits a library section into a list of TopBean header items and a list of its own nested
 * ListBean, which is a different type from the shared bean.ListBean. Every field of the nested
 * ListBean is a String, including id, so a caller that needs a number must parse it, as in
 * Integer.parseInt("42"), and handle a NumberFormatException.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 书库分区列表（ApiUrls.recentUpdate 等"a_list/"分区）的响应：top 是头部推荐，list 是书。
 */
public class SyBean {
    private List<TopBean> top;
    private List<ListBean> list;

    public List<TopBean> getTop() {
        return top;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 头部推荐：封面和标题。
     */
    public static class TopBean {
        /**
         * A header item carries no id, only an image address and a title.
         */
        private String pic;
        private String title;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * 一本书：id、标题、简介（con）、封面（pic）、状态（zztt，连载/完结）和分类（type）。
     */
    public static class ListBean {
        private String id;
        private String title;
        private String con;
        private String pic;
        /**
         * zztt is display text, not a numeric code, so match it by its string value.
         */
        private String zztt;
        private String type;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCon() {
            return con;
        }

        public String getPic() {
            return pic;
        }

        public String getZztt() {
            return zztt;
        }

        public String getType() {
            return type;
        }
    }
}
