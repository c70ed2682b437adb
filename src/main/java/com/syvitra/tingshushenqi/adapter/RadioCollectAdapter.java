/*
 * Lists collected radio stations, reusing the collected-book row layout but showing only cover and
 * name. The holder hides the play, latest-chapter and update-time views once, when it is created.
 * Tapping a row opens the player screen in "RadioStation" mode with the station's id, type id and
 * type. The menu button opens a MenuDialog for that station and its position. As in the book list,
 * every position reports view type 1, so every row goes through the item branch.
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
import com.syvitra.tingshushenqi.bean.ClearCollectRadioItem;
import com.syvitra.tingshushenqi.bean.RadioBean;
import com.syvitra.tingshushenqi.dialog.MenuDialog;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

public class RadioCollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Kept by reference; changes made by the caller are seen after the adapter is notified.
     */
    private List<RadioBean.ListsBean> radioList;

    public RadioCollectAdapter(Activity activity, List<RadioBean.ListsBean> radioList) {
        this.activity = activity;
        this.radioList = radioList;
    }

    @Override
    public int getItemCount() {
        return radioList.size();
    }
    final int TYPE_HEADER = 0;  // header
    final int TYPE_ITEM = 1;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return null;
        }
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.new_collect_item_layout, parent, false);
            return new RadioCollectViewHolder(view);
        }
        return null;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RadioCollectViewHolder) {
            // Made final so the listeners read this station's fields when they are tapped.
            final RadioBean.ListsBean radio = radioList.get(position);
            RadioCollectViewHolder viewHolder = (RadioCollectViewHolder) holder;
            GlideUtil.loadImage(viewHolder.coverView,  radio.getImage());

            viewHolder.nameView.setText(radio.getName());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The player receives the station's own id, type id and type, with the
                    // remaining arguments passed as written.
                    ActivityUtil.toPlayerActivity(activity,"RadioStation", radio.getId(),  radio.getType_id(), radio.getType(), 0);
                }
            });
            // This uses a different MenuDialog constructor from the book list: the leading 1 is
            // passed as given, along with the bind-time position and station.
            viewHolder.menuButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    //显示菜单
                    MenuDialog menuDialog = new MenuDialog(activity, 1, position, radio);
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        return 1;
    }
    private class RadioCollectViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView,menuButton,deleteButton;
        private TextView nameView, lastChapterView, updateTimeView, playView;
        public RadioCollectViewHolder(@NonNull View itemView) {
            super(itemView);
            this.coverView = itemView.findViewById(R.id.book_cover);
            this.menuButton = itemView.findViewById(R.id.menu_button);
            this.deleteButton = itemView.findViewById(R.id.del);
            this.nameView = itemView.findViewById(R.id.book_name);
            this.lastChapterView = itemView.findViewById(R.id.last_update_chapter);
            this.updateTimeView = itemView.findViewById(R.id.update_time);
            this.playView = itemView.findViewById(R.id.play);
            // Hidden in the constructor and never shown again during binding, so recycled holders
            // stay in radio form.
            playView.setVisibility(View.GONE);
            lastChapterView.setVisibility(View.GONE);
            updateTimeView.setVisibility(View.GONE);

        }
    }
    private ClearCollectRadioItem clearRadioItem;
}
