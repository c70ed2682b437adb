/*
 * Represents one play history record that can describe either a book chapter or a radio entry
 * using one shared set of fields. Several getters merge the two. Book image and name fall back to
 * the radio values when empty, while radio id, type and type id fall back to book id, channel type
 * and chapter id when zero or empty. The upload flag starts true and is read and written through
 * two pairs of accessors on the same field.
 */
package com.syvitra.tingshushenqi.bean;

import android.text.TextUtils;

public class HisToryItem {
    //是否已上传服务器成功
    private boolean isUpLoad = true;
    //章节链接
    private String chapter_url;
    //最近听的章节id
    private int recent_chapter_id;
    //最近听的章节名字
    private String recent_chapter_name;
    //最近听的章节链接
    private String recent_chapter_url;
    //最近听的时间
    private String recent_time;

    /**
     * Written only by setId and the ten-argument constructor and read only by toString; getId
     * reports book_id instead.
     */
    private Long id;
    private int user_id;
    private int book_id;
    private int chapter_id;
    private String channel_type;
    private long time;
    private int duration;
    private String book_name;
    private String book_image;
    private String chapter_name;

    private int recent_chapter_duration;


    private int chapter_duration;
    //播放的历史记录
    private int radio_id;
    private String radio_type;
    private int radio_type_id;
    private String radio_name;
    private String radio_url;
    private String radio_image;
    private int real_duration;

    public HisToryItem() {

    }

    public int getBook_id() {
        return book_id;
    }

    /**
     * Returns radio_image when book_image is null or empty, so a radio record shows its own image;
     * when both are empty the result is radio_image, which may be null.
     */
    public String getBook_image() {

        return TextUtils.isEmpty(book_image)? radio_image :book_image;
    }

    /**
     * Same fallback as getBook_image, using radio_name when book_name is null or empty.
     */
    public String getBook_name() {
        return TextUtils.isEmpty(book_name)? radio_name : book_name;
    }

    public String getChannel_type() {
        return channel_type;
    }

    public int getChapter_duration() {
        return chapter_duration;
    }

    public int getChapter_id() {
        return chapter_id;
    }

    public String getChapter_name() {
        return chapter_name;
    }

    public String getChapter_url() {
        return chapter_url;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * Boxes book_id rather than returning id: after setId(7L) on a record with book_id 42, this
     * still returns 42.
     */
    public Long getId() {
        return (long)book_id;
    }

    /**
     * Reads the same field as isUpLoad, just as setIsUpLoad and setUpLoad both write it.
     */
    public boolean getIsUpLoad() {
        return isUpLoad;
    }

    /**
     * A radio_id of 0 counts as unset and yields book_id: radio_id 0 with book_id 15 returns 15,
     * while radio_id 3 returns 3 whatever book_id holds.
     */
    public int getRadio_id() {
        return radio_id == 0 ? book_id : radio_id;
    }

    public String getRadio_image() {
        return radio_image;
    }

    public String getRadio_name() {
        return radio_name;
    }

    /**
     * Falls back to channel_type when radio_type is null or empty, so book records report their
     * channel type here.
     */
    public String getRadio_type() {
        return TextUtils.isEmpty(radio_type) ? channel_type : radio_type;
    }

    /**
     * A radio_type_id of 0 yields chapter_id, for example 0 with chapter_id 88 returns 88.
     */
    public int getRadio_type_id() {
        return radio_type_id == 0 ? chapter_id : radio_type_id;
    }

    public String getRadio_url() {
        return radio_url;
    }

    public int getReal_duration() {
        return real_duration;
    }

    public int getRecent_chapter_duration() {
        return recent_chapter_duration;
    }

    public int getRecent_chapter_id() {
        return recent_chapter_id;
    }

    public String getRecent_chapter_name() {
        return recent_chapter_name;
    }

    public String getRecent_chapter_url() {
        return recent_chapter_url;
    }

    public String getRecent_time() {
        return recent_time;
    }

    public long getTime() {
        return time;
    }

    public int getUser_id() {
        return user_id;
    }

    public boolean isUpLoad() {
        return isUpLoad;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public void setChannel_type(String channel_type) {
        this.channel_type = channel_type;
    }

    public void setChapter_duration(int chapter_duration) {
        this.chapter_duration = chapter_duration;
    }

    public void setChapter_id(int chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public void setChapter_url(String chapter_url) {
        this.chapter_url = chapter_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIsUpLoad(boolean isUpLoad) {
        this.isUpLoad = isUpLoad;
    }

    public void setRadio_id(int radio_id) {
        this.radio_id = radio_id;
    }

    public void setRadio_image(String radio_image) {
        this.radio_image = radio_image;
    }

    public void setRadio_name(String radio_name) {
        this.radio_name = radio_name;
    }

    public void setRadio_type(String radio_type) {
        this.radio_type = radio_type;
    }

    public void setRadio_type_id(int radio_type_id) {
        this.radio_type_id = radio_type_id;
    }

    public void setRadio_url(String radio_url) {
        this.radio_url = radio_url;
    }

    public void setReal_duration(int real_duration) {
        this.real_duration = real_duration;
    }

    public void setRecent_chapter_duration(int recent_chapter_duration) {
        this.recent_chapter_duration = recent_chapter_duration;
    }

    public void setRecent_chapter_id(int recent_chapter_id) {
        this.recent_chapter_id = recent_chapter_id;
    }

    public void setRecent_chapter_name(String recent_chapter_name) {
        this.recent_chapter_name = recent_chapter_name;
    }

    public void setRecent_chapter_url(String recent_chapter_url) {
        this.recent_chapter_url = recent_chapter_url;
    }

    public void setRecent_time(String recent_time) {
        this.recent_time = recent_time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUpLoad(boolean upLoad) {
        isUpLoad = upLoad;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    /**
     * Prints raw fields rather than the getters' fallback values, and leaves out channel_type, all
     * radio fields and the chapter, recent and real durations.
     */
    @Override
    public String toString() {
        return "HisToryItem{" +
                "id=" + id +
                ", user_id=" + user_id +
                ", book_id=" + book_id +
                ", chapter_id=" + chapter_id +
                ", time=" + time +
                ", duration=" + duration +
                ", book_name='" + book_name + '\'' +
                ", book_image='" + book_image + '\'' +
                ", chapter_name='" + chapter_name + '\'' +
                ", isUpLoad=" + isUpLoad +
                ", chapter_url='" + chapter_url + '\'' +
                ", recent_chapter_id=" + recent_chapter_id +
                ", recent_chapter_name='" + recent_chapter_name + '\'' +
                ", recent_chapter_url='" + recent_chapter_url + '\'' +
                ", recent_time='" + recent_time + '\'' +
                '}';
    }

    /**
     * Fills book-side fields only; user_id, URLs, recent-chapter fields and all radio fields stay
     * null or 0, so the radio getters fall back to book_id, channel_type and chapter_id.
     */
    public  HisToryItem(Long id, int book_id, int chapter_id, String channel_type, long time, int duration, String book_name, String book_image, String chapter_name, boolean isUpLoad) {
        this.id = id;
        this.book_id = book_id;
        this.chapter_id = chapter_id;
        this.channel_type = channel_type;
        this.time = time;
        this.duration = duration;
        this.book_name = book_name;
        this.book_image = book_image;
        this.chapter_name = chapter_name;
        this.isUpLoad = isUpLoad;
    }
}
