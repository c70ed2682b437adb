/*
 * Two shapes share this class. lists uses the full ListBean, while the nested ListsBean is a
 * lighter, Serializable book with only id, title, image and play count.
 */
package com.syvitra.tingshushenqi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 书单列表（voiced_lists、voiced_rank、ApiUrls.recommend、ApiUrls.areaItemList）的响应：lists 是书。
 * ListsBean 是详情页（DetailBean）里"听过的人还听"等推荐书。
 */
public class RecommendBean {
    private List<ListBean> lists;

    public List<ListBean> getLists() {
        return lists;
    }

    public static class ListsBean implements Serializable {
        private int id;
        private String title;
        private String img;
        /**
         * play_num is an int, so it cannot hold counts above 2147483647.
         */
        private int play_num;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getImg() {
            return img;
        }

        public int getPlay_num() {
            return play_num;
        }
    }
}
