/*
 * Response wrapper pairing an int code and a String state with one
 * CommunityMoreMenu.CommunityMoreAction as data. It adds no logic: each getter returns the stored
 * field, which stays null or 0 until set.
 */
package com.syvitra.tingshushenqi.bean.community;

public class CommunityDetailsBean {

    private int code;
    private String state;
    private CommunityMoreMenu.CommunityMoreAction data;

    public int getCode() {
        return code;
    }

    public CommunityMoreMenu.CommunityMoreAction getData() {
        return data;
    }

    public String getState() {
        return state;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(CommunityMoreMenu.CommunityMoreAction data) {
        this.data = data;
    }

    public void setState(String state) {
        this.state = state;
    }


}
