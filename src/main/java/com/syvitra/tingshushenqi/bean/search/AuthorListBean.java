/*
 * Gson holder whose two lists share ListsBean, so matched authors and recommendations are read the
 * same way; either list is null when its key is absent.
 */
package com.syvitra.tingshushenqi.bean.search;

import java.util.List;

/**
 * 搜索接口（ApiUrls.search）按作者搜索的响应：lists 是搜到的作者，没有结果时 recommend_lists 是推荐。
 */
public class AuthorListBean {
    private List<ListsBean> lists;
    private List<ListsBean> recommend_lists;

    public List<ListsBean> getLists() {
        return lists;
    }

    public List<ListsBean> getRecommend_lists() {
        return recommend_lists;
    }

    public static class ListsBean {
        private String author_name;

        public String getAuthor_name() {
            return author_name;
        }

        public void setAuthor_name(String author_name) {
            this.author_name = author_name;
        }
    }
}
