/*
 * A response holder whose member list is null when the response omits data.
 */
package com.syvitra.tingshushenqi.live.model;

import java.util.List;

/**
 * 直播间成员列表（live/reward/batchUserInfo、live/channel/userList）的响应。
 */
public class MemberBean {
    private List<Member> data;

    public List<Member> getData() {
        return data;
    }
}
