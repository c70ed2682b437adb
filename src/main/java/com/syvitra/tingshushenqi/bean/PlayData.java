/*
 * Carries the play page's ad payload: a list of banner ads, plus an on/off switch and an image for
 * a separate ad button.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 播放页广告（ApiUrls.playAd）：横幅广告列表，以及是否显示广告按钮和它的图片。
 */
public class PlayData {
    private List<AdListBean> ad_list;
    private boolean ad_open;
    private String ad_image;

    public List<AdListBean> getAd_list() {
        return ad_list;
    }

    /**
     * The boolean is exposed as getAd_open rather than isAd_open, and it reads false when never
     * set.
     */
    public boolean getAd_open() {
        return ad_open;
    }

    public String getAd_image() {
        return ad_image;
    }

    /**
     * 一条横幅广告：图片和点击打开的链接。
     */
    public static class AdListBean {
        private String img;
        private String link;

        public String getImg() {
            return img;
        }

        public String getLink() {
            return link;
        }
    }
}
