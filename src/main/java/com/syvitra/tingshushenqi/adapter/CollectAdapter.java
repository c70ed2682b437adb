/*
 * Shows the user's collected books as rows with cover, name, latest chapter and update time,
 * backed by the list passed in. Each row wires three taps. The cover starts playback through
 * PlayerUtils with a DetailBean filled from the item. The whole row opens the book detail screen.
 * The menu button opens a MenuDialog for that position. getItemViewType returns 1 for every
 * position, so only the item layout is inflated. One DetailBean field is reused by all cover taps.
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
import com.syvitra.tingshushenqi.bean.ClearCollectItem;
import com.syvitra.tingshushenqi.bean.CollectItem;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.dialog.MenuDialog;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;

import java.util.List;

public class CollectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Kept by reference, so changes made to the caller's list show up here after the adapter is
     * notified.
     */
    private List<CollectItem> collectItems;

    public CollectAdapter(Activity activity, List<CollectItem> collectItems) {
        this.activity = activity;
        this.collectItems = collectItems;
    }

    @Override
    public int getItemCount() {
        return collectItems.size();
    }

     final int TYPE_HEADER = 0;  // header
     /**
      * Equals the constant returned by getItemViewType, so this is the branch that builds every
      * row.
      */
     final int TYPE_ITEM = 1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(activity);
        if (viewType == TYPE_HEADER) {
            return null;
        }
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.new_collect_item_layout, parent, false);
            return new CollectViewHolder(view);
        }
        return null;
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CollectViewHolder) {
            // Made final so the click listeners below can capture it. Each listener acts on the
            // item that was bound here.
            final CollectItem collectItem = collectItems.get(position);
            CollectViewHolder viewHolder = (CollectViewHolder) holder;
            GlideUtil.loadImage(viewHolder.coverView,  collectItem.getBook_image());
            viewHolder.bookNameView.setText(collectItem.getBook_name());
            viewHolder.lastChapterView.setText(collectItem.getRecent_chapter_name());
            viewHolder.updateTimeView.setText(collectItem.getRecent_time());
            viewHolder.coverView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The bean is created on the first cover tap. On every tap its id, image and
                    // title are overwritten from the tapped item, so the shared object always
                    // carries the latest tap's values.
                    if (detailBean == null) {
                        detailBean = new DetailBean();
                    }
                    detailBean.setBook_id(collectItem.getBook_id());
                    detailBean.setBook_image(collectItem.getBook_image());
                    detailBean.setBook_title(collectItem.getBook_name());

                    PlayerUtils.startListener(activity, detailBean);
                }
            });

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Concatenating with an empty string turns the book id into the string form
                    // the detail screen takes.
                    ActivityUtil.toBookDetailsActivity(activity, collectItem.getBook_id() + "");
                }
            });
            // The dialog gets the position and item captured at bind time. Constructing it is all
            // this listener does.
            viewHolder.menuButton.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View v) {
                    //显示菜单
                    new MenuDialog(activity, position, collectItem);
                }
            });
        }
    }
    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    private class CollectViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView,menuButton,deleteButton;
        private TextView bookNameView, lastChapterView, updateTimeView, playView;
        public CollectViewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids come from new_collect_item_layout, which RadioCollectAdapter inflates as
            // well.
            this.coverView = itemView.findViewById(R.id.book_cover);
            this.menuButton = itemView.findViewById(R.id.menu_button);
            this.deleteButton = itemView.findViewById(R.id.del);
            this.bookNameView = itemView.findViewById(R.id.book_name);
            this.lastChapterView = itemView.findViewById(R.id.last_update_chapter);
            this.updateTimeView = itemView.findViewById(R.id.update_time);
            this.playView = itemView.findViewById(R.id.play);
        }
    }
    private ClearCollectItem clearCollectItem;

    /**
     * Shared by all rows and created lazily in the cover click listener.
     */
    private DetailBean detailBean;

}
