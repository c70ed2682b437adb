/*
 * Gson holder; lists stays null if the reply lacks that key.
 */
package com.syvitra.tingshushenqi.bean.search;

import java.util.List;

/**
 * 搜索热词（voiced_getHotWords）的响应：热词列表。
 */
public class HotWordsBean {
    private List<String> lists;

    public List<String> getLists() {
        return lists;
    }
}
