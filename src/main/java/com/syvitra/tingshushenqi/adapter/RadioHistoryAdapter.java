/*
 * Shows the radio listening history as rows with a cover and a name. Tapping a row opens the
 * player for that station. Tapping delete does not change the list here. Instead it posts a
 * ClearHistoryRadioItem holding the station and its position to the default EventBus, which leaves
 * the removal and the notify to whoever subscribes.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ClearHistoryRadioItem;
import com.syvitra.tingshushenqi.bean.RadioBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 电台收听历史。点击播放该电台；删除按钮把电台和位置作为 ClearHistoryRadioItem 发到 EventBus，
 * 由 RadioHistoryFragment 删除。
 */
public class RadioHistoryAdapter extends RecyclerView.Adapter<RadioHistoryAdapter.RadioViewHolder> {
    private Activity activity;
    private List<RadioBean.ListsBean> radioList;

    public RadioHistoryAdapter(Activity activity, List<RadioBean.ListsBean> radioList) {
        this.activity = activity;
        this.radioList = radioList;
    }

    @NonNull
    @Override
    public RadioViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.radio_history_list_item, parent, false);
        return new RadioViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RadioViewHolder holder, final int position) {
        final RadioBean.ListsBean radio = radioList.get(position);
        GlideUtil.loadImage(holder.cover, radio.getImage());
        holder.name.setText(radio.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the player in RadioStation mode with the station's id, type_id and type.
                ActivityUtil.toPlayerActivity(activity, "RadioStation", radio.getId(), radio.getType_id(), radio.getType(), 0);
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClearHistoryRadioItem item = new ClearHistoryRadioItem();
                item.setHisToryItem(radio);
                item.setPos(position);
                // radioList is untouched here; the subscriber does the removal.
                EventBus.getDefault().post(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return radioList == null ? 0 : radioList.size();
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name, delete;

        public RadioViewHolder(View view) {
            super(view);
            cover = view.findViewById(R.id.radio_history_cover);
            name = view.findViewById(R.id.radio_history_name);
            delete = view.findViewById(R.id.radio_history_delete);
        }
    }
}
