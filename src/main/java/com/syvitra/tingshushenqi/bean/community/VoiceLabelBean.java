/*
 * Holds one label entry with a title, a float value num, a count of storytellers and a position.
 * The constructor sets all four at once, and setters can change them afterward.
 */
package com.syvitra.tingshushenqi.bean.community;

public class VoiceLabelBean {
    private int pos;
    private String title;
    private float num;

    /**
     * Arguments come in the order num, title, peopleNum, pos, which differs from the field
     * declaration order, so positional calls must follow this signature.
     */
    public VoiceLabelBean(float num, String title, int peopleNum, int pos) {
        this.num = num;
        this.title = title;
        this.peopleNum = peopleNum;
        this.pos = pos;
    }

    /**
     * 说书人数
     */
    private int peopleNum;

    public float getNum() {
        return num;
    }

    public int getPeopleNum() {
        return peopleNum;
    }

    public int getPos() {
        return pos;
    }

    public String getTitle() {
        return title;
    }

    public void setNum(float num) {
        this.num = num;
    }

    public void setPeopleNum(int peopleNum) {
        this.peopleNum = peopleNum;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
