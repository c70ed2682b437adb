/*
 * Lists invited friends with an avatar, a name and, when the item layout has one, the time they
 * joined. The row layout comes from the constructor: the public one uses the list layout, and
 * subclasses pass their own through the protected one. findViewById returns null for views the
 * layout lacks, and binding skips the time in that case.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.InviteListBean;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

/**
 * 邀请列表弹窗（InviteListDialog）里的好友：头像、昵称和接受邀请的时间；
 * 条目布局可换（InviteFriendsAdapter 用不带时间的横排条目）。
 */
public class InviteFriendAdapter extends RecyclerView.Adapter<InviteFriendAdapter.FriendViewHolder> {
    private Activity activity;
    private List<InviteListBean.ListBean> friends;
    /**
     * Layout resource inflated for every row. Avatar and name are bound without a check, while the
     * time is bound only if the layout has it.
     */
    private int itemLayout;

    public InviteFriendAdapter(Activity activity, List<InviteListBean.ListBean> friends) {
        this(activity, friends, R.layout.invite_friend_list_item);
    }

    protected InviteFriendAdapter(Activity activity, List<InviteListBean.ListBean> friends, int itemLayout) {
        this.activity = activity;
        this.friends = friends;
        this.itemLayout = itemLayout;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(itemLayout, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        InviteListBean.ListBean friend = friends.get(position);
        GlideUtil.loadImage(holder.avatar, friend.getUser_avatar());
        holder.name.setText(friend.getUser_name());
        // Null when the inflated layout has no time view.
        if (holder.time != null) {
            holder.time.setText(friend.getAdd_time());
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return friends == null ? 0 : friends.size();
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name, time;

        public FriendViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.invite_friend_avatar);
            name = view.findViewById(R.id.invite_friend_name);
            time = view.findViewById(R.id.invite_friend_time);
        }
    }
}
