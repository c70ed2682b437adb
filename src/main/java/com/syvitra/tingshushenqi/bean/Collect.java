/*
 * Wraps a list of CollectItem entries, read through a single getter.
 */
package com.syvitra.tingshushenqi.bean;

import java.util.List;

/**
 * 收藏列表（voiced_getCollect）的响应。
 */
public class Collect {
    private List<CollectItem> list;

    public List<CollectItem> getList() {
        return list;
    }
}
