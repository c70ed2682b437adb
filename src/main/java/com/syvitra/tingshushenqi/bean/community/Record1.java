/*
 * Groups a list of Record2 entries with a count, a time value and a float total; no code here ties
 * num to the list size or total_amount to the entries' amounts, so whoever fills it must keep them
 * consistent.
 */
package com.syvitra.tingshushenqi.bean.community;

import java.util.List;

public class Record1 {
    List<Record2> list_item;
    int num;
    long time;
    float total_amount;

    public List<Record2> getList_item() {
        return list_item;
    }

    public int getNum() {
        return num;
    }

    public long getTime() {
        return time;
    }

    public float getTotal_amount() {
        return total_amount;
    }

    public void setList_item(List<Record2> list_item) {
        this.list_item = list_item;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTotal_amount(float total_amount) {
        this.total_amount = total_amount;
    }
}
