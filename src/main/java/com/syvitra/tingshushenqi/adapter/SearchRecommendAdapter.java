/*
 * Shows at most ten recommended names as a numbered list. The first three are in pink and the rest
 * in another colour. A tap passes the row position to the RecommendClickListener given through
 * setListener.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;

import java.util.List;

public class SearchRecommendAdapter extends RecyclerView.Adapter<SearchRecommendAdapter.RecommendViewHolder> {
    private Activity activity;
    private List<String> recommendNames;
    /**
     * Must be set before a row is tapped: the click handler calls it without a null check, outside
     * the bind's try block.
     */
    private RecommendClickListener listener;

    public SearchRecommendAdapter(Activity activity, List<String> recommendNames) {
        this.activity = activity;
        this.recommendNames = recommendNames;
    }

    @NonNull
    @Override
    public RecommendViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.search_recommend_item_layout,
                parent, false);
        return new RecommendViewHolder(view);
    }

    public RecommendClickListener getListener() {
        return listener;
    }

    public void setListener(RecommendClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecommendViewHolder holder, final int position) {
        // Numbering starts at 1, so position 0 shows "1. " followed by the name.
        int id = position + 1;
        try {
            holder.nameText.setText(id + ". " + recommendNames.get(position));
            // Positions 0 to 2 get the pink colour.
            if (position < 3) {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.white_pink_color));
            } else {
                holder.nameText.setTextColor(activity.getResources().getColor(R.color.white_font_color1));
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at ten: 15 names give 10 rows, 4 names give 4, and a null list gives none.
        return recommendNames == null ? 0 : recommendNames.size() <= 10 ? recommendNames.size() : 10;
    }


    public class RecommendViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;

        public RecommendViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.bookName);
        }
    }

    public interface RecommendClickListener {
        void onItemClick(int position);
    }
}
