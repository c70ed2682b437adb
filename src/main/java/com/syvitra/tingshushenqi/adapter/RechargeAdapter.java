/*
 * Shows the recharge packages as selectable cards with the coin amount and, when present, a bonus
 * amount. Selection is single-choice and is kept in the beans themselves. A tap marks only the
 * tapped bean through setSelectPos, tells the RechargeFragment which position was chosen, and
 * redraws the list so each card's selected state follows its bean.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.VipPriceBean;
import com.syvitra.tingshushenqi.fragment.RechargeFragment;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder>{
    private Context context;
    private List<VipPriceBean.RechargeBean> rechargeList;
    /**
     * May be null; a tap then only updates the selection and redraws.
     */
    private RechargeFragment callback;

    public RechargeAdapter(Context ctx, List<VipPriceBean.RechargeBean> list, RechargeFragment rechargeFragment){
        context=ctx;
        rechargeList=list;
        callback=rechargeFragment;
    }


    public class RechargeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout itemLayout;
        private ImageView bgImage;
        private TextView coinText;
        private LinearLayout giftLayout;
        private TextView giftImage,giftNumText;
        private View leftEmptyView;
        private View rightEmptyView;

        public RechargeViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.imgBg);
            giftImage = itemView.findViewById(R.id.giftImg);
            coinText = itemView.findViewById(R.id.virtualCurrency);
            giftNumText = itemView.findViewById(R.id.giftNum);
            leftEmptyView = itemView.findViewById(R.id.leftEmptyView);
            rightEmptyView = itemView.findViewById(R.id.rightEmptyView);
            giftLayout = itemView.findViewById(R.id.giftLayout);
            itemLayout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Marks the tapped bean and clears every other one, so at most one bean is selected after any
     * tap. The fragment is told before the redraw.
     */
    private void onItemSelected(int position,View view){
        for(int i=0;i<rechargeList.size();i++){
            if(i==position){
                rechargeList.get(i).setSelectPos(true);
            }else {
                rechargeList.get(i).setSelectPos(false);
            }
        }
        if(callback != null){
            callback.selectRecharge(position);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RechargeViewHolder rechargeViewHolder, int i) {
        // Binding errors are printed and swallowed, leaving the card as it was set before the
        // failure.
        try {
            VipPriceBean.RechargeBean rechargeBean = rechargeList.get(i);
            if(rechargeBean == null){
                return;
            }
            // Spacers alternate by index: odd positions show only the left spacer and even
            // positions only the right one, so index 3 gets the left spacer and index 4 the right
            // one.
            if(i % 2 == 1){
                rechargeViewHolder.leftEmptyView.setVisibility(View.VISIBLE);
                rechargeViewHolder.rightEmptyView.setVisibility(View.GONE);
            }else {
                rechargeViewHolder.leftEmptyView.setVisibility(View.GONE);
                rechargeViewHolder.rightEmptyView.setVisibility(View.VISIBLE);
            }
            rechargeViewHolder.coinText.setText(rechargeBean.getRealpoint() + "听币");
            // A zero bonus hides the bonus block with INVISIBLE rather than GONE, so the card
            // still keeps the space the block would take.
            if(rechargeBean.getFalsepoint() == 0){
                rechargeViewHolder.giftLayout.setVisibility(View.INVISIBLE);
            }else {
                rechargeViewHolder.giftLayout.setVisibility(View.VISIBLE);
                rechargeViewHolder.giftNumText.setText(rechargeBean.getFalsepoint() + " 听币");
            }

            // Recycled cards take their selected state from the bean on every bind, so a highlight
            // never carries over from another package.
            rechargeViewHolder.itemLayout.setSelected(rechargeBean.isSelectPos());

            // The lambda captures the index passed to this bind, and selection relies on it
            // matching the bean's list index.
            rechargeViewHolder.itemView.setOnClickListener(view -> {
                onItemSelected(i,view);
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RechargeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recharge_price_item_layout, viewGroup, false);
        return new RechargeViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return rechargeList==null?0:rechargeList.size();
    }

}
