/*
 * Pairs a HisToryItem with an int position; both are plain fields with a getter and setter, null
 * and 0 until set.
 */
package com.syvitra.tingshushenqi.bean;

public class ClearHistoryItem {
    private HisToryItem hisToryItem;
    private int pos;

    public HisToryItem getHisToryItem() {
        return hisToryItem;
    }

    public int getPos() {
        return pos;
    }

    public void setHisToryItem(HisToryItem listsBean) {
        this.hisToryItem = listsBean;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
