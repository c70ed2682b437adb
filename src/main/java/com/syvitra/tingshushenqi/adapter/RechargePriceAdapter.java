/*
 * Shows purchasable tiers as rows with a title and an amount, and keeps one selected index. A tap
 * stores the index, redraws every row so that only the selected amount is highlighted, and then
 * tells the listener which row was tapped. Nothing is selected until the first tap.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.VipPriceBean;

import java.util.List;

/**
 * 粉丝团价格档位（JoinFansGroupDialog），点中的一档高亮并回调 onItemClick。
 */
public class RechargePriceAdapter extends RecyclerView.Adapter<RechargePriceAdapter.PriceViewHolder> {
    private Activity activity;
    private List<VipPriceBean.RechargeFans> prices;
    private OnItemClickListener listener;
    /**
     * -1 matches no position, so every amount starts in the normal colour.
     */
    private int selected = -1;

    public RechargePriceAdapter(Activity activity, List<VipPriceBean.RechargeFans> prices, OnItemClickListener listener) {
        this.activity = activity;
        this.prices = prices;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    @NonNull
    @Override
    public PriceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.fans_price_item, parent, false);
        return new PriceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PriceViewHolder holder, final int position) {
        VipPriceBean.RechargeFans price = prices.get(position);
        holder.title.setText(price.getTitle());
        // The amount gets 听币 appended; for example, 30 is shown as 30听币.
        holder.amount.setText(price.getAmount() + "听币");
        // Set on every bind, so a recycled row loses the highlight unless it is the selected one.
        holder.amount.setTextColor(ContextCompat.getColor(activity, position == selected ? R.color.blue_color : R.color.font_color1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = position;
                // A full refresh clears the old highlight, because the previously selected row is
                // not tracked separately.
                notifyDataSetChanged();
                // The listener may be null, and the selection still changes when it is.
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return prices == null ? 0 : prices.size();
    }

    public class PriceViewHolder extends RecyclerView.ViewHolder {
        private TextView title, amount;

        public PriceViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.fans_price_title);
            amount = view.findViewById(R.id.fans_price_amount);
        }
    }
}
