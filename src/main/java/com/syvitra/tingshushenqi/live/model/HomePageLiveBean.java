/*
 * Holds one live entry for a home page list: channel id, name, cover image, category list, counts,
 * state, share address, start time, and the host's id, nickname, avatar and follow flag. It is a
 * plain data holder with no logic: each getter returns its stored field and each setter replaces
 * it.
 */
package com.syvitra.tingshushenqi.live.model;

import java.util.List;

public class HomePageLiveBean {

    /**
     * A list of strings here, while AppointmentTimeBean.DataBean keeps category as a single
     * string.
     */
    private List<String> category;
    private String channel_id;
    private String image;
    private int member_count;
    private String name;
    private int online_count;
    private String share_url;
    /**
     * Returned raw by getStart_time with no scaling, unlike LiveAudio.ListsBean.getCreate_time,
     * which multiplies its value by 1000.
     */
    private long start_time;
    private int state;
    private int total_count;
    private String user_avatar;
    /**
     * An int here, while AppointmentTimeBean.DataBean and LiveAudio.ListsBean keep user_id as a
     * String.
     */
    private int user_id;
    /**
     * Raw int flag; this class interprets none of its values.
     */
    private int user_is_follow;
    private String user_nickname;

    public List<String> getCategory() {
        return category;
    }

    public void setCategory(List<String> category) {
        this.category = category;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getMember_count() {
        return member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOnline_count() {
        return online_count;
    }

    public void setOnline_count(int online_count) {
        this.online_count = online_count;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getUser_is_follow() {
        return user_is_follow;
    }

    public void setUser_is_follow(int user_is_follow) {
        this.user_is_follow = user_is_follow;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
