/*
 * Binds leaderboard entries to rank_item_member rows, showing the 1-based rank, avatar, nickname,
 * a fan-club badge and the coin total. The list passed to the constructor is read directly on each
 * call, and a tap reports the row position to an optional listener. The badge has two looks,
 * normal or expired, and is hidden when the entry has no badge.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.live.model.RankList;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

/**
 * 排行榜 适配器
 */
public class RankingListAdapter extends RecyclerView.Adapter<RankingListAdapter.ViewHolder> {

    /**
     * Must be non-null: getItemCount calls size() on it without a check.
     */
    private List<RankList.RankData> list;
    private LayoutInflater mInflater;
    private RankingListAdapter.OnItemClickListener mListener;

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_avatar;
        ImageView image_badge;
        TextView tv_grade;
        TextView tv_name;
        TextView tv_reward;
        TextView tv_position;
        LinearLayout linear_label;

        ViewHolder(View view) {
            super(view);
            linear_label = view.findViewById(R.id.linear_label);
            iv_avatar = view.findViewById(R.id.iv_avatar);
            image_badge = view.findViewById(R.id.image_badge);
            tv_reward = view.findViewById(R.id.tv_reward);
            tv_name = view.findViewById(R.id.tv_name);
            tv_grade = view.findViewById(R.id.tv_grade);
            tv_position = view.findViewById(R.id.tv_position);
        }
    }


    public RankingListAdapter(Context context, List<RankList.RankData> list) {
        mInflater = LayoutInflater.from(context);
        this.list = list;
    }

    /**
     * 返回 item 总条数
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    public void setOnItemClickListener(RankingListAdapter.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 点击 事件 接口
     */
    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    /**
     * 绑定 viewholder
     */
    @Override
    public void onBindViewHolder(@NonNull RankingListAdapter.ViewHolder holder, int position) {
        RankList.RankData rankData = list.get(position);
        if (rankData != null) {
            GlideUtil.loadImage(holder.iv_avatar, rankData.getUser_avatar());

            String name = rankData.getNickname();

            // The addition happens before the string join, so position 0 shows "1", not "01".
            holder.tv_position.setText(position + 1 + "");
            holder.tv_name.setText(name);
            int followlevel = rankData.getFollowlevel();
            RankList.RankData.BadgeBean badgeBean = rankData.getBadge();
            if (badgeBean != null) {
                holder.linear_label.setVisibility(View.VISIBLE);
                String title = badgeBean.getTitle();
                // An expired badge switches to its expired icon and a grey background instead of
                // its own colour.
                boolean expired = badgeBean.getIs_expired();//用户粉丝团等级是否过期
                String icon = expired ? badgeBean.getExpired_icon() : badgeBean.getIcon();//图标

                // For example, title "X" with follow level 5 shows "X5级".
                holder.tv_grade.setText(title + followlevel + "级");
                GlideUtil.loadImage(holder.image_badge, icon, R.mipmap.one_icon);
                //背景色
                GradientDrawable drawable = (GradientDrawable) holder.linear_label.getBackground().mutate();
                drawable.setColor(Color.parseColor(!expired ? badgeBean.getBadge_bg_color() : "#9D9D9D"));
            } else {
                // Clears and hides the badge, so a recycled row does not keep the previous entry's
                // badge.
                holder.tv_grade.setText("");
                holder.image_badge.setImageDrawable(null);
                holder.linear_label.setVisibility(View.GONE);
            }

            holder.tv_reward.setText(rankData.getCoins() + "");
        }
        // The listener is set even for a null entry and reports the position as it was when this
        // row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position);
                }
            }
        });

    }


    /**
     * 创建 item view
     */
    @NonNull
    @Override
    public RankingListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every entry uses the same layout, so viewType is not read.
        View view = mInflater.inflate(R.layout.rank_item_member, parent, false);
        RankingListAdapter.ViewHolder holder = new RankingListAdapter.ViewHolder(view);
        return holder;
    }


}
