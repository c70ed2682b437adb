/*
 * Shows a feedback conversation as chat bubbles: records flagged is_support use the left layout
 * with one shared avatar, and all others use the right layout with the other avatar.
 * getItemViewType picks the layout from that flag, onCreateViewHolder inflates it, and
 * onBindViewHolder fills it by checking the holder class. A right-side record is shown either as
 * an image loaded from its content string or as text.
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
import com.syvitra.tingshushenqi.bean.FeedBackBean;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class FeedBackAdapter extends RecyclerView.Adapter {
    private final int TYPE_LEFT = 0;
    private final int TYPE_RIGHT = 1;
    private Activity activity;
    private String leftAvatarUrl;
    private String rightAvatarUrl;
    /**
     * Replaced by the constructor's list, which the adapter reads directly; the owner must call a
     * notify method for later changes to that list to show up.
     */
    private List<FeedBackBean.Bean> items = new ArrayList<>();
    List<String> imageList;

    public FeedBackAdapter(Activity activity, String rightAvatarUrl, String leftAvatarUrl, List<FeedBackBean.Bean> items) {
        String leftImage = leftAvatarUrl;
        String rightImage = rightAvatarUrl;
        if (!TextUtils.isEmpty(leftAvatarUrl)) {
            if (leftAvatarUrl.contains("////")) {
                leftImage = leftAvatarUrl.replace("////", "//");
            }
        }
        if (!TextUtils.isEmpty(rightAvatarUrl)) {
            if (rightAvatarUrl.contains("////")) {
                rightImage = rightAvatarUrl.replace("////", "//");
            }
        }
        this.activity = activity;
        this.rightAvatarUrl = rightImage;
        this.leftAvatarUrl = leftImage;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // Determines the appropriate ViewType according to the sender of the message.
    @Override
    public int getItemViewType(int position) {
        // is_support true means the record came from the support side, so it is drawn on the left.
        if (items.get(position).getIs_support()) {
            return TYPE_LEFT;
        } else {
            return TYPE_RIGHT;
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FeedBackBean.Bean message = items.get(position);
        // Dispatches by holder class rather than view type; both come from getItemViewType through
        // onCreateViewHolder, so they agree.
        if (holder instanceof LeftMessageViewHolder) {
            LeftMessageViewHolder leftMessageViewHolder = (LeftMessageViewHolder) holder;
            GlideUtil.loadImage(leftMessageViewHolder.avatar, leftAvatarUrl);
            leftMessageViewHolder.content.setText(message.getContent());
        } else if (holder instanceof RightMessageViewHolder) {
            RightMessageViewHolder rightMessageViewHolder = (RightMessageViewHolder) holder;

            GlideUtil.loadImage(rightMessageViewHolder.avatar, rightAvatarUrl);
            // Both visibilities are set in each branch because holders are recycled between image
            // records and text records.
            if (message.getIs_image()) {
                GlideUtil.loadCreateWorkImage(rightMessageViewHolder.image, message.getContent(), R.drawable.book_default);
                rightMessageViewHolder.image.setVisibility(View.VISIBLE);
                rightMessageViewHolder.content.setVisibility(View.GONE);
            } else {
                rightMessageViewHolder.content.setText(message.getContent());
                rightMessageViewHolder.content.setVisibility(View.VISIBLE);
                rightMessageViewHolder.image.setVisibility(View.GONE);
            }
            // Attached on every bind with the content string; for text records the image view is
            // GONE, so only image records can be tapped.
            Util.ImageClick(rightMessageViewHolder.image, message.getContent(), null, 0, activity);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only TYPE_LEFT or TYPE_RIGHT, so one of these two cases handles
        // every row.
        switch (viewType) {

            case TYPE_LEFT:
                View view = LayoutInflater.from(activity).inflate(R.layout.feed_back_left_text_layout, parent, false);
                return new LeftMessageViewHolder(view);
            case TYPE_RIGHT:
                View view2 = LayoutInflater.from(activity).inflate(R.layout.feed_back_right_text_layout, parent, false);
                return new RightMessageViewHolder(view2);
            default:
                return null;
        }
    }

    class LeftMessageViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, content;

        public LeftMessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.left_avatar);

            name = itemView.findViewById(R.id.left_name);
            content = itemView.findViewById(R.id.left_content);
        }
    }

    class RightMessageViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar, image;
        TextView name, content;

        public RightMessageViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.right_avatar);
            image = itemView.findViewById(R.id.right_image);
            name = itemView.findViewById(R.id.right_name);
            content = itemView.findViewById(R.id.right_content);


        }
    }
}
