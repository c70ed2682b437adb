/*
 * Shows a list of tag titles for SortActivity; tapping a title calls the activity's selectTag with
 * that row's position. A null tag list counts as empty, and a null entry is skipped when binding.
 * setDeletable sets the del flag on every tag after the first three.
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

public class SortTagAdapter2 extends RecyclerView.Adapter<SortTagAdapter2.SortTagViewHolder>{
    private SortActivity activity;
    private List<NewHomePageBean.TagList> tags;
    public SortTagAdapter2(SortActivity activity1, List<NewHomePageBean.TagList> data){
        this.activity=activity1;
        this.tags=data;
    }

    /**
     * Tags at index 0 to 2 are never changed. Only the flags are updated: nothing here notifies
     * the adapter, so visible rows are not redrawn.
     */
    private void setDeletable(boolean delete){
        if(tags==null||tags.size()==0){
            return;
        }
        for(int i=0;i<tags.size();i++){
            if(i>2){
                tags.get(i).setDel(delete);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SortTagViewHolder holder, int position) {
        NewHomePageBean.TagList tag=tags.get(position);
        if(tag==null){
            return;
        }
        holder.title.setText(tag.getTitle());
        // Passes the position captured at bind time, which is an index into the same tags list.
        holder.title.setOnClickListener(v -> activity.selectTag(position));
    }

    @NonNull
    @Override
    public SortTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(activity).inflate(R.layout.sort_two_item_layout,parent,false);
        SortTagViewHolder holder=new SortTagViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        if(tags==null){
            return 0;
        }
        return tags.size();
    }

    public class SortTagViewHolder extends RecyclerView.ViewHolder{
        private TextView title;
        private ImageView deleteIcon;
        public SortTagViewHolder(@NonNull View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.sortItem);
            deleteIcon=itemView.findViewById(R.id.sortDel);
        }
    }
}
