/*
 * Holds one collected book's record: id, image, name, collect time, duration and the most recent
 * chapter's name, URL and time, each with a plain getter and setter.
 */
package com.syvitra.tingshushenqi.bean;

public class CollectItem {
    private int book_id;
    private String book_image;
    private String book_name;
    /**
     * A long, unlike the int fields, so it can hold values above 2147483647.
     */
    private long collect_time;
    /**
     * An int with no unit stated here; it starts at 0 and nothing ties it to the chapter fields.
     */
    private int duration;
    private String recent_chapter_name;
    private String recent_chapter_url;
    /**
     * Kept as a String while collect_time is a long, so sorting by it is text order: "9" sorts
     * after "10".
     */
    private String recent_time;

    public int getBook_id() {
        return book_id;
    }
    public String getBook_image() {
        return book_image;
    }
    public String getBook_name() {
        return book_name;
    }
    public long getCollect_time() {
        return collect_time;
    }
    public int getDuration() {
        return duration;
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
    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }
    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }
    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }
    public void setCollect_time(long collect_time) {
        this.collect_time = collect_time;
    }
    public void setDuration(int duration) {
        this.duration = duration;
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
}
