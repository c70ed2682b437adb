/*
 * Shows a list of SyBean.ListBean items as cards with a title, text and cover image, and opens the
 * book details screen for the id of a tapped item. RecyclerView gets holders from
 * onCreateViewHolder, which inflates choice_fragment_item and sizes the cover once per holder,
 * then onBindViewHolder fills them in place from the list, which is kept by reference.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.SyBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.List;

public class ChoiceAdapter extends RecyclerView.Adapter<ChoiceAdapter.ChoiceViewHolder> {

    private final List<SyBean.ListBean> items;
    private Activity activity;

    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView details;
        public TextView lookDetails;
        public TextView reader;
        public TextView cateText;

        private CardView cardView;

        public ImageView cover;

        public ChoiceViewHolder(View v) {
            super(v);
            title = v.findViewById(R.id.title);
            details = v.findViewById(R.id.details);
            lookDetails = v.findViewById(R.id.look_details);
            reader = v.findViewById(R.id.reader);
            cateText = v.findViewById(R.id.cate_text);
            cover = v.findViewById(R.id.cover);
            cardView = v.findViewById(R.id.cardView);

            // The cast needs the cover's parent in choice_fragment_item to be a LinearLayout,
            // otherwise it throws ClassCastException; the inner class reads the outer adapter's
            // activity field, which the constructor has already set.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) cover.getLayoutParams();
            // Cover height is half of the screen width minus the pixels Util.dp2px returns for 24;
            // e.g. a width of 1080 and a result of 72 give (1080 - 72) / 2 = 504.
            int radioWith = BaseActivity.screenWidth - Util.dp2px(activity, 24.0F);
            int singleWith = radioWith/2;
            params.height = singleWith;
            cover.setLayoutParams(params);

        }
    }

    public ChoiceAdapter(List<SyBean.ListBean> items,Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(final ChoiceViewHolder holder, final int position) {

        final SyBean.ListBean listBean = items.get(position);

        holder.title.setText(listBean.getTitle());
        holder.details.setText(listBean.getCon());
        // Reader and category labels are hidden on every bind because nothing in this list fills
        // them.
        holder.reader.setVisibility(View.GONE);
        holder.cateText.setVisibility(View.GONE);
        GlideUtil.loadImage(holder.cover, listBean.getPic());

        // The listener captures this bind's bean, so a recycled holder opens the id of the item it
        // now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityUtil.toBookDetailsActivity(activity,listBean.getId());
            }
        });
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.choice_fragment_item, parent, false);
        ChoiceViewHolder vh = new ChoiceViewHolder(v);
        return vh;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


}
