/*
 * Shows a list of selectable age tags, each drawn as its text with a selected or unselected
 * background and a check mark shown only when the item is checked. The caller loads data with
 * setItems and registers a listener with setOnItemListener. Taps and long presses are passed to
 * that listener with the bound position. Selection state lives in each item's checked flag, which
 * this adapter reads but never changes, so the caller must update the flags and refresh the list
 * itself.
 */
package com.syvitra.tingshushenqi.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.SelectBean;

import java.util.ArrayList;
import java.util.List;

public class AgeSelectAdapter extends RecyclerView.Adapter<AgeSelectAdapter.AgeViewHolder>{


    private Context context;
    /**
     * Owned list that setItems copies into, so later changes to the caller's list do not reach the
     * adapter.
     */
    private List<SelectBean.SelectCommBean> items = new ArrayList<>();

    public AgeSelectAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole contents and redraws every row, so an empty list clears the view.
     */
    public void setItems(List<SelectBean.SelectCommBean> items){
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public SelectBean.SelectCommBean getItem(int position){
        return items.get(position);
    }
    /**
     * Returns the internal list itself, so edits made through it show only after the caller
     * notifies the adapter.
     */
    public List<SelectBean.SelectCommBean> getItems(){
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull AgeViewHolder holder, int position) {

        holder.titleText.setText(items.get(position).getVal());
        // Both branches set the check mark and the background, so a recycled holder never keeps
        // the look of its previous item.
        if (items.get(position).isChecked()) {
            holder.checkImage.setVisibility(View.VISIBLE);
            holder.bgImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.age_tag_bg_selected));
        } else {
            holder.checkImage.setVisibility(View.GONE);
            holder.bgImage.setImageDrawable(context.getResources().getDrawable(R.mipmap.age_tag_bg_unselected));
        }

        // The position is captured when the row is bound; a click does nothing until a listener is
        // registered.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (listener != null){
                   listener.onItemClick(v,position);
               }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null){
                    listener.onItemLongClick(v,position);
                }
                // Returning false leaves the long press unconsumed, so the normal click can also
                // fire when the finger lifts.
                return false;
            }
        });
    }

    @NonNull
    @Override
    public AgeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.age_select_item, parent, false);
        return new AgeViewHolder(view);
    }

    /**
     * Looks up the three views once per inflated row so binding does not search the layout again.
     */
    public class AgeViewHolder extends RecyclerView.ViewHolder{
        private final ImageView bgImage;
        private final ImageView checkImage;
        private final TextView titleText;

        public AgeViewHolder(@NonNull View itemView) {
            super(itemView);
            bgImage = itemView.findViewById(R.id.age_bg_ic);
            checkImage = itemView.findViewById(R.id.age_check_ic);
            titleText = itemView.findViewById(R.id.age_title);
        }
    }

    public void setOnItemListener(OnAgeItemListener onItemListener){
        this.listener = onItemListener;
    }

    /**
     * Null until setOnItemListener is called; both handlers check for null before use.
     */
    private OnAgeItemListener listener;

    public interface OnAgeItemListener{
        void onItemClick(View view ,int position);
        void onItemLongClick(View view , int position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
