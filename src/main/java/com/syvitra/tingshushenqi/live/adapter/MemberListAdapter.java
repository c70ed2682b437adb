/*
 * Lists the members of the current chat channel as rows with an avatar, a name, an anchor badge,
 * fan and asset labels, and role-dependent action buttons. The channel data is taken from
 * ChatRoomManager when the adapter is constructed. At most maxNum members are shown, followed by
 * one bottom row when the list is longer. Button taps report the position, user id and a flag to
 * the listener set with setOnItemClickListener. A row tap opens AnchorInfoDialog once
 * AppUtils.isLoginDialog passes. Which buttons appear depends on the constructor's type and
 * isOpenSeat and on whether the current user is the anchor.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.live.dialog.AnchorInfoDialog;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.Member;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.Util;

public class MemberListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mInflater;
    /**
     * Fetched once in a constructor; while it is null, getItemCount reports an empty list.
     */
    private ChannelData mChannelData;
    private Activity context;
    private OnItemClickListener mListener;
    /**
     * In binding, 1 leaves the buttons as already set, 2 hides the role and mute buttons and shows
     * btn_estoppel for members other than the anchor, and any other value hides btn_estoppel.
     */
    private int type;// 角色类型
    private boolean isOpenSeat;//是否是在麦上
    /**
     * Caps the member rows; one extra bottom row follows when the list is longer.
     */
    private int maxNum = 100;
    private final int CONTENT_VIEW = 0;
    private final int BOTTO_VIEW = 1;

    public MemberListAdapter(Activity context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        mChannelData = ChatRoomManager.instance(context).getChannelData();
    }

    @Override
    public int getItemCount() {
        if (mChannelData == null) {
            return 0;
        }
        int size = mChannelData.getMemberList().size();
        // Example: 150 members give 101 items, members at 0 to 99 and the bottom row at 100; 80
        // members give 80 items; exactly 100 members give 100 items and no bottom row.
        return size > maxNum ? maxNum + 1 : size;
    }

    @Override
    public int getItemViewType(int position) {
        // the extra item after the first maxNum members is the bottom view
        return position == maxNum ? BOTTO_VIEW : CONTENT_VIEW;
    }

    /**
     * The member's list index is used directly as the adapter position, which matches for the
     * first maxNum members.
     */
    public void notifyItemChangedByUserId(String userId) {
        int index = mChannelData.indexOfMemberList(userId);
        if (index >= 0) {
            notifyItemChanged(index);
        }
    }

    /**
     * This one field is shared by every row and is overwritten on each bind, so it holds whatever
     * value the last bound row left.
     */
    boolean isOpenDisableInput;

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        try {
            // The bottom row has no data, so only member rows are bound.
            if ((viewHolder instanceof ViewHolder)) {
                ViewHolder holder = (ViewHolder) viewHolder;
                Member member = mChannelData.getMemberList().get(i);
                String userId = member.getUser_id();
                if (member != null) {
                    GlideUtil.loadImage(holder.iv_avatar, member.getUser_avatar());
                    String userName = member.getUser_nickname();
                    holder.tv_name.setText(userName);
                    // The badge is anchor_icon when getMasterAnchor is false and anchor_v_icon
                    // otherwise. Bounds are set because setCompoundDrawables draws nothing without
                    // them. Non-anchor rows are cleared because holders are reused.
                    if (mChannelData.isAnchor(userId)) {
                        Drawable drawable = ContextCompat.getDrawable(context, !mChannelData.getMasterAnchor() ? R.mipmap.anchor_icon : R.mipmap.anchor_v_icon);
                        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                        holder.tv_name.setCompoundDrawables(null, null, drawable, null);
                        holder.tv_name.setCompoundDrawablePadding(Util.dp2px(context, 3));
                    } else {
                        holder.tv_name.setCompoundDrawables(null, null, null, null);
                    }
                    setLableShow(member, holder);
                }
                // Online members get the mic indicator and a button to move to the audience;
                // offline members get a button to move to broadcaster instead.
                if (mChannelData.isUserOnline(userId)) {
                    boolean isMuted = mChannelData.isUserMuted(userId);
                    holder.iv_mute.setVisibility(View.VISIBLE);
                    holder.iv_mute.setImageResource(isMuted ? R.mipmap.ic_mic_off_little : R.mipmap.ic_mic_on_little);
                    holder.btn_role.setText(R.string.to_audience);
                    holder.btn_role.setSelected(true);

                    holder.btn_mute.setVisibility(View.VISIBLE);
                    holder.btn_mute.setText(isMuted ? R.string.turn_on_mic : R.string.turn_off_voice);
                    holder.btn_mute.setSelected(!isMuted);
                } else {
                    holder.btn_role.setText(R.string.to_broadcast);
                    holder.btn_role.setSelected(false);

                    holder.iv_mute.setVisibility(View.GONE);
                    holder.btn_mute.setVisibility(View.GONE);
                }
                // The anchor reads a per-member flag keyed by channel id plus user id, e.g.
                // channel "12" and user "7" give "disableInput127", while everyone else reads the
                // channel-wide flag.
                if (mChannelData.isAnchorMyself()) {
                    isOpenDisableInput = PreferenceHelper.getBoolean("disableInput" + mChannelData.getChannelId() + userId, false);
                } else {
                    isOpenDisableInput = PreferenceHelper.getBoolean("disableInput" + mChannelData.getChannelId(), false);
                }

                // The selected state is the inverse of the flag, and the click handler reads it
                // back to know the row's current state.
                holder.btn_estoppel.setText(isOpenDisableInput ? "解除禁言" : "禁言");
                holder.btn_estoppel.setSelected(!isOpenDisableInput);

                // Off seat, the role and mute buttons are hidden; on seat, they stay only when the
                // current user is the anchor.
                if (!isOpenSeat) { // 是否在台上真正的上麦标示
                    holder.btn_role.setVisibility(View.GONE);
                    holder.btn_mute.setVisibility(View.GONE);
                } else {

                    // 麦上主播显示下麦
                    if (!mChannelData.isAnchorMyself()) {
                        //观众 隐藏下麦和禁麦按钮
                        holder.btn_role.setVisibility(View.GONE);
                        holder.btn_mute.setVisibility(View.GONE);
                    }
                }
                // This sets btn_mute's visibility before the type switch, replacing the earlier
                // settings: it is visible only in the anchor's own row when the current user is
                // the anchor.
                if (mChannelData.isAnchorMyself() && userId.equals(mChannelData.getAnchorId())) {
                    holder.btn_mute.setVisibility(View.VISIBLE);
                } else {
                    holder.btn_mute.setVisibility(View.GONE);
                }
                switch (type) {
                    case 1:
                        break;
                    case 2:
                        holder.btn_role.setVisibility(View.GONE);
                        holder.btn_mute.setVisibility(View.GONE);
                        if (!userId.equals(mChannelData.getAnchorId())) {
                            holder.btn_estoppel.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        holder.btn_estoppel.setVisibility(View.GONE);
                }

                holder.btn_estoppel.setOnClickListener(view -> {
                    // The listener receives the row's state from before the tap, and the button
                    // then shows the toggled state. Example: an unmuted row passes false and then
                    // reads "解除禁言". No preference is written here.
                    boolean rowDisableInput = !holder.btn_estoppel.isSelected();
                    if (mListener != null) {
                        mListener.onItemClick(view, i, userId, rowDisableInput);
                    }
                    rowDisableInput = !rowDisableInput;
                    holder.btn_estoppel.setText(rowDisableInput ? "解除禁言" : "禁言");
                    holder.btn_estoppel.setSelected(!rowDisableInput);

                });
                // The role and mute buttons pass the position captured at bind time and always
                // send false as the flag.
                holder.btn_role.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(view, i, userId, false);
                    }
                });
                holder.btn_mute.setOnClickListener(view -> {
                    if (mListener != null) {
                        mListener.onItemClick(view, i, userId, false);
                    }
                });
                holder.itemView.setOnClickListener(view -> {
                    if (AppUtils.isLoginDialog(context)) {
                        // The dialog takes the user id as an int, so the string id is parsed here.
                        new AnchorInfoDialog(context, Integer.parseInt(userId));
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType yields only these two values.
        switch (viewType) {
            case BOTTO_VIEW:
                View v1 = mInflater.inflate(R.layout.layout_bottom_item_member, parent, false);
                return new BottomViewHolder(v1);
            case CONTENT_VIEW:
                View v2 = mInflater.inflate(R.layout.layout_item_member, parent, false);
                return new ViewHolder(v2);
        }
        return null;
    }


    public class BottomViewHolder extends RecyclerView.ViewHolder {

        public BottomViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linear_lable;
        ImageView iv_avatar;
        ImageView iv_mute;
        TextView tv_name;
        Button btn_role;
        Button btn_mute;
        Button btn_estoppel;

        ViewHolder(View itemView) {
            super(itemView);
            linear_lable = itemView.findViewById(R.id.linear_lable);
            iv_avatar = itemView.findViewById(R.id.iv_avatar);
            iv_mute = itemView.findViewById(R.id.iv_mute);
            tv_name = itemView.findViewById(R.id.tv_name);
            btn_role = itemView.findViewById(R.id.btn_role);
            btn_mute = itemView.findViewById(R.id.btn_mute);
            btn_estoppel = itemView.findViewById(R.id.btn_estoppel);
        }
    }

    /**
     * The fan label view is inflated once per holder, kept in the container's tag and re-added on
     * later binds. The container is emptied in both branches, so the asset icon added below does
     * not pile up across binds. A positive asset level appends a fresh icon with a 5 dp left
     * margin.
     */
    public void setLableShow(Member member, ViewHolder holder) {
        boolean follow_is_no_expired = member.getFollow_is_no_expired();
        member.getNoble_is_expired();
        int asset_level = member.getAsset_level();

        if (follow_is_no_expired) {
            View pv = null;
            if (holder.linear_lable.getTag() != null) {
                pv = (View) holder.linear_lable.getTag();
            } else {
                pv = LayoutInflater.from(context).inflate(R.layout.live_fans_lable_view_layout, null, false);
            }
            TextView tv = pv.findViewById(R.id.title_badge);
            ImageView image = pv.findViewById(R.id.image_badge);
            // mutate gives this view its own drawable state, so the colour change does not reach
            // other views inflated from the same background.
            GradientDrawable bg = (GradientDrawable) tv.getBackground().mutate();
            bg.setColor(Color.parseColor(member.getFollow_is_no_expired() ? member.getFollow_badge_bg_color() : "#9D9D9D"));
            GlideUtil.loadImage(image, member.getFollow_icon());
            // Example: title T and level 3 give "T3级".
            String str = member.getFollow_title() + member.getFollow_level() + "级";
            tv.setText(str);
            holder.linear_lable.removeAllViews();
            holder.linear_lable.addView(pv);
            holder.linear_lable.setTag(pv);
        } else {
            holder.linear_lable.removeAllViews();
        }

        if (asset_level > 0) {
            ImageView noble = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(Util.dp2px(context, 5), 0, 0, 0);
            GlideUtil.loadImage(noble, member.getAsset_icon());
            holder.linear_lable.addView(noble, layoutParams);
        }

    }


    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Unlike the one-argument constructor, this sets type and isOpenSeat, which decide which
     * buttons appear.
     */
    public MemberListAdapter(Activity context, int type, boolean isOpenSeat) {
        this.type = type;
        this.context = context;
        this.isOpenSeat = isOpenSeat;
        mInflater = LayoutInflater.from(context);
        mChannelData = ChatRoomManager.instance(context).getChannelData();
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, String userId, boolean isOpenClose);
    }
}
