/*
 * A room member that adds id, nickname and avatar to the inherited label fields. Identity rests on
 * user_id alone: equals and hashCode ignore nickname, avatar and every inherited field, so a set
 * treats two records of one user as one. toJsonString serializes inherited fields too.
 */
package com.syvitra.tingshushenqi.live.model;

import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * 直播间成员：用户 id、昵称、头像，以及粉丝团、贵族、资产等标识（继承自 UserLiveLable）。
 * 两个成员的 user_id 相同即视为同一人。
 */
public class Member extends UserLiveLable {
    private String user_id;
    private String user_nickname;
    private String user_avatar;

    /**
     * 供 Gson 使用，让父类字段的默认值（如 follow_is_expired = -1）生效。
     */
    private Member() {
    }

    public Member(String user_id) {
        this.user_id = user_id;
    }

    public Member(String user_id, String user_nickname, String user_avatar, String reward) {
        this.user_id = user_id;
        this.user_nickname = user_nickname;
        this.user_avatar = user_avatar;
        // reward is an inherited field, set here alongside the member's own fields.
        this.reward = reward;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public String toJsonString() {
        return new Gson().toJson(this);
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals treats two null ids as equal, so two members without ids are equal.
        return o instanceof Member && TextUtils.equals(user_id, ((Member) o).user_id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with null ids being equal.
        return user_id == null ? 0 : user_id.hashCode();
    }
}
