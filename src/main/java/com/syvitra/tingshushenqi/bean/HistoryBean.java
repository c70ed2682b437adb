/*
 * Holds the saved search terms as one list; the setter stores the caller's list reference, so it
 * replaces the whole history rather than merging entries.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 本地保存的搜索历史（json 文件 search_history）：搜索词列表。
 */
public class HistoryBean {
    private List<String> history;

    public List<String> getHistory() {
        return history;
    }

    public void setHistory(List<String> history) {
        this.history = history;
    }
}
