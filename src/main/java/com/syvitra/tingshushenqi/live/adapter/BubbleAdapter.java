/*
 * Shows the chat-bubble styles a user can pick in a grid, each with its icon, title colour, lock
 * badge and a check mark. Rows are styled from the shared list of bubbles, and the tv_title tag
 * remembers which title a holder already shows, so repeat binds only refresh the check mark.
 * Tapping an owned bubble makes it the single selection, rebinds every row and then reports it to
 * the listener. Tapping an unowned one, while type is 0, either shows a level hint or opens an
 * upgrade web dialog.
 */
package com.syvitra.tingshushenqi.live.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.dialog.WebViewDialog;
import com.syvitra.tingshushenqi.live.model.ChatBg;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;

import java.util.List;

public class BubbleAdapter extends RecyclerView.Adapter<BubbleAdapter.ViewHolder> {
    /**
     * Each bubble carries its own select flag, and both setBubbleSelect and the click handler
     * change these elements in place. Selection state therefore lives in the caller's list, not in
     * the adapter.
     */
    private List<ChatBg.Bubble>data = null;//显示的数据
    private LayoutInflater mInflater;
    private Activity context;
    private int select_position = -1;
    /**
     * Only gates what a tap on an unowned bubble does; any non-zero value makes such taps do
     * nothing.
     */
    private int type;//type==0默认

    public BubbleAdapter(Activity context, List<ChatBg.Bubble> data) {
        this.context = context;
        this.data = data;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        if (data == null){
            return 0;
        }else{
            return data.size();
        }
    }

    //设置选中的背景
    public void setBubbleSelect(int position){
        if(data != null && data.size()>position){
            ChatBg.Bubble bubble = data.get(position);
            bubble.setSelect(true);
            data.set(position,bubble);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position , ChatBg.Bubble up);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.bubble_item_layout,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final String title = data.get(position).getTitle();
        // A recycled holder whose tag already equals this title is treated as already styled. Only
        // the check mark is then updated, which avoids reloading the icon on every
        // notifyDataSetChanged.
        if(holder.tv_title.getTag() == null || (holder.tv_title.getTag() != null && !holder.tv_title.getTag().equals(title))){
            String chat_icon = data.get(position).getChat_icon();
            GlideUtil.loadImage(holder.chat_img,chat_icon);
            String fontColor = data.get(position).getFontColor();
            // fontColor must be a string Color.parseColor accepts, such as "#FF8800"; anything
            // else throws and the bind fails.
            holder.tv_title.setTextColor(Color.parseColor(fontColor));
            holder.tv_title.setText(title);
            holder.tv_title.setTag(title);
            if(!data.get(position).getIs_get()){
                holder.chat_img.setAlpha(.3f);
                holder.tv_title.setAlpha(.8f);
                holder.isGet.setVisibility(View.VISIBLE);
            }else{
                holder.chat_img.setAlpha(1f);
                holder.tv_title.setAlpha(1f);
                holder.isGet.setVisibility(View.GONE);
            }
            //选中情况
            holder.checkBox.setVisibility(data.get(position).isSelect()?View.VISIBLE:View.INVISIBLE);
        }else{
            //点击其它区域导致的刷新，不改变图片样式，避免图片重复加载出现“一闪一闪”的问题
            holder.checkBox.setVisibility(data.get(position).isSelect()?View.VISIBLE:View.INVISIBLE);
        }
        // The listener keeps the position from this bind; it relies on notifyDataSetChanged
        // rebinding every row after list changes.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data.get(position).getIs_get()){//获得的点击反应
                    // Toggles the tapped bubble and clears all others, so at most one stays
                    // selected. A second tap on the selected bubble leaves none selected.
                    for (int i = 0; i < data.size(); i++) {
                        if (i == position) {
                            boolean select = data.get(position).isSelect();
                            data.get(position).setSelect(!select);
                        } else {//除点击的item外全置为不选
                            data.get(i).setSelect(false);
                        }
                    }
                    notifyDataSetChanged();
                    if(mListener != null){
                        mListener.onItemClick(v,position,data.get(position));
                    }
                }else if(type == 0){
                    // If the first bubble is owned, the list mixes owned and locked styles, so
                    // only the unlock level is shown. If even the first is locked, the whole set
                    // is treated as locked and the upgrade page opens instead.
                    if(data.size()>0 && data.get(0).getIs_get()){//默认返回的是含有未领取背景的，局部可以升级背景
                        ToastUtil.showLong("请升级到"+ data.get(position).getGet_level() + "级解锁");
                    }else{//如果目前返回的都是未领取的，则直接升级全部
                        new WebViewDialog(context, RoomHttpManager.liveServiceHost + "live/reward/fansPopHtml");
                    }
                }
            }
        });
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        View view;
        ImageView isGet,chat_img;
        CheckBox checkBox;
        TextView tv_title;

        ViewHolder(View view){
            super(view);
            this.view=view;
            isGet = view.findViewById(R.id.isGet);
            chat_img = view.findViewById(R.id.chat_img);
            checkBox = view.findViewById(R.id.checkBox);
            tv_title = view.findViewById(R.id.tv_title);
        }
    }
}
