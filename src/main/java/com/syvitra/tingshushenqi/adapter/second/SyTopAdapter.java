/*
 * Lays out top-list entries as tiles, each with a cover image and a title, and sizes each tile in
 * its holder from the static screen width in BaseActivity. Four tiles share the width minus a 24dp
 * inset. A pixel amount picked by screen-width tier is subtracted from the tile width to get the
 * width of the cover and the title. Binding only loads the picture and sets the title, and this
 * adapter sets no click listener.
 */
package com.syvitra.tingshushenqi.adapter.second;

import android.content.Context;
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
import com.syvitra.tingshushenqi.bean.SyBean;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class SyTopAdapter extends RecyclerView.Adapter<SyTopAdapter.TopViewHolder> {
    private Context context;
    private List<SyBean.TopBean> topList;

    public SyTopAdapter(Context context, List<SyBean.TopBean> topList){
        this.context = context;
        this.topList = topList;
    }

    @NonNull
    @Override
    public TopViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sy_second_layout,viewGroup,false);
        return new TopViewHolder(view);
    }

    public class TopViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private ImageView cover;
        private LinearLayout freeItem;

        public TopViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.book_name);
            cover = itemView.findViewById(R.id.book_cover);
            freeItem = itemView.findViewById(R.id.free_item);
            ViewGroup.LayoutParams layoutParams = freeItem.getLayoutParams();
            // With a 720px screen and a 24dp inset of 48px, w = (720 - 48) / 4 = 168.
            int w = (BaseActivity.screenWidth - Util.dp2px(context,24))/4;
            // This amount is subtracted from w as raw pixels and is never converted from dp.
            // Widths up to 480 give 20, 481 to 720 give 30, 721 to 1080 give 45, and wider screens
            // give 60, because a width of exactly 1080 is caught by the earlier branch.
            int dp = 30;
            layoutParams.width = w;
            if(BaseActivity.screenWidth <= 480){
                dp = 20;
            }else if(BaseActivity.screenWidth > 480 && BaseActivity.screenWidth <= 720){
                dp = 30;
            }else{
                if(BaseActivity.screenWidth > 720 && BaseActivity.screenWidth<= 1080){
                    dp = 45;
                }else if(BaseActivity.screenWidth >= 1080){
                    dp = 60;
                }
            }
            // The tile always takes width w, whatever the tier.
            freeItem.setLayoutParams(layoutParams);
            // The cover and title are resized only when w exceeds the subtracted amount; otherwise
            // they keep their sizes from the layout file.
            if(w > dp){
                ViewGroup.LayoutParams cParam = cover.getLayoutParams();
                cParam.width = w - dp;
                // The cover is 1.32 times as tall as it is wide. For w = 168 and 30 taken away,
                // the width is 138 and the height is (int)(138 * 1.32) = 182.
                cParam.height = (int)(cParam.width * 1.32f);
                cover.setLayoutParams(cParam);
                ViewGroup.LayoutParams tParam = title.getLayoutParams();
                // The title width matches the cover width, so the text lines up under the image.
                tParam.width = w - dp;
                title.setLayoutParams(tParam);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopViewHolder topViewHolder, int i) {
        // A null entry returns before loading, so a recycled holder keeps its earlier image and
        // title.
        SyBean.TopBean topBean = topList.get(i);
        if(topBean == null) return;
        GlideUtil.loadImage(topViewHolder.cover,topBean.getPic());
        topViewHolder.title.setText(topBean.getTitle());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(topList==null) return 0;
        return topList.size();
    }

}
