/*
 * Gson holder for announcer search; results and recommendations share ListsBean, and either list
 * is null when its key is missing.
 */
package com.syvitra.tingshushenqi.bean.search;

import java.util.List;

/**
 * 搜索接口（ApiUrls.search）按播音搜索的响应：lists 是搜到的主播（名字和播讲的作品数），没有结果时 recommend_lists 是推荐。
 */
public class VoiceListBean {
    private List<ListsBean> lists;
    private List<ListsBean> recommend_lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public List<ListsBean> getRecommend_lists() {
        return recommend_lists;
    }

    public static class ListsBean {
        private String announcer_name;
        /**
         * A count stored as an int: it reads 0 when the JSON omits it, and setTotal() overwrites
         * it with no bounds check.
         */
        private int total;

        public String getAnnouncer_name() {
            return announcer_name;
        }

        public void setAnnouncer_name(String announcer_name) {
            this.announcer_name = announcer_name;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
