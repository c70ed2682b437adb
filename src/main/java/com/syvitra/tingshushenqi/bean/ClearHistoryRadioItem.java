/*
 * Pairs a RadioBean.ListsBean, kept in a field named hisToryItem, with an int position; both start
 * null and 0 and change only through their setters.
 */
package com.syvitra.tingshushenqi.bean;

public class ClearHistoryRadioItem {
    private RadioBean.ListsBean hisToryItem;
    private int pos;

    public RadioBean.ListsBean getHisToryItem() {
        return hisToryItem;
    }

    public int getPos() {
        return pos;
    }

    public void setHisToryItem(RadioBean.ListsBean listsBean) {
        this.hisToryItem = listsBean;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
