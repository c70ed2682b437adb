/*
 * Models the home-page response as read-only data, with getters but no setters, so fields stay
 * null or zero unless filled when the response is read. Both tag lists reuse
 * NewHomePageBean.TagList. The newest books and each area's book_list use the shared ListBean, so
 * one book type runs through every section.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 首页接口（ApiUrls.index）的响应：标签、其余标签、最近更新的书和按顺序排列的推荐区（area_list）。
 */
public class HomePageBean2 {
    private List<NewHomePageBean.TagList> tag_list;
    private List<NewHomePageBean.TagList> other_tag_list;
    private List<ListBean> newest_book_list;
    private List<AreaListBean> area_list;

    public List<NewHomePageBean.TagList> getTag_list() {
        return tag_list;
    }

    public List<NewHomePageBean.TagList> getOther_tag_list() {
        return other_tag_list;
    }

    public List<ListBean> getNewest_book_list() {
        return newest_book_list;
    }

    public List<AreaListBean> getArea_list() {
        return area_list;
    }

    /**
     * One recommendation area: id and title name the area, and book_list holds its books in list
     * order.
     */
    public static class AreaListBean {
        private int id;
        private String title;
        private List<ListBean> book_list;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public List<ListBean> getBook_list() {
            return book_list;
        }
    }
}
