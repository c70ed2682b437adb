/*
 * Feeds a grid of gifts to an AdapterView and shows each gift's icon, title and reward amount with
 * its unit. Cells whose flag in selectedFlags is true get a highlighted background. The caller
 * owns the flag array and swaps it through setCheckArr. The array is read by position, so it needs
 * at least as many entries as there are gifts.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.GiftBean;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

public class GiftGridAdapter extends BaseAdapter {
    Context context;
    List<GiftBean.Gift> gifts;
    boolean[] selectedFlags = null;

    /**
     * 构造
     * @param selected 选择标记组
     */
    public GiftGridAdapter(Context context,  boolean[] selected, List<GiftBean.Gift> gifts) {
        this.selectedFlags = selected;
        this.context = context;
        this.gifts = gifts;
    }

    /**
     * Replaces the flag array without redrawing; the grid shows the new flags only when getView
     * runs again, for example after notifyDataSetChanged.
     */
    public void setCheckArr(boolean[] selected) {
        this.selectedFlags = selected;
    }

    public int getRewardNum(int pos){
        return gifts.get(pos).getReward_num();
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        GiftViewHolder holder;
        if (convertView == null) {
            holder = new GiftViewHolder();
            // A new cell gets an empty holder tagged on the view; the holder fields are filled
            // below on every call, for new and reused views alike.
            convertView = LayoutInflater.from(context).inflate(R.layout.gift_item_layout, null);
            convertView.setTag(holder);
        }else{
            holder = (GiftViewHolder) convertView.getTag();
        }

        holder.bgLayout = convertView.findViewById(R.id.relative_gift_bg);
        holder.iconImage = convertView.findViewById(R.id.gift_icon);
        holder.titleText = convertView.findViewById(R.id.gift_title);
        holder.rewardNumText = convertView.findViewById(R.id.reward_num);
        holder.checkBox = convertView.findViewById(R.id.checkBox);
        // The icon is loaded only while the ImageView carries no tag. Screens wider than 1080
        // pixels get the 3x icon and all others the 2x one.
        if(holder.iconImage.getTag() == null) {
            GlideUtil.loadImage(holder.iconImage, (BaseActivity.screenWidth>1080)?gifts.get(position).getIcon3x():gifts.get(position).getIcon2x());
        }
        holder.titleText.setText(gifts.get(position).getTitle());
        holder.rewardNumText.setText(gifts.get(position).getReward_num() + gifts.get(position).getReward_unit());

        if(selectedFlags[position]){
            holder.bgLayout.setBackgroundResource(R.drawable.radiobutton_blue_gray_select);
        }else{
            // Resource 0 removes the background, so a reused cell drops an earlier highlight.
            holder.bgLayout.setBackgroundResource(0);
        }
        return convertView;
    }

    class GiftViewHolder {
        RelativeLayout bgLayout;
        ImageView iconImage;
        TextView titleText;
        TextView rewardNumText;
        CheckBox checkBox;
    }
}
