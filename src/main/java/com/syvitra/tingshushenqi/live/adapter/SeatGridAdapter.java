/*
 * Feeds a RecyclerView from the live room state in ChatRoomManager's ChannelData, reading that
 * state on every count and bind instead of keeping its own copy. With type 0 it always shows
 * MAX_SEAT_NUM cells built from the seat array; any other type shows one cell per entry in the
 * member list. Callers report changes by user id through the two notify methods. These find the
 * cell's position and either rebind it fully or, when a payload is passed, only show the speaking
 * label for SPEAKING_MS. Clicks reach the listener with the seat or the user id.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.Member;
import com.syvitra.tingshushenqi.live.model.Seat;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

/**
 * 直播间的麦位和在线听众，数据都从 ChatRoomManager 的 ChannelData 读。
 * type 0：八个麦位（空位、关闭、有人，有人时显示闭麦和说话状态），点击回调 onItemClick(v, 位置, 麦位)；
 * type 1：横向的在线听众，点击回调 onItemClick(v, 位置, 用户id)。
 */
public class SeatGridAdapter extends RecyclerView.Adapter<SeatGridAdapter.SeatViewHolder> {
    /**
     * 说话提示显示的毫秒数，期间再有音量回调会重新计时
     */
    private static final long SPEAKING_MS = 1000;

    private LayoutInflater mInflater;
    private ChatRoomManager mManager;
    private int type;
    private OnItemClickListener mListener;

    public SeatGridAdapter(Context context, ChatRoomManager manager, int type) {
        mInflater = LayoutInflater.from(context);
        mManager = manager;
        this.type = type;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position, Seat seat);

        void onItemClick(View v, int position, String userId);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Looked up on each call because ChatRoomManager.leaveChannel replaces its ChannelData with a
     * new object, and a cached reference would keep showing the old room.
     */
    private ChannelData channelData() {
        return mManager.getChannelData();
    }

    /**
     * 麦位上该用户所在的一格有变化；isPayload 为 true 表示只是在说话（音量回调）
     */
    public void notifySeatItemChanged(String uid, boolean isPayload) {
        // A negative index means the user holds no seat, and nothing is notified.
        int position = channelData().indexOfSeatArray(uid);
        if (position >= 0) {
            if (isPayload) {
                // Passing a payload routes the rebind to the three-argument onBindViewHolder,
                // which only shows the speaking label and leaves the avatar and name untouched.
                notifyItemChanged(position, Boolean.TRUE);
            } else {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * 在线听众里该用户的一格有变化
     */
    public void notifyItemMemberChanged(String uid, boolean isPayload) {
        // Positions come from the member list, so this belongs on the member-list adapter, and
        // notifySeatItemChanged belongs on the seat grid.
        int position = channelData().indexOfMemberList(uid);
        if (position >= 0) {
            if (isPayload) {
                notifyItemChanged(position, Boolean.TRUE);
            } else {
                notifyItemChanged(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (type == 0) {
            return ChannelData.MAX_SEAT_NUM;
        }
        List<Member> members = channelData().getMemberList();
        // A null member list counts as empty.
        return members == null ? 0 : members.size();
    }

    @NonNull
    @Override
    public SeatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SeatViewHolder(mInflater.inflate(R.layout.live_seat_grid_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SeatViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind was requested, so it falls through to the
        // two-argument bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            return;
        }
        holder.speaking.setVisibility(View.VISIBLE);
        // Removing the pending hide before posting again restarts the timer; for example,
        // callbacks at 0 ms and 600 ms hide the label at 1600 ms.
        holder.speaking.removeCallbacks(holder.hideSpeaking);
        holder.speaking.postDelayed(holder.hideSpeaking, SPEAKING_MS);
    }

    @Override
    public void onBindViewHolder(@NonNull final SeatViewHolder holder, final int position) {
        // Holders are recycled, so a hide still pending from a previous cell is cancelled and both
        // status labels are reset before binding.
        holder.speaking.removeCallbacks(holder.hideSpeaking);
        holder.speaking.setVisibility(View.GONE);
        holder.muted.setVisibility(View.GONE);
        if (type == 0) {
            bindSeat(holder, position);
        } else {
            bindMember(holder, position);
        }
    }

    private void bindSeat(SeatViewHolder holder, final int position) {
        final Seat seat = channelData().getSeatArray()[position];
        // A null slot is an open seat labelled with its one-based number (index 0 shows 1号麦); a
        // closed seat shows 已关闭; neither shows an avatar.
        if (seat == null || seat.isClosed()) {
            holder.avatar.setImageDrawable(null);
            holder.name.setText(seat == null ? (position + 1) + "号麦" : "已关闭");
        } else {
            String uid = seat.getUserId();
            Member member = channelData().getMember(uid);
            // The avatar and nickname carried on the seat take priority; otherwise they come from
            // the member data, and the nickname falls back to an empty string.
            String avatar = !TextUtils.isEmpty(seat.getUser_avatar()) ? seat.getUser_avatar() : channelData().getMemberAvatar(uid);
            String nickname = !TextUtils.isEmpty(seat.getUser_nickname()) ? seat.getUser_nickname()
                    : member != null ? member.getUser_nickname() : "";
            GlideUtil.loadImage(holder.avatar, avatar);
            holder.name.setText(nickname);
            holder.muted.setVisibility(channelData().isUserMuted(uid) ? View.VISIBLE : View.GONE);
        }
        // The listener is read when the click happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, seat);
                }
            }
        });
    }

    private void bindMember(SeatViewHolder holder, final int position) {
        // position must be below the count that getItemCount last reported, so the member list
        // should not shrink without a matching notify.
        final Member member = channelData().getMemberList().get(position);
        GlideUtil.loadImage(holder.avatar, member.getUser_avatar());
        holder.name.setText(member.getUser_nickname());
        holder.muted.setVisibility(channelData().isUserMuted(member.getUser_id()) ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onItemClick(v, position, member.getUser_id());
                }
            }
        });
    }

    class SeatViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, muted, speaking;
        /**
         * Posted on this holder's speaking view and removed on rebind, so it only ever hides this
         * holder's label.
         */
        Runnable hideSpeaking = new Runnable() {
            @Override
            public void run() {
                speaking.setVisibility(View.GONE);
            }
        };

        SeatViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.seat_avatar);
            name = view.findViewById(R.id.seat_name);
            muted = view.findViewById(R.id.seat_muted);
            speaking = view.findViewById(R.id.seat_speaking);
        }
    }
}
