/*
 * Renders a strip of sign-in days. Each cell shows "今天" or "N天", and either a check icon when that
 * day is signed or "+reward" when it is not. Each holder sizes its cell to a seventh of the screen
 * width minus 20dp, so seven days fit in one row. The time and sign views switch their selected
 * state so the layouts can style signed days. Any exception during binding is caught and printed.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.SignBean;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

/**
 * 签到
 */

public class SignAdapter extends RecyclerView.Adapter<SignAdapter.SignViewHolder> {

    private Context context;
    private List<SignBean.ListBean> signList;

    public SignAdapter(Context context, List<SignBean.ListBean> signList) {
        this.context = context;
        this.signList = signList;
    }

    @Override
    public void onBindViewHolder(@NonNull SignViewHolder holder, int position) {
        try {
            SignBean.ListBean signBean = signList.get(position);
            if (signBean == null) {
                return;
            }
            // The today flag takes priority over the index. Otherwise index 3 shows "3天".
            if (signBean.getIs_today() == 1) {
                holder.timeView.setText("今天");
            } else {
                holder.timeView.setText(signBean.getIndex() + "天");
            }
            // Both branches set the selected state, text and drawable, so a recycled cell does not
            // keep the other state's look.
            if (signBean.getIs_sigin() == 1) {
                holder.timeView.setSelected(true);
                holder.signTextView.setSelected(true);
                holder.signTextView.setText("");
                // The icon is changed only above API 21. At 21 and below, the text is still
                // cleared but the drawable is left as it was.
                if (Build.VERSION.SDK_INT > 21) {
                    holder.signTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.mipmap.yes_icon), null, null, null);
                }
            } else {
                holder.timeView.setSelected(false);
                holder.signTextView.setSelected(false);
                // Example: reward_num 10 shows "+10".
                holder.signTextView.setText("+" + signBean.getReward_num());
                if (Build.VERSION.SDK_INT > 21) {
                    holder.signTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public SignViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.sign_item_layout, viewGroup, false);
        return new SignViewHolder(view);
    }


    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return signList == null ? 0 : signList.size();
    }

    public class SignViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout signLayout;
        private TextView signTextView, timeView;

        public SignViewHolder(View itemView) {
            super(itemView);
            this.signLayout = itemView.findViewById(R.id.signLayout);
            this.signTextView = itemView.findViewById(R.id.signText);
            this.timeView = itemView.findViewById(R.id.time);

            // 一行显示7天
            ViewGroup.LayoutParams params = signLayout.getLayoutParams();
            // Example: with screenWidth 1080 and dp2px returning 60, the width is (1080 - 60) / 7
            // = 145 by integer division. BaseActivity.screenWidth must already be set when holders
            // are created.
            params.width = ((BaseActivity.screenWidth - Util.dp2px(context, 20.0F)) / 7);
            signLayout.setLayoutParams(params);
        }
    }


}
