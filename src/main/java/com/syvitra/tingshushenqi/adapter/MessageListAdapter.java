/*
 * Lists message categories in two styles chosen by position: the first four rows use a compact
 * layout with icon, title and unread badge, and later rows use a full layout that adds a subtitle
 * and a time. getItemViewType decides the style, onCreateViewHolder inflates the matching holder,
 * and onBindViewHolder fills it by holder class. Both styles map the category type to an icon
 * through setIcon and cap the unread badge at "99+". On click, both open the message details
 * screen with the row's type and title.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.MessageListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import java.util.List;

public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the caller; getItemCount treats a null list as empty.
     */
    private List<MessageListBean.ListsBean> messages;
    private Activity activity;
    /**
     * View type ids returned by getItemViewType and compared in onCreateViewHolder; the two must
     * stay distinct.
     */
    private int compactType = 1;
    private int fullType = 2;

    private int spare;


    public MessageListAdapter(List<MessageListBean.ListsBean> messages, Activity activity) {
        this.activity = activity;
        this.messages = messages;
    }

    @Override
    public int getItemCount() {
        if (messages == null) return 0;
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Style depends on position only, not on data: positions 0 to 3 are compact, so position 4
        // is the first full row.
        if (position < 4) return compactType;
        else return fullType;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
            MessageListBean.ListsBean bean = messages.get(position);
            if (bean == null) return;
            setIcon(bean.getType(), messageViewHolder.logoView);
            messageViewHolder.titleView.setText(bean.getTitle());
            messageViewHolder.subtitleView.setText(bean.getContent());
            messageViewHolder.timeView.setText(bean.getTime());
            //判断是否显示未读图标
            messageViewHolder.subtitleView.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
            // Badge rules: 0 hides it, 1 to 99 shows the number (e.g. 42 as "42"), and 100 or more
            // shows "99+".
            if (bean.getUnread_msg_num() == 0) {
                messageViewHolder.unreadView.setVisibility(View.GONE);
                //不超过两位数的时候
            } else if (bean.getUnread_msg_num() > 0 && bean.getUnread_msg_num() < 100) {
                messageViewHolder.unreadView.setVisibility(View.VISIBLE);
                messageViewHolder.unreadView.setText(bean.getUnread_msg_num() + "");
                //超过两位数的时候
            } else if (bean.getUnread_msg_num() > 99) {
                messageViewHolder.unreadView.setVisibility(View.VISIBLE);
                messageViewHolder.unreadView.setText("99+");
            }
            //点击item事件-完整版
            holder.itemView.setOnClickListener(view -> onFullItemClick(bean, view));
        } else if (holder instanceof CompactMessageViewHolder) {
            CompactMessageViewHolder compactMessageViewHolder = (CompactMessageViewHolder) holder;

            // Compact rows bind the same record without subtitle and time, which
            // CompactMessageViewHolder does not hold.
            MessageListBean.ListsBean bean = messages.get(position);
            if (bean == null) return;

            setIcon(messages.get(position).getType(), compactMessageViewHolder.logoView);
            compactMessageViewHolder.titleView.setText(bean.getTitle());
            //判断是否显示未读图标
            if (bean.getUnread_msg_num() == 0) {
                compactMessageViewHolder.unreadView.setVisibility(View.GONE);
                //不超过两位数的时候
            } else if (bean.getUnread_msg_num() > 0 && bean.getUnread_msg_num() < 100) {
                compactMessageViewHolder.unreadView.setVisibility(View.VISIBLE);
                compactMessageViewHolder.unreadView.setText(bean.getUnread_msg_num() + "");
                //超过两位数的时候
            } else if (bean.getUnread_msg_num() > 99) {
                compactMessageViewHolder.unreadView.setVisibility(View.VISIBLE);
                compactMessageViewHolder.unreadView.setText("99+");
            }
            //点击item事件-精简版
            holder.itemView.setOnClickListener(view -> onCompactItemClick(bean, view));

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than compactType gets the full layout.
        if (viewType == compactType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.message_item_layout2, parent, false);

            return new CompactMessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.message_item_layout, parent, false);

            return new MessageViewHolder(view);
        }

    }

    //打开消息详情activity
    private void openMessageDetails(int type, String title) {
        ActivityUtil.toMessageDetailsActivity(activity, type, title);
    }

    //点击完整item事件
    private void onFullItemClick(MessageListBean.ListsBean data, View view) {
        int type = data.getType();
        String title = data.getTitle();
        openMessageDetails(type, title);
    }

    //点击精简item事件
    private void onCompactItemClick(MessageListBean.ListsBean data, View view) {
        int type = data.getType();
        String title = data.getTitle();
        openMessageDetails(type, title);
    }

    //设置类型icon
    private void setIcon(int type, ImageView imageView) {
        // Default for types without a case, e.g. 4 or 8, which therefore show the sound icon like
        // types 0 and 5.
        int id = R.mipmap.message_sound_icon;
        switch (type) {
            case 0:
                id = R.mipmap.message_sound_icon;
                break;
            case 1:
                id = R.mipmap.message_comment_icon;
                break;
            case 2:
                id = R.mipmap.message_support_icon;
                break;
            case 3:
                id = R.mipmap.message_gift_icon;
                break;
            case 5:
                id = R.mipmap.message_sound_icon;
                break;
            case 6:
                id = R.mipmap.message_fans_icon;
                break;
            case 7:
                id = R.mipmap.message_update_icon;
                break;
            case 12:
                id = R.mipmap.message_post_update_icon;
                break;
            case 15:
                id = R.mipmap.message_special_icon;
                break;
            case 13:
                id = R.mipmap.message_system_message_icon;
                break;
            case 14:
                id = R.mipmap.message_system_icon;
                break;
        }
        // Called on every bind, so a recycled icon view always gets the icon for its current type.
        imageView.setImageResource(id);
    }


    /**
     * Full-row holder; the ids title2 and num hold the subtitle and the unread badge.
     */
    public class MessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView titleView, subtitleView, timeView, unreadView;

        public MessageViewHolder(View view) {
            super(view);
            //定义控件
            logoView = view.findViewById(R.id.logo);
            titleView = view.findViewById(R.id.title);
            subtitleView = view.findViewById(R.id.title2);
            timeView = view.findViewById(R.id.time);
            unreadView = view.findViewById(R.id.num);
        }


    }

    /**
     * Compact-row holder with only the icon, title and unread badge.
     */
    public class CompactMessageViewHolder extends RecyclerView.ViewHolder {
        private ImageView logoView;
        private TextView titleView, unreadView;

        public CompactMessageViewHolder(View view) {
            super(view);
            //定义控件
            logoView = view.findViewById(R.id.logo);
            titleView = view.findViewById(R.id.title);
            unreadView = view.findViewById(R.id.num);
        }


    }

}
