/*
 * Pairs a CollectItem with an int position and a top flag, each with a plain getter and setter;
 * isTop starts false and pos at 0.
 */
package com.syvitra.tingshushenqi.bean;

public class ClearCollectItem {
    private CollectItem collectItem;
    private int pos;
    private boolean isTop = false;

    public CollectItem getCollectItem() {
        return collectItem;
    }
    public int getPos() {
        return pos;
    }
    public boolean isTop() {
        return isTop;
    }
    public void setCollectItem(CollectItem collectItem) {
        this.collectItem = collectItem;
    }
    public void setPos(int pos) {
        this.pos = pos;
    }
    public void setTop(boolean top) {
        isTop = top;
    }
}
