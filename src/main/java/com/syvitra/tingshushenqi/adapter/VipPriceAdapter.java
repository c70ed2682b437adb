/*
 * Shows VIP plans as price cards and lets the user pick one of them. onBindViewHolder fills each
 * card from its VipPriceBean.VipBean: price, saving, duration, struck-through original price, tip
 * text and activity image. selectItem marks one bean as selected, reports the position to the
 * VipPayFragment through selectVip and rebinds the whole list so every card redraws its state. The
 * selection lives in the beans' selectPos flags, so the list passed in is state shared with the
 * caller.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.VipPriceBean;
import com.syvitra.tingshushenqi.fragment.VipPayFragment;
import com.syvitra.tingshushenqi.utils.AmountUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

/**
 * vip套餐列表
 */
public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.VipPriceViewHolder> {

    private Context context;

    private List<VipPriceBean.VipBean> vipBeans;

    private VipPayFragment selectListener;

    public VipPriceAdapter(Context context, List<VipPriceBean.VipBean> vipBeans, VipPayFragment paySelectListener) {
        this.context = context;
        this.vipBeans = vipBeans;
        this.selectListener = paySelectListener;
    }

    @NonNull
    @Override
    public VipPriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vip_price_item_layout,parent,false);
        return new VipPriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VipPriceViewHolder holder, int position) {
        try {
            VipPriceBean.VipBean vipBean = vipBeans.get(position);
            // A null bean leaves the recycled holder showing whatever it was last bound to.
            if(null == vipBean){
                return;
            }

            //最后一个加个空View
            holder.emptyView.setVisibility((position +1) == vipBeans.size() ? View.VISIBLE : View.GONE);

            // 赋值
            holder.presentPrice.setText(AmountUtil.getFloat(vipBean.getAmount()));
            // The saving label is 节省 followed by the discount, formatted by AmountUtil.getFloat
            // like the price.
            holder.sq.setText("节省" + AmountUtil.getFloat(vipBean.getDiscount()));
            // 选中状态
            holder.priceLayout.setEnabled(!vipBean.isSelectPos());
            // The flags are inverted: the selected plan's layout and texts get false and all other
            // plans true, so state-based styling sees the chosen card in the not-enabled,
            // not-selected state.
            holder.logoTime.setSelected(!vipBean.isSelectPos());
            holder.moneySymbol.setSelected(!vipBean.isSelectPos());
            holder.presentPrice.setSelected(!vipBean.isSelectPos());
            holder.originalPrice.setSelected(!vipBean.isSelectPos());
            holder.sq.setSelected(!vipBean.isSelectPos());

            // 活动标签
            holder.activityText.setText(vipBean.getTip());
            // INVISIBLE rather than GONE keeps the tip's space, so cards stay aligned whether or
            // not they carry a tip.
            holder.activityText.setVisibility(TextUtils.isEmpty(vipBean.getTip()) ? View.INVISIBLE : View.VISIBLE);
            // 省钱标签
            holder.sqLayout.setVisibility(vipBean.getDiscount() == 0 ? View.INVISIBLE : View.VISIBLE);
            // 套餐时长
            if(vipBean.getRealpoint() %12L == 0 ){
                // Whole years are shown as years: realpoint 24 gives "2年" and 6 gives "6个月"; a
                // realpoint of 0 also passes the test and shows "0年".
                holder.logoTime.setText(vipBean.getRealpoint()/12  + "年");
            }else{
                holder.logoTime.setText(vipBean.getRealpoint() + "个月");
            }

            // 原价
            if(vipBeans.get(position).getOriginal() != 0){
                // The strike-through flag is OR-ed into the existing paint flags and never
                // cleared, but the view is made invisible whenever there is no original price.
                holder.originalPrice.setVisibility(View.VISIBLE);
                holder.originalPrice.setText("原价:" + AmountUtil.getFloat(vipBean.getOriginal()));
                holder.originalPrice.setPaintFlags(holder.originalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else{
                holder.originalPrice.setVisibility(View.INVISIBLE);
            }

            // 活动图标
            if(TextUtils.isEmpty(vipBean.getImage_2x()) || TextUtils.isEmpty(vipBean.getImage_3x())){
                holder.activityImg.setVisibility(View.INVISIBLE);
            }else{
                holder.activityImg.setVisibility(View.VISIBLE);
                // Both the 2x and 3x images must be non-empty; a getImageScale() of 2 picks the 2x
                // one and any other value the 3x one.
                String activeImg = BaseActivity.getImageScale() == 2 ? vipBean.getImage_2x() :vipBean.getImage_3x();
                GlideUtil.loadLocalImage(holder.activityImg ,activeImg);

            }

            // 点击选择套餐
            holder.itemView.setOnClickListener((View v)-> selectItem(position,v));
        } catch (Exception e){
            // Any exception while binding is printed and the holder is left partly filled; the
            // click listener captures the position from this bind.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == vipBeans ? 0 : vipBeans.size();
    }


    // 选中哪个套餐
    private void selectItem(int position, View v) {
        // Only the tapped bean ends up with selectPos true; e.g. tapping position 1 of three plans
        // sets false, true, false.
        for (int i = 0 ; i<vipBeans.size();i++) {
            vipBeans.get(i).setSelectPos(i == position);
        }
        if (null != selectListener) {
            selectListener.selectVip(position);
        }
        // All items are rebound because the previously selected card also has to redraw its state.
        notifyDataSetChanged();
    }

    public class VipPriceViewHolder extends RecyclerView.ViewHolder{
        // 活动布局
        private LinearLayout activityLayout;
        private LinearLayout priceLayout; // 点击vip套餐层

        // 活动带气泡
        private TextView activityText;

        // 月份文本
        private TextView logoTime;

        // 立减文本层
        private LinearLayout sqLayout;
        // 立减文本
        private TextView sq;

        // 现价
        private TextView presentPrice; // 现价
        private TextView originalPrice; // 原价

        // 活动图标
        private ImageView activityImg;

        // 货币
        private TextView moneySymbol;

        /**
         * emptyView is shown only on the last plan, where position + 1 equals the list size.
         */
        private View emptyView;

        public VipPriceViewHolder(@NonNull View itemView) {
            super(itemView);
            activityLayout = itemView.findViewById(R.id.activityLayout);
            priceLayout = itemView.findViewById(R.id.priceLayoutIn);
            activityText = itemView.findViewById(R.id.activityText);
            logoTime = itemView.findViewById(R.id.logoTime);
            presentPrice = itemView.findViewById(R.id.presentPrice);
            originalPrice = itemView.findViewById(R.id.originalPrice);
            sq = itemView.findViewById(R.id.sq);
            activityImg = itemView.findViewById(R.id.activityImg);
            moneySymbol = itemView.findViewById(R.id.moneySymbol);
            emptyView = itemView.findViewById(R.id.emptyView);
            sqLayout = itemView.findViewById(R.id.sqLayout);
        }
    }
}
