/*
 * Flattens a list of book categories into one scrolling list in which each category heading is
 * followed by its sub-types, and draws headings and sub-types with separate layouts. setData
 * appends each heading and then its types to a single mixed list. getItemViewType tells the two
 * apart by runtime class, onCreateViewHolder inflates the matching layout, and onBindViewHolder
 * casts the entry back to fill it. Tapping a sub-type opens the second-level classification screen
 * with that type's title and id. setData only appends and does not notify the adapter, so the
 * caller refreshes the list after calling it.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.Classification;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import java.util.ArrayList;
import java.util.List;

/*****
 * 分类adapter
 */

public class ClassificationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_TITLE = 1;//Item类型
    public static final int TYPE_CONTENT = 2;
    /**
     * Holds BookClassif headings and Types entries together in display order, so an index here is
     * the adapter position.
     */
    private List<Object> items = new ArrayList<>();

    private Context context;

    /**
     * 构造方法
     *
     * @param context 上下文
     */
    public ClassificationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // 设置item的类型
    @Override
    public int getItemViewType(int position) {
        // Any other object yields -1, which has no case in onCreateViewHolder, so that method
        // returns null for it.
        if (items.get(position) instanceof Classification.BookClassif) {
            return TYPE_TITLE;
        } else if (items.get(position) instanceof Classification.BookClassif.Types) {
            return TYPE_CONTENT;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // 对不同的类型进行不同的视图bind处理
        switch (holder.getItemViewType()) {
            case TYPE_TITLE:
                // The cast matches getItemViewType, which gives TYPE_TITLE only to BookClassif
                // entries.
                Classification.BookClassif bookClassif = (Classification.BookClassif) items.get(position);
                TitleViewHolder titleViewHolder = (TitleViewHolder)holder;
                titleViewHolder.titleView.setText(bookClassif.getContent());
                break;
            case TYPE_CONTENT:
                final Classification.BookClassif.Types types = (Classification.BookClassif.Types)items.get(position);
                ContentViewHolder contentViewHolder = (ContentViewHolder)holder;
                contentViewHolder.textView.setText(types.getTitle());

                // The listener is set again on every bind, so a recycled holder opens the type it
                // currently shows rather than an earlier one.
                contentViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityUtil.toClassificationSecondActivity(context, types.getTitle(), types.getId());
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // 根据类型获取ViewHolder对应的Layout
        switch (i) {
            case TYPE_TITLE:
                // Inflating against the parent with attachToRoot false applies the parent's layout
                // params while leaving attachment to RecyclerView.
                View titleView = LayoutInflater.from(context).inflate(R.layout.classification_title_layout, viewGroup, false);
                return new TitleViewHolder(titleView);
            case TYPE_CONTENT:
                View contentView = LayoutInflater.from(context).inflate(R.layout.classification_content_layout, viewGroup, false);
                return new ContentViewHolder(contentView);
        }
        return null;
    }

    /**
     * 设置分类的数据
     *
     * @param datas 数据
     */
    public void setData(List<Classification.BookClassif> datas) {
        // Example: two categories with 3 and 2 types give 7 entries: heading, 3 types, heading, 2
        // types. A second call adds after the existing entries.
        for (Classification.BookClassif BookClassif : datas) {
            items.add(BookClassif);
            for (Classification.BookClassif.Types types : BookClassif.getTypes()) {
                items.add(types);
            }
        }
    }


    /**
     * 标题布局
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            // The lookup runs once per holder, and the view is then reused on every bind.
            titleView = itemView.findViewById(R.id.title);
        }
    }

    /***
     * 内容布局
     */
    class ContentViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public ContentViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.content);
        }
    }

}
