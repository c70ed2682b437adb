/*
 * Collects what a share action needs and is usually built through one of two constructors. The
 * five-argument form leaves desc null and chapter_id 0, and the six-argument form calls it and
 * then sets chapter_id. desc can be filled only by its setter after construction. share_img is set
 * only through the constructors and has no getter, while book_id and chapter_id have getters but
 * no setters.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 分享的内容：网页地址、标题、描述、图片（网络图或本地图片路径）、分享二维码图，以及书和章节 id。
 */
public class ShareBean {
    private String url;
    private String share_title;
    private String desc;
    private String img;
    private String share_img;
    private int book_id;
    /**
     * chapter_id stays 0 when the five-argument or no-argument constructor is used, which marks a
     * share with no chapter.
     */
    private int chapter_id;

    /**
     * Leaves every field null or 0 until its setters run, and book_id, chapter_id and share_img
     * have no setters, so they stay at those defaults.
     */
    public ShareBean() {
    }

    public ShareBean(String url, String share_title, String img, String share_img, int book_id) {
        this.url = url;
        this.share_title = share_title;
        this.img = img;
        this.share_img = share_img;
        this.book_id = book_id;
    }

    public ShareBean(String url, String share_title, String img, String share_img, int book_id, int chapter_id) {
        // Delegating keeps the shared assignments in one place, so a chapter share differs from a
        // book share only by chapter_id.
        this(url, share_title, img, share_img, book_id);
        this.chapter_id = chapter_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getBook_id() {
        return book_id;
    }

    public int getChapter_id() {
        return chapter_id;
    }
}
