/*
 * Shows radio stations as a row of covers with names and opens the player for the tapped station.
 * Only the last row shows a trailing spacer view. Each bind runs inside a try block that prints
 * any exception, so a failing row is left partly filled and does not crash the list.
 */
package com.syvitra.tingshushenqi.adapter.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

public class SecondRadioItemAdapter extends RecyclerView.Adapter<SecondRadioItemAdapter.RadioItemViewHolder> {
    private Context context;
    private List<NewHomePageBean.RadioBean> radios;

    public SecondRadioItemAdapter(Context context,List<NewHomePageBean.RadioBean> radios){
        this.context = context;
        this.radios = radios;
    }
    public class RadioItemViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private TextView desc;
        private RoundedImageView cover;
        /**
         * The empty view is a spacer that only the final item shows.
         */
        private View emptyView;

        public RadioItemViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.book_name);
            this.desc = itemView.findViewById(R.id.book_desc);
            this.cover = itemView.findViewById(R.id.book_cover);
            this.emptyView = itemView.findViewById(R.id.emptyView);
        }
    }



    @Override
    public void onBindViewHolder(@NonNull RadioItemViewHolder holder, final int position) {
        try {
            // A position past the end throws here and is caught below, and a null station returns
            // without touching the holder.
            final NewHomePageBean.RadioBean radio = radios.get(position);

            if (radio == null) return;
            GlideUtil.loadImage(holder.cover, radio.getImage());
            holder.title.setText(radio.getName());
            // With five stations, only position 4 makes 4 + 1 == 5 true, so only that row shows
            // the spacer. Every other row hides it again, which also clears a spacer left on a
            // recycled holder.
            if (position + 1 == radios.size()) {
                holder.emptyView.setVisibility(View.VISIBLE);
            } else {
                holder.emptyView.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the same "RadioStation" source and argument order as
                    // SecondRadioAdapter, so a tap from either list opens the player the same way.
                    ActivityUtil.toPlayerActivity(context, "RadioStation", radio.getId(), radio.getType_id(),radio.getType(),0);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RadioItemViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        // The view is inflated with the adapter's context rather than the parent's, and
        // attachToRoot is false for RecyclerView.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = LayoutInflater.from(context).inflate(R.layout.radio_second_home_page_item, viewGroup,false);
        RadioItemViewHolder holder = new RadioItemViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        if(radios == null) return 0;
        return radios.size();
    }
}
