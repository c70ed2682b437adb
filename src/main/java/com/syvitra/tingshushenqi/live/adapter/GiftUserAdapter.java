/*
 * Lists the users a gift can be sent to, as an avatar and a position label per row. The avatar
 * comes from the GiftUser row, or from the room's member record when that is empty. Row refreshes
 * by seat uuid resolve the index through the room's ChannelData, and taps are reported to a
 * listener with only the view and position.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.GiftUser;
import com.syvitra.tingshushenqi.live.manager.ChatRoomManager;
import com.syvitra.tingshushenqi.live.model.ChannelData;
import com.syvitra.tingshushenqi.live.model.Member;
import com.syvitra.tingshushenqi.live.model.Seat;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

public class GiftUserAdapter extends RecyclerView.Adapter<GiftUserAdapter.ViewHolder> {
    private List<GiftUser> gift_user = null;//显示的数据
    private LayoutInflater mInflater;
    private ChannelData mChannelData;
    private int type;

    public GiftUserAdapter(Context context, List<GiftUser> gift_user) {
        this.gift_user = gift_user;
        mInflater = LayoutInflater.from(context);
        // The channel data is fetched from the ChatRoomManager instance once, at construction, and
        // used for both avatar fallback and seat lookups.
        mChannelData = ChatRoomManager.instance(context).getChannelData();
    }

    @Override
    public int getItemCount() {
        if (gift_user == null){
            return 0;
        }else{
            return gift_user.size();
        }
    }

    /**
     * Finds the row through ChannelData's seat array rather than the gift_user list, so the two
     * must share the same order. An unknown uuid gives a negative index and nothing is refreshed.
     */
    public void notifySeatItemChanged(String uuid,boolean isPayload){
        int position = mChannelData.indexOfSeatArray(uuid);
        if (position >= 0) {
            if (isPayload) {
                // Passing Boolean.TRUE requests a partial update. Here it still ends in the full
                // bind, because the payload overload defers to the superclass.
                notifyItemChanged(position, Boolean.TRUE);
            } else {
                notifyItemChanged(position);
            }
        }
    }

    //item的click事件
    public interface OnItemClickListener {
        void onItemClick(View v, int position, Seat data);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.layout_item_gift_user_select,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String userAvatar = gift_user.get(position).getUserAvatar();
        // An empty avatar URL falls back to the member record for the same user id. If there is no
        // such member, the empty value is still passed to GlideUtil.
        if (TextUtils.isEmpty(userAvatar)) {
            Member member = mChannelData.getMember(gift_user.get(position).getUserId());
            if (member != null) {
                userAvatar = member.getUser_avatar();
            }
        }
        // A disabled avatar view marks users who cannot currently be chosen; the row stays
        // clickable.
        holder.iv_avatar.setEnabled(gift_user.get(position).isEnable());
        GlideUtil.loadImage(holder.iv_avatar, userAvatar);
        holder.position.setText(gift_user.get(position).getPosition());
        holder.itemView.setOnClickListener(v -> {
            if(mListener != null){
                // The Seat argument is always null here, so listeners must look the user up by
                // position.
                mListener.onItemClick(v,position,null);
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        View view;
        RoundedImageView iv_avatar;
        TextView position;

        ViewHolder(View view){
            super(view);
            this.view=view;
            iv_avatar = view.findViewById(R.id.iv_avatar);
            position = view.findViewById(R.id.position);
        }
    }
}
