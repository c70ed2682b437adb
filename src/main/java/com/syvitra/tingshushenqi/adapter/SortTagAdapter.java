/*
 * Lists the user's tags on the sort screen, with an edit mode for deleting them. Long-pressing any
 * tag turns on edit mode, which updates the activity's edit button and tip text and redraws every
 * row. In edit mode, tags from the fourth onward show a delete icon and appear selected, while the
 * first three never do. A delete tap hands the bound position to SortActivity.removeTag.
 */
package com.syvitra.tingshushenqi.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SortActivity;
import com.syvitra.tingshushenqi.bean.NewHomePageBean;

import java.util.List;

/**
 * 自定义标签
 */

public class SortTagAdapter extends RecyclerView.Adapter<SortTagAdapter.TagViewHolder> {

    private SortActivity activity;
    private List<NewHomePageBean.TagList> tagList;

    public SortTagAdapter(SortActivity activity, List<NewHomePageBean.TagList> tagList) {
        this.activity = activity;
        this.tagList = tagList;
    }

    @Override
    public void onBindViewHolder(@NonNull TagViewHolder holder, final int position) {
        // An entry that is null leaves the holder as it was bound before.
        final NewHomePageBean.TagList tag = tagList.get(position);
        if (tag == null) {
            return;
        }
        holder.titleView.setText(tag.getTitle());
        // 前三个标签不可删除
        if (position > 2) {
            // Example: position 3 in edit mode shows its delete icon and is selected; outside edit
            // mode it shows neither.
            holder.deleteView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
            holder.titleView.setSelected(isEditMode ? true : false);
        } else {
            holder.deleteView.setVisibility(View.GONE);
            // Both outcomes are false, so the first three tags are never drawn selected.
            holder.titleView.setSelected(isEditMode ? false : false);
        }
        holder.titleView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isEditMode) {
                    setEditMode(true);
                    // Rebinding every row makes all deletable tags show their icon, not only the
                    // pressed one. Returning true consumes the long press.
                    notifyDataSetChanged();
                }
                return true;
            }
        });
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the position captured when this row was bound.
                activity.removeTag(position);
            }
        });
    }

    @NonNull
    @Override
    public TagViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(activity).inflate(R.layout.sort_one_item_layout, viewGroup, false);
        return new TagViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return tagList == null ? 0 : tagList.size();
    }

    public class TagViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView deleteView;

        public TagViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.sortItem);
            this.deleteView = itemView.findViewById(R.id.sortDel);
        }
    }


    /**
     * Changes only the flag and the activity's labels. Rows redraw only when the caller notifies
     * the adapter, as the long-press handler does.
     */
    public void setEditMode(boolean editMode) {
        this.isEditMode = editMode;
        activity.getEditButton().setText(editMode ? "完成" : "编辑");
        activity.getTipView().setText(editMode ? "拖拽可以排序" : "长按可以编辑");
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    /**
     * Starts false, so the list first shows without delete icons and with the "长按可以编辑" tip only
     * once setEditMode has run.
     */
    private boolean isEditMode = false;


}
