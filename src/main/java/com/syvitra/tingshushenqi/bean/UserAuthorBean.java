/*
 * Response wrapper whose data, a DataBean, gets every field and accessor of UserInfo through
 * inheritance.
 */
package com.syvitra.tingshushenqi.bean;

/**
 * 用户信息接口（voiceduser_index、user_info）的响应，data 即 UserInfo。
 */
public class UserAuthorBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean extends UserInfo {
    }
}
