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
 * 邀请好友页上横向一排已接受邀请的好友：头像和昵称。
 */
public class InviteFriendsAdapter extends RecyclerView.Adapter<InviteFriendsAdapter.FriendViewHolder> {
    private Activity activity;
    private List<InviteListBean.ListBean> friends;

    public InviteFriendsAdapter(Activity activity, List<InviteListBean.ListBean> friends) {
        this.activity = activity;
        this.friends = friends;
    }

    @NonNull
    @Override
    public FriendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.invite_friends_strip_item, parent, false);
        return new FriendViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FriendViewHolder holder, int position) {
        InviteListBean.ListBean friend = friends.get(position);
        GlideUtil.loadImage(holder.avatar, friend.getUser_avatar());
        holder.name.setText(friend.getUser_name());
    }

    @Override
    public int getItemCount() {
        return friends == null ? 0 : friends.size();
    }

    public class FriendViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private TextView name;

        public FriendViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.invite_friends_avatar);
            name = view.findViewById(R.id.invite_friends_name);
        }
    }
}
