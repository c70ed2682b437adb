/*
 * Holds three int positions with a plain getter and setter each; all read 0 until set, and setting
 * one never changes another.
 */
package com.syvitra.tingshushenqi.bean;

public class BackHomeBean {
    private int history;//历史记录选中的位置
    private int radio;//播单选中的位置
    private int selectPos;

    public int getHistory() {
        return history;
    }

    public int getRadio() {
        return radio;
    }

    public int getSelectPos() {
        return selectPos;
    }

    public void setHistory(int history) {
        this.history = history;
    }

    public void setRadio(int radio) {
        this.radio = radio;
    }

    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }
}
