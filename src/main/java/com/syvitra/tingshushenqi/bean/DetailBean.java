/*
 * Holds one book's detail data, mapped to JSON keys through Gson, which matches field names
 * directly unless @SerializedName says otherwise. It covers metadata, the chapter list, pricing,
 * share images, collect and VIP flags, and related listen, recommend and tag lists. Most getters
 * return the stored value, but several reshape it: two text fields fall back to an empty string,
 * 0/1 integer flags become booleans or a label, and the price is divided by 100. Setters store raw
 * values, so what a reshaping getter returns is not what the matching setter expects.
 */
package com.syvitra.tingshushenqi.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;

import java.util.List;

public class DetailBean extends BaseResponse {

    private int book_id;
    private String book_title;
    private String book_intro;
    private String book_image;
    private String original_name;
    private String announcer;
    private String announcer_avatar;
    private int before_time;
    private int after_time;
    private float total_price;
    private float total_chapter;
    private List<ChapterListBean> chapterList;


    private String share_url;

    private String charge_active_img_2x;
    private String charge_active_img_3x;


    private float total_down_size;
    private float total_down_chapter;
    //播放量
    private int play_num;
    private long id;
    private int is_finish;
    //是否收藏 1.是 0 否
    private int is_collect;
    //是否是vip
    private int is_vip;

    /**
     * Gson fills this field from either the share_img key or the share_qrcode_img key; if both
     * appear, the one processed last wins, and writing JSON always uses share_img.
     */
    @SerializedName(value = "share_img", alternate = {"share_qrcode_img"})
    private String share_img;

    private List<RecommendBean.ListsBean> listen_list;
    private List<RecommendBean.ListsBean> recommend_listen_list;
    private List<NewHomePageBean.TagList> tag_list;

    /**
     * Fills only the scalar metadata: chapterList, share_url, both charge images, is_finish,
     * is_collect, is_vip and the three lists stay null or 0. A book built this way reports not
     * collected, not VIP and the is_finish 0 label until setters fill those fields.
     */
    public DetailBean(long id, int book_id, String book_title, String book_intro, String book_image, String share_img,
                      String original_name, String announcer, String announcer_avatar,
                      int play_num, int before_time, int after_time, float total_price,
                      float totalChapter, float totalDownSize, float totalDownChapter) {
        this.id = id;
        this.book_id = book_id;
        this.book_title = book_title;
        this.book_intro = book_intro;
        this.book_image = book_image;
        this.share_img = share_img;
        this.original_name = original_name;
        this.announcer = announcer;
        this.announcer_avatar = announcer_avatar;
        this.play_num = play_num;
        this.before_time = before_time;
        this.after_time = after_time;
        this.total_price = total_price;
        this.total_chapter = totalChapter;
        this.total_down_size = totalDownSize;
        this.total_down_chapter = totalDownChapter;
    }

    public DetailBean() {
    }

    public int getAfter_time() {
        return after_time;
    }

    /**
     * Returns "" when announcer is null or empty, so callers can display or concatenate it without
     * a null check; announcer_avatar below has no such fallback and may be null.
     */
    public String getAnnouncer() {
        return TextUtils.isEmpty(announcer) ? "" : announcer;
    }

    public String getAnnouncer_avatar() {
        return announcer_avatar;
    }

    public int getBefore_time() {
        return before_time;
    }

    public int getBook_id() {
        return book_id;
    }

    public String getBook_image() {
        return book_image;
    }

    public String getBook_intro() {
        return book_intro;
    }

    public String getBook_title() {
        return book_title;
    }

    public List<ChapterListBean> getChapterList() {
        return chapterList;
    }

    public String getCharge_active_img_2x() {
        return charge_active_img_2x;
    }

    public String getCharge_active_img_3x() {
        return charge_active_img_3x;
    }

    public long getId() {
        return id;
    }

    /**
     * Only 1 counts as collected; 0 and any other value, such as 2 or -1, give false.
     */
    public boolean getIs_collect() {
        return is_collect == 1;
    }

    /**
     * Returns the first label only for 0 and the second for every other value, so an unexpected
     * code like 2 shows the same label as 1.
     */
    public String getIs_finish() {
        return is_finish == 0 ? "连载" : "完结";
    }

    /**
     * Same rule as getIs_collect: only 1 yields true.
     */
    public boolean getIs_vip() {
        return is_vip == 1;
    }

    public List<RecommendBean.ListsBean> getListen_list() {
        return listen_list;
    }

    /**
     * Same empty-string fallback as getAnnouncer.
     */
    public String getOriginal_name() {
        return TextUtils.isEmpty(original_name) ? "" : original_name;
    }

    public int getPlay_num() {
        return play_num;
    }

    public List<RecommendBean.ListsBean> getRecommend_listen_list() {
        return recommend_listen_list;
    }

    public String getShare_img() {
        return share_img;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<NewHomePageBean.TagList> getTag_list() {
        return tag_list;
    }

    public float getTotal_chapter() {
        return total_chapter;
    }

    public float getTotal_down_chapter() {
        return total_down_chapter;
    }

    public float getTotal_down_size() {
        return total_down_size;
    }

    /**
     * Float division of the stored amount by 100, for example a stored 1990 returns 19.9, and the
     * result can carry small float rounding errors.
     */
    public float getTotal_price() {
        return total_price / 100;
    }

    public void setAfter_time(int after_time) {
        this.after_time = after_time;
    }

    public void setAnnouncer(String announcer) {
        this.announcer = announcer;
    }

    public void setAnnouncer_avatar(String announcer_avatar) {
        this.announcer_avatar = announcer_avatar;
    }

    public void setBefore_time(int before_time) {
        this.before_time = before_time;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBook_image(String book_image) {
        this.book_image = book_image;
    }

    public void setBook_intro(String book_intro) {
        this.book_intro = book_intro;
    }

    public void setBook_title(String book_title) {
        this.book_title = book_title;
    }

    public void setChapterList(List<ChapterListBean> chapterList) {
        this.chapterList = chapterList;
    }

    public void setCharge_active_img_2x(String charge_active_img_2x) {
        this.charge_active_img_2x = charge_active_img_2x;
    }

    public void setCharge_active_img_3x(String charge_active_img_3x) {
        this.charge_active_img_3x = charge_active_img_3x;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setListen_list(List<RecommendBean.ListsBean> listen_list) {
        this.listen_list = listen_list;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    public void setPlay_num(int play_num) {
        this.play_num = play_num;
    }

    public void setRecommend_listen_list(List<RecommendBean.ListsBean> recommend_listen_list) {
        this.recommend_listen_list = recommend_listen_list;
    }

    public void setShare_img(String share_img) {
        this.share_img = share_img;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public void setTag_list(List<NewHomePageBean.TagList> tag_list) {
        this.tag_list = tag_list;
    }

    public void setTotal_chapter(float total_chapter) {
        this.total_chapter = total_chapter;
    }

    public void setTotal_down_chapter(float total_down_chapter) {
        this.total_down_chapter = total_down_chapter;
    }

    public void setTotal_down_size(float total_down_size) {
        this.total_down_size = total_down_size;
    }

    /**
     * Stores the undivided amount; passing a getTotal_price result back in would make the next
     * read 100 times smaller, for example 19.9 would read as 0.199.
     */
    public void setTotal_price(float total_price) {
        this.total_price = total_price;
    }
}
