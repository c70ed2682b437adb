/*
 * Divides a book's chapter count into pages of 50 and shows one "start-end" label per page.
 * getItemCount works out pageCount and lastPageRemainder, and binding reads them, so the count has
 * to be taken before any row binds. The page index saved in preferences for this book gets the
 * horn icon and the selected state. A tap reports the page index and that page's zero-based first
 * chapter index.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

public class ChapterRangeAdapter extends RecyclerView.Adapter<ChapterRangeAdapter.RangeViewHolder> {

    private final int pageSize = 50;
    private int pageCount = 0;
    private int lastPageRemainder = 0;
    private int totalChapters;
    private Context context;
    private RangeClickListener clickListener;
    private int bookIndex;

    /**
     * current_index is appended to the preference key, so each book keeps its own selected page.
     */
    public ChapterRangeAdapter(Context context, int current_index, int totalChapters, RangeClickListener clickListener) {
        this.clickListener = clickListener;
        this.context = context;
        this.totalChapters = totalChapters;
        this.bookIndex = current_index;
    }

    public interface RangeClickListener {
        void onRangeClick(View view, int index, int point);
    }

    public class RangeViewHolder extends RecyclerView.ViewHolder {
        private ImageView hornImage;
        private TextView rangeText;

        public RangeViewHolder(View itemView) {
            super(itemView);
            hornImage = itemView.findViewById(R.id.horn_img);
            rangeText = itemView.findViewById(R.id.content);
        }
    }

    @Override
    public void onBindViewHolder(final RangeViewHolder holder, final int position) {
        // Chapter numbers start at 1: page index 2 starts at 101.
        final int startIndex = position * pageSize + 1;
        // The last page ends at the remainder. For example, 120 chapters gives pages 1-50, 51-100
        // and 101-120; a full last page (100 chapters) ends at 100. This relies on getItemCount
        // having set pageCount and lastPageRemainder first.
        int endIndex = (position + 1) == pageCount && lastPageRemainder != 0 ? startIndex + lastPageRemainder - 1 : (position + 1) * pageSize;
        holder.rangeText.setText(startIndex + "-" + endIndex);

        // The default of -1 matches no position, so no page is marked until a selection has been
        // saved.
        int selected = PreferenceHelper.getInt("select_chapter_pos" + bookIndex, -1);
        holder.hornImage.setVisibility(selected == position ? View.VISIBLE : View.GONE);
        holder.rangeText.setSelected(selected == position);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // The horn shows at once, but other rows and the selected state change only
                    // when rows are rebound.
                    holder.hornImage.setVisibility(View.VISIBLE);
                    // The third argument is zero-based: page index 2 reports 100.
                    clickListener.onRangeClick(holder.itemView, position, startIndex - 1);
                }
            }
        });
    }

    @Override
    public RangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.classification_content_layout, parent, false);
        return new RangeViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // For example, 120 chapters leave a remainder of 20 and give 3 pages, 100 chapters give 2,
        // and 0 chapters give no rows.
        if ((lastPageRemainder = totalChapters % pageSize) != 0) {
            pageCount = totalChapters / pageSize + 1;
        } else {
            pageCount = totalChapters / pageSize;
        }
        return pageCount;
    }
}
