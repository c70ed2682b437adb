/*
 * Draws the first SyBean of sections in one of two layouts, chosen by layoutType. With type 2 the
 * rows are book entries from its list. With type 1 a header row comes first, holding the section
 * title and a horizontal nested list of its top entries, followed by the book rows. getItemCount
 * caches topList and listItems from sections.get(0), and onBindViewHolder reads those cached
 * fields, so the count must be taken before binding. Any other layoutType, or missing data, yields
 * no rows, and a book tap opens the book details screen for that item's id.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.second.SyTopAdapter;
import com.syvitra.tingshushenqi.bean.SyBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;

import java.util.List;

public class HomeSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final int TYPE_FIRST = 0x00;
    private final int TYPE_ITEM = 0x01;
    /**
     * 1 means a header plus book rows, and 2 means book rows only; any other value makes
     * getItemCount return 0.
     */
    private int layoutType = 0;
    private String sectionTitle = null;
    private Context context;
    private List<SyBean> sections;
    private List<SyBean.TopBean> topList;
    private List<SyBean.ListBean> listItems;

    public HomeSectionAdapter(Context context1, List<SyBean> sections1, String title, int resultType) {
        this.context = context1;
        this.layoutType = resultType;
        this.sectionTitle = title;
        this.sections = sections1;
    }

    @Override
    public int getItemCount() {
        // Example: layoutType 1 with 2 top entries and 5 list entries gives 6 rows. If there are
        // no top entries, it gives 0 rows even though list entries exist.
        if (sections == null || sections.size() == 0) {
            return 0;
        } else {
            topList = sections.get(0).getTop();
            listItems = sections.get(0).getList();
            if (layoutType == 2 &&
                    listItems != null &&
                    listItems.size() != 0) {
                return listItems.size();
            } else {
                if (layoutType == 1
                        && topList !=null
                        &&topList.size() !=0
                        && listItems !=null
                        && listItems.size() !=0) {
                    return listItems.size() + 1;
                } else {
                    return 0;
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row in layout 1 is the header; in layout 2 every row is a book row.
        if (layoutType == 1 && position == 0) {
            return TYPE_FIRST;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopSectionViewHolder) {
            TopSectionViewHolder sectionViewHolder = (TopSectionViewHolder) holder;
            sectionViewHolder.title.setText(sectionTitle);
            if (topList != null && topList.size() != 0) {
                // A new horizontal LinearLayoutManager and a new SyTopAdapter are created on every
                // bind of the header.
                sectionViewHolder.topRecycler.setLayoutManager(new LinearLayoutManager(context,
                        LinearLayoutManager.HORIZONTAL,false));

                SyTopAdapter adapter = new SyTopAdapter(context, this.topList);
                sectionViewHolder.topRecycler.setAdapter(adapter);
            }
        } else if (holder instanceof BookViewHolder) {
            BookViewHolder bookViewHolder = (BookViewHolder) holder;
            // Steps past the header row, so in layout 1 adapter position 1 maps to list index 0.
            if (layoutType == 1) {
                position--;
            }
            if (listItems == null || listItems.size() < position) {
                return;
            }
            final SyBean.ListBean item = listItems.get(position);
            GlideUtil.loadImage(bookViewHolder.cover, item.getPic());
            bookViewHolder.name.setText(item.getTitle());
            bookViewHolder.intro.setText(item.getCon());
            bookViewHolder.state.setText(item.getZztt());
            bookViewHolder.type.setText(item.getType());
            // item is final and captured by the lambda, so the click opens the book that was bound
            // to this row.
            bookViewHolder.itemView.setOnClickListener(v -> ActivityUtil.toBookDetailsActivity(context, item.getId()));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater1 = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_FIRST:
                View viewTop = inflater1.inflate(R.layout.sy_first_item, parent, false);
                return new TopSectionViewHolder(viewTop);
            case TYPE_ITEM:
                View bookView = inflater1.inflate(R.layout.sy_item, parent, false);
                return new BookViewHolder(bookView);
        }
        return null;
    }

    /**
     * Holds the header row: the section title and the nested RecyclerView that shows the top
     * entries.
     */
    private class TopSectionViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView topRecycler;
        private TextView title;

        public TopSectionViewHolder(View view) {
            super(view);
            this.topRecycler = view.findViewById(R.id.recyclerView);
            this.title = view.findViewById(R.id.itemTitle);
        }
    }

    private class BookViewHolder extends RecyclerView.ViewHolder {
        private ImageView cover;
        private TextView name, intro, type, state;

        public BookViewHolder(View view) {
            super(view);
            this.cover = view.findViewById(R.id.bookCover);
            this.name = view.findViewById(R.id.bookName);
            this.intro = view.findViewById(R.id.bookIntro);
            this.type = view.findViewById(R.id.bookType);
            this.state = view.findViewById(R.id.bookState);
        }
    }
}
