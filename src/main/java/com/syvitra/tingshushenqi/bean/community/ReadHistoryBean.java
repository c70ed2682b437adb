/*
 * Pairs a user's avatar with a user id, both kept as Strings, with no logic beyond getters and
 * setters.
 */
package com.syvitra.tingshushenqi.bean.community;

public class ReadHistoryBean {

    private String user_avatar;
    private String userid;

    public String getUser_avatar() {
        return user_avatar;
    }

    public String getUserid() {
        return userid;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }



}
