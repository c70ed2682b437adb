/*
 * Describes one book as it appears in list screens, with nested tag entries and matching-chapter
 * entries. The outer class and both nested classes implement Serializable, so a book can be
 * serialized whole, tags and chapters included. There are only getters, so values come from the
 * parsed response.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 列表里的一本书（首页各区块、书单、排行、搜索结果）。
 */
public class ListBean implements Serializable {
    private int id;
    private String title;
    private String img;
    private String intro;
    private String category;
    private int play_num;
    private int chapter_num;
    private int type;
    private String url;
    private List<TagBean> tags;
    /**
     * Chapters that matched a search term; the field stays null when none were supplied.
     */
    private List<ChapterItem> chapter_list;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public String getCategory() {
        return category;
    }

    public int getPlay_num() {
        return play_num;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public List<ChapterItem> getChapter_list() {
        return chapter_list;
    }

    /**
     * 书的标签。
     */
    public static class TagBean implements Serializable {
        private String tag_name;

        public String getTag_name() {
            return tag_name;
        }
    }

    /**
     * 搜索结果里和搜索词相符的章节；时间都是秒。
     */
    public static class ChapterItem implements Serializable {
        private int chapter_id;
        private String title;
        /**
         * edit_time is in seconds, so multiply by 1000 before passing it to millisecond-based Java
         * date APIs: 1700000000 becomes 1700000000000L.
         */
        private long edit_time;
        private long duration;
        /**
         * read_duration and duration share the unit of seconds, so they compare directly with no
         * conversion; for example, 300 against 1200 is a quarter of the chapter.
         */
        private long read_duration;

        public int getChapter_id() {
            return chapter_id;
        }

        public String getTitle() {
            return title;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public long getDuration() {
            return duration;
        }

        public long getRead_duration() {
            return read_duration;
        }
    }
}
