/*
 * Holds the invite card's image, its share text and the candidate cover books. Every field has a
 * setter, so the card can be filled or changed locally as well as read from a response.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 邀请好友的二维码卡片（voiceduser_inviteQRcode）：二维码图、分享语和可作封面的书。
 */
public class QRBean {
    private String img;
    private String share_title;
    private List<BookListBean> book_list;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public List<BookListBean> getBook_list() {
        return book_list;
    }

    /**
     * Stores the list reference itself, so later changes the caller makes to that list appear
     * here.
     */
    public void setBook_list(List<BookListBean> book_list) {
        this.book_list = book_list;
    }

    /**
     * A cover candidate carries only its image address, kept as a string.
     */
    public static class BookListBean {
        private String book_image;

        public String getBook_image() {
            return book_image;
        }

        public void setBook_image(String book_image) {
            this.book_image = book_image;
        }
    }
}
