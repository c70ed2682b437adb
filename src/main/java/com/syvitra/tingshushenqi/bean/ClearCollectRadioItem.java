/*
 * Pairs a RadioBean.ListsBean with an int position and a top flag through plain getters and
 * setters; the item is null, pos 0 and isTop false until set.
 */
package com.syvitra.tingshushenqi.bean;

public class ClearCollectRadioItem {
    private RadioBean.ListsBean listsBean;
    private int pos;
    private boolean isTop = false;

    public RadioBean.ListsBean getListsBean() {
        return listsBean;
    }

    public int getPos() {
        return pos;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setListsBean(RadioBean.ListsBean listsBean) {
        this.listsBean = listsBean;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTop(boolean top) {
        isTop = top;
    }
}
