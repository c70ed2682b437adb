/*
 * Reuses all of InviteFriendAdapter's binding and list behaviour, passing a different row layout
 * through the protected constructor.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.InviteListBean;

import java.util.List;

/**
 * 邀请好友页上横向一排已接受邀请的好友：头像和昵称（InviteFriendAdapter 用横排条目）。
 */
public class InviteFriendsAdapter extends InviteFriendAdapter {

    public InviteFriendsAdapter(Activity activity, List<InviteListBean.ListBean> friends) {
        super(activity, friends, R.layout.invite_friends_strip_item);
    }
}
