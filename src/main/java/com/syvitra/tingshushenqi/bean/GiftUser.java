/*
 * Holds four values describing a gift target, all passed to the only constructor and changeable
 * later through setters, plus whatever it inherits from BaseResponse.
 */
package com.syvitra.tingshushenqi.bean;

import com.syvitra.tingshushenqi.bean.response.BaseResponse;

public class GiftUser extends BaseResponse {
    /**
     * These fields have package access, so other classes in this package can read or write them
     * directly, bypassing the accessors.
     */
    String userId;//用户id
    String userAvatar;//头像地址
    String position;//在麦上的位置
    boolean isEnable;//是否 可以接收礼物

    public GiftUser(String userId, String userAvatar, String position, boolean isEnable) {
        this.userId = userId;
        this.userAvatar = userAvatar;
        this.position = position;
        this.isEnable = isEnable;
    }

    public String getPosition() {
        return position;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean enable) {
        isEnable = enable;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
