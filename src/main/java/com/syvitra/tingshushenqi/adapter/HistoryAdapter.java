/*
 * Lists listening-history entries, binding each to a row with cover, book name, last heard
 * chapter, update time and latest chapter. Taps are routed through ActivityUtil. An entry with
 * duration 0 is treated as a radio station and opens the player for that station. Other entries
 * open the player from the cover and the book details from the rest of the row. The delete button
 * does not change the list itself: it posts a ClearHistoryItem carrying the entry and its position
 * on the default EventBus, and whoever subscribes does the removal.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.ClearHistoryItem;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import de.greenrobot.event.EventBus;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_HEADER = 0;  //说明是带有Header的
    private final int TYPE_ITEM = 1;  //说明是不带有header的

    private List<HisToryItem> historyItems;
    private Context context;
    /**
     * Created on the first delete tap and reused for every later one, so each post hands
     * subscribers the same object with its fields overwritten.
     */
    private ClearHistoryItem selectedItem;

    public HistoryAdapter(Context context,  List<HisToryItem> historyItems) {
        this.context = context;
        this.historyItems = historyItems;
    }

    @Override
    public int getItemCount() {
        // Each history entry maps to exactly one row; no extra position is added for a header.
        return historyItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Only item holders are bound. getItemViewType returns TYPE_ITEM for every position, so
        // this branch handles every row.
        if (!(holder instanceof HistoryTopViewHolder) && holder instanceof HistoryItemViewHolder) {
            final HisToryItem item = historyItems.get(position);
            HistoryItemViewHolder itemView = (HistoryItemViewHolder)holder;
            GlideUtil.loadImage(itemView.coverImage, item.getBook_image());
            itemView.bookNameText.setText(item.getBook_name());
            if(!TextUtils.isEmpty(item.getChapter_name())) {
                itemView.descText.setText("最近收听：" + item.getChapter_name());
            } else {
                // Empty fields are set to an empty string instead of being left alone, so a
                // recycled row never shows text from an earlier entry.
                itemView.descText.setText("");
            }

            if(!TextUtils.isEmpty(item.getRecent_time())) {
                itemView.updateTimeText.setText(item.getRecent_time() + "更新");
            } else {
                itemView.updateTimeText.setText("");
            }

            if(!TextUtils.isEmpty(item.getRecent_chapter_name())) {
                itemView.lastUpdateChapterText.setText(item.getRecent_chapter_name());
            } else {
                itemView.lastUpdateChapterText.setText("");
            }

            itemView.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.getDuration() == 0) {
                        ActivityUtil.toPlayerActivity(context, "RadioStation", item.getRadio_id(),  item.getRadio_type_id(), item.getRadio_type(), 0);
                    } else {
                        // If this book is the one recorded as now playing and playback is running,
                        // the player opens with zeros and false. Otherwise it opens at this
                        // entry's saved chapter and duration.
                        if (PreferenceHelper.getInt("now_book_id", 0) == item.getBook_id()) {
                            if(PreferenceHelper.getIsPlay()) {
                                ActivityUtil.toPlayerActivity(context, 0, 0, false);
                            }else{
                                ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                            }
                        } else {
                            ActivityUtil.toPlayerActivity(context, item.getBook_name(), item.getBook_id(), item.getChapter_id(), item.getDuration());
                        }
                    }
                }
            });

            itemView.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(item.getDuration() == 0){
                        ActivityUtil.toPlayerActivity(context, "RadioStation", item.getRadio_id(),  item.getRadio_type_id(), item.getRadio_type(), 0);
                    } else {
                        ActivityUtil.toBookDetailsActivity(context, item.getBook_id() + "");
                    }
                }
            });

            itemView.delButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(selectedItem == null){
                        selectedItem = new ClearHistoryItem();
                    }
                    selectedItem.setHisToryItem(item);
                    // position is the value captured at bind time; it matches the list index only
                    // while the list has not changed since this row was bound.
                    selectedItem.setPos(position);
                    EventBus.getDefault().post(selectedItem);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (i) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.history_top_layout, viewGroup, false);
                return new HistoryTopViewHolder(view);
            case TYPE_ITEM:
                view = inflater.inflate(R.layout.history_item_layout, viewGroup, false);
                return new HistoryItemViewHolder(view);
        }
        // Reached only for a view type other than the two constants.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns TYPE_ITEM for every position, so onCreateViewHolder inflates history_item_layout
        // for every row.
        return TYPE_ITEM;
    }

    private class HistoryTopViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView recyclerView;
        private TextView titleText;

        public HistoryTopViewHolder(View view) {
            super(view);
            recyclerView = view.findViewById(R.id.recyclerView);
            titleText = view.findViewById(R.id.itemTitle);
        }
    }

    private class HistoryItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private CheckBox checkBox;
        private TextView descText;
        private TextView updateTimeText;
        private TextView bookNameText;
        private TextView lastUpdateChapterText;
        private TextView keepListenText;
        private ImageView delButton;

        public HistoryItemViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.book_cover);
            checkBox = view.findViewById(R.id.checkbox_history);
            bookNameText = view.findViewById(R.id.book_name);
            descText = view.findViewById(R.id.book_desc);
            updateTimeText = view.findViewById(R.id.update_time);
            lastUpdateChapterText = view.findViewById(R.id.last_update_chapter);
            keepListenText = view.findViewById(R.id.keep_listen);
            delButton = view.findViewById(R.id.del);
        }
    }
}
