/*
 * Describes one chapter of a book: ids, title, durations, play count, edit time, VIP and payment
 * flags, price, file size, sort order, a stored path and a current time. It also carries the flags
 * is_play, is_check and is_downLoad. is_vip and is_pay are kept as ints, with boolean views that
 * are true only for 1. getUrl returns url as stored unless it looks encoded, in which case it
 * decrypts it with content_key through EncryptUtils.
 */
package com.syvitra.tingshushenqi.bean.response;

import android.text.TextUtils;

import com.syvitra.tingshushenqi.utils.EncryptUtils;

import java.io.Serializable;

/**
 * Implements Serializable with a fixed serialVersionUID, so changing the field set keeps the same
 * UID for Java serialization.
 */
public class ChapterListBean implements Serializable {
    /**
     * id : 338
     * chapter_id : 227
     * title : 第十一章 物理攻击
     * duration : 0
     * read_duration : 44
     * play_num : 22
     * edit_time : 1542783589
     * is_vip : 0
     * price : 0.01
     */

    private static final long serialVersionUID = 4362741676568058989L;
    /**
     * id and chapter_id are separate values, e.g. 338 and 227 in the sample above, so lookups must
     * use the one their caller expects.
     */
    private long id;
    private long chapter_id;
    private long book_id;
    private String title;
    private int duration;
    private int read_duration;
    private int play_num;
    private long edit_time;
    private int is_vip;
    private int is_pay;

    /**
     * price is a float, so a value such as 0.01 is not held exactly and sums across chapters drift
     * slightly.
     */
    private float price;
    private float file_size;
    /**
     * These three flags default to false and do not appear in the sample above; only the full
     * constructor and their setters change them.
     */
    private boolean is_play = false;
    private boolean is_check = false;
    private boolean is_downLoad = false;
    private String url;
    /**
     * Key that getUrl uses to decrypt url; when it is null or empty, url is returned as stored.
     */
    private String content_key;
    private int sort;
    private String path;
    private long currentTime;

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public long getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(long chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getContent_key() {
        return content_key;
    }

    public void setContent_key(String content_key) {
        this.content_key = content_key;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getEdit_time() {
        return edit_time;
    }

    public void setEdit_time(long edit_time) {
        this.edit_time = edit_time;
    }

    public float getFile_size() {
        return file_size;
    }

    public void setFile_size(float file_size) {
        this.file_size = file_size;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public boolean getIs_check() {
        return is_check;
    }

    public boolean getIs_downLoad() {
        return is_downLoad;
    }

    /**
     * Returns the int widened to long; getIs_payB gives the boolean view.
     */
    public long getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }

    /**
     * 是否付费
     *
     * @return
     */
    public boolean getIs_payB() {
        // Only 1 counts as paid; 0, 2 or any other value yields false.
        return is_pay == 1;
    }

    public boolean getIs_play() {
        return is_play;
    }

    /**
     * Returns the int widened to long; getIs_vipB gives the boolean view, true only for 1.
     */
    public long getIs_vip() {
        return is_vip;
    }

    /**
     * 是否是vip章节
     *
     * @return
     */
    public boolean getIs_vipB() {
        return is_vip == 1;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getPlay_num() {
        return play_num;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getRead_duration() {
        return read_duration;
    }

    public void setRead_duration(int read_duration) {
        this.read_duration = read_duration;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        // Decrypts only when url and content_key are both non-empty and url does not start with
        // http. A url beginning with http is returned untouched even with a key, and an empty key
        // leaves an encoded url as stored. The prefix check is case-sensitive, so a url starting
        // with HTTP goes to decrypt. Decryption runs on every call and is not cached, so the field
        // keeps its stored form.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(content_key) && !url.startsWith("http")) {
            return EncryptUtils.decrypt(url, content_key);
        }
        return url;
    }

    public boolean isIs_check() {
        return is_check;
    }

    public boolean isIs_downLoad() {
        return is_downLoad;
    }

    public boolean isIs_play() {
        return is_play;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }

    public void setIs_downLoad(boolean is_downLoad) {
        this.is_downLoad = is_downLoad;
    }

    public void setIs_play(boolean is_play) {
        this.is_play = is_play;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Stores the raw form; only getUrl yields the decrypted value.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Leaves every field at its default: numbers 0, strings null, the three flags false.
     */
    public ChapterListBean() {

    }

    /**
     * Parameter order differs from field order: is_pay comes after is_play and before is_check,
     * and content_key is not a parameter. A chapter built here therefore has a null key, and
     * getUrl returns url unchanged until setContent_key is called.
     */
    public ChapterListBean(long id, long chapter_id, long book_id, String title, int duration, int read_duration,
                           int play_num, long edit_time, int is_vip, float price, float file_size, boolean is_play,
                           int is_pay, boolean is_check, boolean is_downLoad, String url, int sort, String path,
                           long currentTime) {
        this.id = id;
        this.chapter_id = chapter_id;
        this.book_id = book_id;
        this.title = title;
        this.duration = duration;
        this.read_duration = read_duration;
        this.play_num = play_num;
        this.edit_time = edit_time;
        this.is_vip = is_vip;
        this.price = price;
        this.file_size = file_size;
        this.is_play = is_play;
        this.is_pay = is_pay;
        this.is_check = is_check;
        this.is_downLoad = is_downLoad;
        this.url = url;
        this.sort = sort;
        this.path = path;
        this.currentTime = currentTime;
    }
}
