/*
 * Renders the VIP screen's cards in one of three modes chosen by type. Mode 0 shows one membership
 * card per entry in items, using only the list's size. Mode 1 shows a single recharge card and
 * mode 2 a single coupon card. Each card's button does nothing unless AppUtils.isLogin returns
 * true. After that check, mode 0 shows a renewal toast, mode 1 opens RechargeActivity and mode 2
 * shows a coupon toast.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.RechargeActivity;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.util.List;

public class VipAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<String> items;
    private int type; //0：会员续费；1：充值；2：会员优惠券

    public VipAdapter(Context context, List<String> items, int type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    private void bindItem(VipViewHolder holder, int position) {
        // Even positions are the selected style with the unexpired text, odd positions the plain
        // style with the expired text, e.g. positions 0 and 2 selected, 1 unselected.
        boolean isRed = position % 2 == 0;
        if (type == 0) {
            if (items == null)
                return;
            // The bottom view shows only on the last card, e.g. with 3 items only at position 2.
            if (position + 1 == items.size()) {
                holder.bottomView.setVisibility(View.VISIBLE);
            } else {
                holder.bottomView.setVisibility(View.GONE);
            }
            holder.itemLayout.setSelected(isRed);
            holder.renewVip.setText(R.string.renew_vip);
            String.format(context.getResources().getString(R.string.vip_unexpire), "");
            if (isRed) {
                // Both texts fill their format string with the current time, not with data from
                // items.
                holder.vipState.setText(String.format(context.getResources().getString(R.string.vip_unexpire), TimeUtil.getTimeToString(System.currentTimeMillis())));
            } else {
                holder.vipState.setText(String.format(context.getResources().getString(R.string.vip_expire), TimeUtil.getTimeToString(System.currentTimeMillis())));
            }
        } else if (type == 1) {
            // Modes 1 and 2 always use the unselected style and fixed string resources.
            holder.itemLayout.setSelected(false);
            holder.vipState.setText(R.string.recharge_text);
            holder.renewVip.setText(R.string.recharge_btn);
        } else if (type == 2) {
            holder.itemLayout.setSelected(false);
            holder.vipState.setText(R.string.discount_text);
            holder.renewVip.setText(R.string.discount_btn);
        }
        // The same listener is attached in every mode; the switch reads type when clicked.
        holder.renewVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppUtils.isLogin(context)) {
                    return;
                }
                switch (type) {
                    case 0:
                        ToastUtil.showShort("续费会员");
                        break;
                    case 1:
                        ActivityUtil.toCommonActivity(context, RechargeActivity.class);
                        break;
                    case 2:
                        ToastUtil.showShort("查看优惠券");
                        break;
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Modes 1 and 2 always have exactly one row, whatever items holds, even null.
        if (type == 1 || type == 2) {
            return 1;
        }
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only creates VipViewHolder, so the check passes for every row this
        // adapter makes.
        if (holder instanceof VipAdapter.VipViewHolder) {
            bindItem((VipViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // The item is inflated against the parent for its layout params but not attached, since
        // RecyclerView attaches it itself.
        View itemView = LayoutInflater.from(context).inflate(R.layout.vip_fragment_item_layout, parent, false);
        return new VipViewHolder(itemView);
    }

    private class VipViewHolder extends RecyclerView.ViewHolder {
        private TextView vipState;
        private TextView renewVip;
        private LinearLayout itemLayout;
        private View bottomView;

        public VipViewHolder(@NonNull View itemView) {
            super(itemView);
            vipState = itemView.findViewById(R.id.vipState);
            renewVip = itemView.findViewById(R.id.renewVip);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            bottomView = itemView.findViewById(R.id.bottomView);
        }
    }
}
