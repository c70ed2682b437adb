/*
 * Carries a list's new size tagged by type, so one event class serves four lists, and a subscriber
 * must check type before using size.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 收藏/历史列表条数变化时经 EventBus 发出的事件：type 0 书籍收藏、1 电台收藏、2 收听历史、3 电台历史。
 */
public class SizeBean {
    private int type;
    private int size;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
