/*
 * Binds a list of chapter rows, each showing title, formatted size, duration and a play-progress
 * label, plus either a delete button or a right-side checkbox depending on batch mode. Checked
 * states come from a position-keyed map the caller supplies; the adapter only reads it and reports
 * toggles, row taps and delete taps through ChapterActionListener. Because the adapter never
 * writes the map or refreshes rows itself, the caller has to update the map and notify the adapter
 * before a changed state shows. Every position is treated as a chapter row.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_OTHER = 1;
    public static final int VIEW_TYPE_CHAPTER = 2;
    private Context context;
    private long bookId;
    private List<ChapterListBean> chapters = new ArrayList<>();
    /**
     * Keyed by adapter position; a position with no entry is shown unchecked.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private ChapterActionListener listener;
    /**
     * Swaps the delete button for the right checkbox and turns row taps into check toggles;
     * changing it here does not rebind rows, so it shows only on rows bound afterwards.
     */
    private boolean batchMode = false;

    public ChapterAdapter(Context context, long bookId, List<ChapterListBean> chapters, HashMap<Integer, Boolean> checkedStates, ChapterActionListener listener) {
        this.context = context;
        this.bookId = bookId;
        // The list and map are kept by reference, not copied, so changes the caller makes to them
        // show up on the next bind.
        this.chapters = chapters;
        this.checkedStates = checkedStates;
        this.listener = listener;
    }

    public void setBatchMode(boolean batchMode) {
        this.batchMode = batchMode;
    }

    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_CHAPTER:
                final ChapterListBean chapter = chapters.get(position);
                final ChapterViewHolder chapterHolder = (ChapterViewHolder) holder;
                try {
                    chapterHolder.title.setText(chapter.getTitle());
                    chapterHolder.fileSize.setText("" + Util.getFormatSize(chapter.getFile_size() * 1024.0F));
                    chapterHolder.mediaTime.setText(TimeUtil.getRunningTime(chapter.getDuration()));
                    chapterHolder.editTime.setText(TimeUtil.getTimeDay(chapter.getEdit_time() * 1000L));

                    // Progress ratio is read_duration / duration: for example 30 / 120 gives 0.25,
                    // shown in yellow as the played label with the percent formatted from 25; 10 /
                    // 120 gives about 0.083, which is not above 0.1, so the label stays empty; a
                    // ratio of 1 or more shows the finished label in green.
                    String progressText = "";
                    int color = ContextCompat.getColor(context, R.color.yellow_color);
                    if (chapter.getRead_duration() > 0) {
                        double value = (double) chapter.getRead_duration() / (double) chapter.getDuration();
                        if (value > 0.1) {
                            if (value >= 1) {
                                progressText = "已播完";
                                color = ContextCompat.getColor(context, R.color.green_color);
                            } else {
                                progressText = "已播" + Util.myPercentDecimal(value * 100) + "%";
                                color = ContextCompat.getColor(context, R.color.yellow_color);
                            }
                        }
                    }

                    chapterHolder.progressText.setTextColor(color);
                    chapterHolder.progressText.setText(progressText);
                    chapterHolder.progressText.setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the edit-time view's space in the layout, while the unused
                    // left checkbox is collapsed with GONE.
                    chapterHolder.editTime.setVisibility(View.INVISIBLE);
                    chapterHolder.checkBox.setVisibility(View.GONE);
                    chapterHolder.deleteButton.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Kept outside the try block so the batch-mode layout is applied even if
                // formatting a field threw.
                if (batchMode) {
                    chapterHolder.deleteButton.setVisibility(View.GONE);
                    chapterHolder.checkBoxRight.setVisibility(View.VISIBLE);
                } else {
                    chapterHolder.deleteButton.setVisibility(View.VISIBLE);
                    chapterHolder.checkBoxRight.setVisibility(View.GONE);
                }

                // The position captured here is the one from this bind and is passed back
                // unchanged when the button is tapped.
                chapterHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemDelete(position);
                    }
                    }
                });

                // Map.get returns null for a missing key, and unboxing that null into setChecked
                // would throw, so the missing case falls back to false.
                if (checkedStates.get(position) != null) {
                    chapterHolder.checkBoxRight.setChecked(checkedStates.get(position));
                } else {
                    chapterHolder.checkBoxRight.setChecked(false);
                }
                // A recycled holder still carries the previous bind's listener while setChecked
                // runs above; the isPressed check makes that programmatic change, and any other
                // non-touch change, fall through without calling the listener.
                chapterHolder.checkBoxRight.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (buttonView.isPressed()) {
                            if (listener != null) {
                                listener.onItemCheckedChanged(position, isChecked);
                            }
                        } else {
                            return ;
                        }
                    }
                });

                // In batch mode a tap asks the listener for the opposite of the box's current
                // state but does not flip the box itself; it changes only once the caller updates
                // the map and the row is rebound.
                chapterHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            if (batchMode) {
                                listener.onItemCheckedChanged(position, !chapterHolder.checkBoxRight.isChecked());
                            } else {
                                listener.onItemClick(position);
                            }
                        }
                    }
                });
                break;

            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_CHAPTER:
                // attachToRoot is false because RecyclerView adds the item view to the parent
                // itself.
                View chapterItemView = LayoutInflater.from(context).inflate(R.layout.download_chapter_item_layout, parent,false);
                return new ChapterViewHolder(chapterItemView);
            default:
                break;
        }
        // getItemViewType only ever returns VIEW_TYPE_CHAPTER, so this return is not reached.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_CHAPTER;
    }

    /**
     * Every position passed is the adapter position captured when the row was last bound.
     */
    public interface ChapterActionListener {
        public void onItemClick(int position);
        public void onItemCheckedChanged(int position, boolean checked);
        public void onItemDelete(int position);
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView fileSize;
        TextView mediaTime;
        TextView editTime;
        TextView payLabel;
        CheckBox checkBox;
        CheckBox checkBoxRight;
        TextView progressText;
        ImageView playIcon;
        ImageView buyIcon;
        ImageView deleteButton;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.content);
            fileSize = itemView.findViewById(R.id.file_size);
            mediaTime = itemView.findViewById(R.id.media_time);
            editTime = itemView.findViewById(R.id.edit_time);
            payLabel = itemView.findViewById(R.id.is_pay);
            checkBox = itemView.findViewById(R.id.check_chapter);
            checkBoxRight = itemView.findViewById(R.id.check_chapter_right);
            progressText = itemView.findViewById(R.id.play_pregress);
            playIcon = itemView.findViewById(R.id.play_now);
            buyIcon = itemView.findViewById(R.id.need_buy);
            deleteButton = itemView.findViewById(R.id.del_chapter);
        }
    }
}
