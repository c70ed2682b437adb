/*
 * Bundles every result group of a combined search into one object. Books use ListBean. Radios and
 * authors subclass the item types of the dedicated search beans. Announcers carry only a name and
 * a count. Tag hits extend ListBean with original_name.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 搜索接口（ApiUrls.search）综合搜索的响应：书、电台、作者、播音、标签下的书，没有结果时 recommend_lists 是推荐的书。
 */
public class NewSearchListBean {
    private List<ListBean> lists;
    private List<ListBean> recommend_lists;
    private List<RadioListBean> radio_list;
    private List<AuthorListBean> author_list;
    private List<AnnouncerListBean> announcer_list;
    private List<TagListBean> tag_list;
    /**
     * tag_novel_total is a count sent apart from tag_list, so it may differ from tag_list.size().
     */
    private int tag_novel_total;

    public List<ListBean> getLists() {
        return lists;
    }

    public List<ListBean> getRecommend_lists() {
        return recommend_lists;
    }

    public List<RadioListBean> getRadio_list() {
        return radio_list;
    }

    public List<AuthorListBean> getAuthor_list() {
        return author_list;
    }

    public List<AnnouncerListBean> getAnnouncer_list() {
        return announcer_list;
    }

    public List<TagListBean> getTag_list() {
        return tag_list;
    }

    public int getTag_novel_total() {
        return tag_novel_total;
    }

    /** 电台，字段同电台搜索的结果。 */
    public static class RadioListBean extends com.syvitra.tingshushenqi.bean.search.RadioListBean.ListsBean {
    }

    /** 作者，字段同作者搜索的结果。 */
    public static class AuthorListBean extends com.syvitra.tingshushenqi.bean.search.AuthorListBean.ListsBean {
    }

    /** 主播和他播讲的作品数。 */
    public static class AnnouncerListBean {
        private String announcer;
        private int total;

        public String getAnnouncer() {
            return announcer;
        }

        public int getTotal() {
            return total;
        }
    }

    /** 标签搜到的书，多了原著作者。 */
    public static class TagListBean extends ListBean {
        /**
         * Subclassing keeps every ListBean getter, so a TagListBean can go wherever a ListBean is
         * expected and also carries original_name.
         */
        private String original_name;

        public String getOriginal_name() {
            return original_name;
        }
    }
}
