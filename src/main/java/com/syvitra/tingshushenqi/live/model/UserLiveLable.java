/*
 * Holds a user's live-room labels: fan-group (follow_*), noble and asset badges, a friend state
 * and a coin balance, as parsed from JSON. Every icon getter returns the 3x image when
 * BaseActivity.getSize() is 3, and the 2x image otherwise. The two expiry fields default to -1
 * when the JSON omits them. The boolean getters turn that three-way value into yes or no answers
 * about membership and expiry.
 */
package com.syvitra.tingshushenqi.live.model;

import com.google.gson.annotations.SerializedName;

import com.syvitra.tingshushenqi.activity.BaseActivity;

public class UserLiveLable {
    /**
     * -1 means there is no fan-group data. isInFansGroup, getFollow_is_expired and
     * getFollow_is_no_expired each read this one field against a different rule.
     */
    private int follow_is_expired = -1;
    private String follow_title;
    private String follow_icon2x;
    private String follow_icon3x;
    private String follow_header_icon2x;
    private String follow_header_icon3x;
    private String follow_badge_icon2x;
    private String follow_badge_icon3x;
    private String follow_badge_bg_color;
    private String follow_fontColor;
    private int follow_level;
    private int follow_remain_days;
    private int follow_alert_days;//到期预警 remain_days的天数
    /**
     * -1 unless the JSON sets it; getNoble_is_expired tests it with >= 0.
     */
    private int noble_is_expired = -1;

    private String asset_icon2x;
    private String asset_icon3x;

    private String noble_icon2x;
    private String noble_icon3x;
    private String noble_header_icon2x;
    private String noble_header_icon3x;
    private String noble_badge_icon2x;
    private String noble_badge_icon3x;
    private String noble_title;
    private int noble_level;
    private String noble_fontColor;

    private int friend_state;

    private int asset_level;

    /**
     * Gson reads this field from either the reward or the user_coins key and always writes it as
     * reward. It is kept as a string, so no numeric parsing happens here.
     */
    @SerializedName(alternate = {"user_coins"}, value = "reward")
    public String reward;//用户贝壳数

    /**
     * Checked on every call, so the same object can return a different image if getSize() changes.
     */
    public String getFollow_icon() {
        return BaseActivity.getSize() == 3 ? follow_icon3x : follow_icon2x;
    }

    public String getFollow_header_icon() {
        return BaseActivity.getSize() == 3 ? follow_header_icon3x : follow_header_icon2x;
    }

    public String getNoble_icon() {
        return BaseActivity.getSize() == 3 ? noble_icon3x : noble_icon2x;
    }

    public String getFollow_badge_bg_color() {
        return follow_badge_bg_color;
    }

    public void setFollow_badge_bg_color(String follow_badge_bg_color) {
        this.follow_badge_bg_color = follow_badge_bg_color;
    }

    public String getNoble_header_icon() {
        return BaseActivity.getSize() == 3 ? noble_header_icon3x : noble_header_icon2x;
    }

    public String getFollow_badge_icon() {
        return BaseActivity.getSize() == 3 ? follow_badge_icon3x : follow_badge_icon2x;
    }

    public int getNoble_level() {
        return noble_level;
    }

    public void setNoble_level(int noble_level) {
        this.noble_level = noble_level;
    }

    public String getNoble_badge_icon() {
        return BaseActivity.getSize() == 3 ? noble_badge_icon3x : noble_badge_icon2x;
    }

    /**
     * True only when the field is 1.
     */
    public boolean getFollow_is_expired() {
        return follow_is_expired == 1;
    }

    /**
     * True only when the field is 0. With the -1 default, both this getter and
     * getFollow_is_expired return false.
     */
    public boolean getFollow_is_no_expired() {
        return follow_is_expired == 0;
    }

    /**
     * True for any value of 0 or above, so 0 and 1 both return true. Only the -1 default or
     * another negative value returns false.
     */
    public boolean getNoble_is_expired() {
        return noble_is_expired >= 0;
    }

    /**
     * True for 0 and 1 alike, so a user counts as in the group whether getFollow_is_expired is
     * true or false. It is false only for the -1 default or another negative value.
     */
    public boolean isInFansGroup() {
        return follow_is_expired >= 0;
    }

    public String getFollow_title() {
        return follow_title;
    }

    public void setFollow_title(String follow_title) {
        this.follow_title = follow_title;
    }

    public int getFollow_remain_days() {
        return follow_remain_days;
    }

    public void setFollow_remain_days(int follow_remain_days) {
        this.follow_remain_days = follow_remain_days;
    }

    /**
     * Uses the same 3x/2x choice as the other icon getters, here for the asset icon pair.
     */
    public String getAsset_icon() {
        return BaseActivity.getSize() == 3 ? asset_icon3x : asset_icon2x;
    }

    public int getAsset_level() {
        return asset_level;
    }

    public void setAsset_level(int asset_level) {
        this.asset_level = asset_level;
    }

    public String getNoble_title() {
        return noble_title;
    }

    public void setNoble_title(String noble_title) {
        this.noble_title = noble_title;
    }

    public void setFollow_is_expired(int follow_is_expired) {
        this.follow_is_expired = follow_is_expired;
    }

    public void setNoble_is_expired(int noble_is_expired) {
        this.noble_is_expired = noble_is_expired;
    }

    public void setFriend_state(int friend_state) {
        this.friend_state = friend_state;
    }

    public int getFriend_state() {
        return friend_state;
    }

    public String getFollow_fontColor() {
        return follow_fontColor;
    }

    public void setFollow_fontColor(String follow_fontColor) {
        this.follow_fontColor = follow_fontColor;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public void setNoble_fontColor(String noble_fontColor) {
        this.noble_fontColor = noble_fontColor;
    }

    public String getNoble_fontColor() {
        return noble_fontColor;
    }

    public void setFollow_level(int follow_level) {
        this.follow_level = follow_level;
    }

    public int getFollow_level() {
        return follow_level;
    }

    public void setFollow_alert_days(int follow_alert_days) {
        this.follow_alert_days = follow_alert_days;
    }

    public int getFollow_alert_days() {
        return follow_alert_days;
    }
}
