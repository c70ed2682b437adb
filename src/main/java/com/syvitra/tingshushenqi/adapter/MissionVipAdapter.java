/*
 * Shows the VIP memberships that can be exchanged for points, one row each with an icon, a length
 * label and the point cost. The owner fills the list through setExchangeVips and listens through
 * setOnItemClickListener. A click reports only the position, which getExchangeVip turns back into
 * the record. onBindViewHolder picks the icon and label from the time and time_unit fields.
 */
package com.syvitra.tingshushenqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.MissionBean;

import java.util.ArrayList;
import java.util.List;

public class MissionVipAdapter extends RecyclerView.Adapter<MissionVipAdapter.MissionVipViewHolder> {
    /**
     * The adapter's own copy of the records; setExchangeVips clears and refills it rather than
     * keeping the caller's list.
     */
    private List<MissionBean.ExchangeVipBean> exchangeVips = new ArrayList<>();
    private OnItemClickListener clickListener;
    private static final int PLACEHOLDER_TYPE = 0;
    private static final int PLACEHOLDER_ID = 0;

    /**
     * Indexes the same list the rows are bound from, so a position from onItemClick maps to the
     * clicked record.
     */
    public MissionBean.ExchangeVipBean getExchangeVip(int position) {
        return exchangeVips.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull MissionVipViewHolder holder, int position) {
        MissionBean.ExchangeVipBean exchangeVipBean = exchangeVips.get(position);
        holder.integralView.setText(exchangeVipBean.getIntegral() + "积分");
        // Reset first because holders are recycled; only the 1-day and 7-day branches show this
        // label again.
        holder.firstTextView.setVisibility(View.GONE);
        //一天会员
        if (exchangeVipBean.getTime() == 1 && exchangeVipBean.getTime_unit().equals("day")) {
            holder.iconView.setImageResource(R.mipmap.mission_1vip_icon);
            holder.titleView.setText(exchangeVipBean.getTime() + "天会员");
            holder.firstTextView.setVisibility(View.VISIBLE);
            //7天会员
        } else if (exchangeVipBean.getTime_unit().equals("day") && exchangeVipBean.getTime() == 7) {
            holder.iconView.setImageResource(R.mipmap.mission_7vip_icon);
            holder.titleView.setText(exchangeVipBean.getTime() + "天会员");
            holder.firstTextView.setVisibility(View.VISIBLE);
            //月会员
        } else if (exchangeVipBean.getTime_unit().equals("month")) {
            holder.iconView.setImageResource(R.mipmap.mission_monthvip_icon);
            holder.titleView.setText(exchangeVipBean.getTime() + "月会员");
            //年会员
        } else {
            holder.iconView.setImageResource(R.mipmap.mission_yearvip_icon);
            holder.titleView.setText(exchangeVipBean.getTime() + "年会员");
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            //点击事件
            @Override
            public void onClick(View v) {
                // The listener field is read at click time, so a listener set after binding still
                // receives clicks; with none set, clicks are ignored.
                if (clickListener != null) {
                    // position is the value captured when the row was bound.
                    clickListener.onItemClick(v, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MissionVipViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_changevip_item, parent, false);
        return new MissionVipAdapter.MissionVipViewHolder(view);
    }

    //设置点击事件
    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    //设置数据
    public void setExchangeVips(List<MissionBean.ExchangeVipBean> exchangeVipBeans) {
        exchangeVips.clear();
        exchangeVips.addAll(exchangeVipBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return exchangeVips.size();
    }

    public class MissionVipViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public RelativeLayout dayVipLayout;
        public TextView titleView, integralView, vipButton, firstTextView;

        public MissionVipViewHolder(View itemView) {
            super(itemView);
            //定义控件
            iconView = itemView.findViewById(R.id.mission_change_icon);//icon
            dayVipLayout = itemView.findViewById(R.id.mission_day_vip_layout);//一天布局
            titleView = itemView.findViewById(R.id.mission_change_title);//时间
            integralView = itemView.findViewById(R.id.mission_day_vip_integral);//所需积分
            vipButton = itemView.findViewById(R.id.mission_1day_vip_btn);//按钮
            firstTextView = itemView.findViewById(R.id.first_text);

        }


    }

    /**
     * Callback for row clicks; callers pass the position to getExchangeVip to get the record.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }

}
