/*
 * Carries one list item as plain fields: titles, counts, image links, author data, a chapter list
 * and tags. The class and its nested ChapterItem and TagBean all implement Serializable, so an
 * instance can go through Java serialization together with its chapters and tags as one object
 * graph. Each field is set only by its setter or by reflection; no method derives one field from
 * another.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape; adding,
 * removing or retyping a field makes copies serialized before that change fail to deserialize.
 */
public class ListBean2 implements Serializable{
    private int id;
    private String title;
    private String name;
    private String subject;
    private String intro;
    private String brief;
    /**
     * type and sort are plain ints with no range check; any value is accepted.
     */
    private int type;
    private int sort;
    /**
     * Declared as Object, so any value may be stored; serializing the whole bean throws
     * NotSerializableException if the value put here is not Serializable.
     */
    private Object category;
    /**
     * These counts are ints that default to 0 when never set, so a missing value and a real zero
     * look the same.
     */
    private int play_num;
    private int support;
    private int comment;
    private String url;
    private String img;
    private String image;
    private String user_nickname;
    private String user_avatar;
    private int member_count;
    private int chapter_num;
    private int total_count;
    private String announcer;
    private int user_id;
    private String topic_subject;
    private int online_count;
    private int pay_chapter_num;
    private String original_name;
    private String original_version;
    /**
     * Null until set; the list is serialized with the bean only if its concrete class is
     * Serializable, as ArrayList is.
     */
    private List<ChapterItem> chapter_list;
    /**
     * Same rules as chapter_list: null when unset, and the concrete list class must be
     * Serializable.
     */
    private List<TagBean> tags;

    public String getAnnouncer() {
        return announcer;
    }

    public String getBrief() {
        return brief;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it show up in
     * this bean.
     */
    public List<ChapterItem> getChapter_list() {
        return chapter_list;
    }

    public int getChapter_num() {
        return chapter_num;
    }

    public int getComment() {
        return comment;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImg() {
        return img;
    }

    public String getIntro() {
        return intro;
    }

    public int getMember_count() {
        return member_count;
    }

    public String getName() {
        return name;
    }

    public int getOnline_count() {
        return online_count;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public String getOriginal_version() {
        return original_version;
    }

    public int getPay_chapter_num() {
        return pay_chapter_num;
    }

    public int getPlay_num() {
        return play_num;
    }

    public int getSort() {
        return sort;
    }

    public String getSubject() {
        return subject;
    }

    public int getSupport() {
        return support;
    }

    public List<TagBean> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_subject() {
        return topic_subject;
    }

    public int getTotal_count() {
        return total_count;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setChapter_list(List<ChapterItem> chapter_list) {
        this.chapter_list = chapter_list;
    }

    public void setChapter_num(int chapter_num) {
        this.chapter_num = chapter_num;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    /**
     * No uniqueness check; two beans with the same id are still distinct objects, since equals and
     * hashCode are inherited from Object.
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline_count(int online_count) {
        this.online_count = online_count;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setOriginal_version(String original_version) {
        this.original_version = original_version;
    }

    public void setPay_chapter_num(int pay_chapter_num) {
        this.pay_chapter_num = pay_chapter_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSupport(int support) {
        this.support = support;
    }

    public void setTags(List<TagBean> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopic_subject(String topic_subject) {
        this.topic_subject = topic_subject;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    /**
     * One chapter entry; it must stay Serializable because ListBean2 holds a list of it and
     * serializes that list along with itself.
     */
    public static class ChapterItem implements Serializable{
        private String title;
        private String url;
        /**
         * read_duration, edit_time and duration are long, so values beyond the int range fit;
         * chapter_id stays an int.
         */
        private long read_duration;
        private long edit_time;
        private long duration;
        private int chapter_id;

        public int getChapter_id() {
            return chapter_id;
        }

        public long getDuration() {
            return duration;
        }

        public long getEdit_time() {
            return edit_time;
        }

        public long getRead_duration() {
            return read_duration;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setChapter_id(int chapter_id) {
            this.chapter_id = chapter_id;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setEdit_time(long edit_time) {
            this.edit_time = edit_time;
        }

        public void setRead_duration(long read_duration) {
            this.read_duration = read_duration;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One tag as an id and a name; Serializable for the same reason as ChapterItem.
     */
    public static class TagBean implements Serializable{
        /**
         * tag_id is 0 and tag_name is null when never set.
         */
        private int tag_id;
        private String tag_name;

        public int getTag_id() {
            return tag_id;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_id(int tag_id) {
            this.tag_id = tag_id;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }
    }
}
