/*
 * Shows a book's chapters as rows with a title, an optional "new" badge and a listening-progress
 * label, and opens the player at the tapped chapter. The list, book id and play source come in
 * through the constructor and are read on each bind, and the book id and play source are the same
 * for every row. Each bind runs inside a try block, so an exception there is printed and that row
 * is left partly filled.
 */
package com.syvitra.tingshushenqi.adapter.second;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.ListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import java.util.List;

public class ChapterSearchAdapter extends RecyclerView.Adapter<ChapterSearchAdapter.ChapterViewHolder>{
    private Context context;
    /**
     * The list is kept by reference and never copied, so a caller that changes it must also notify
     * the adapter.
     */
    private List<ListBean.ChapterItem> chapters;
    private int bookId;
    private String playSource;
    private DetailBean detailBean;

    /**
     * The constructor does not set detailBean, so it stays null here.
     */
    public ChapterSearchAdapter(Context context,List<ListBean.ChapterItem> chapters,int bookId,String playSource){
        this.context = context;
        this.chapters = chapters;
        this.bookId = bookId;
        this.playSource = playSource;
    }

    @NonNull
    @Override
    public ChapterViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_chapter_item_layout,viewGroup,false);
        return new ChapterViewHolder(view);
    }

    public class ChapterViewHolder extends RecyclerView.ViewHolder{
        private TextView bookName;
        private TextView newBadge;
        private TextView playProgress;

        public ChapterViewHolder(View itemView) {
            super(itemView);
            bookName = itemView.findViewById(R.id.bookName);
            newBadge = itemView.findViewById(R.id.isNew);
            playProgress = itemView.findViewById(R.id.playProgress);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ChapterViewHolder chapterViewHolder, int i) {
        try {
            final ListBean.ChapterItem chapter = chapters.get(i);

            // A null entry returns before any view is set, so a recycled holder keeps the text,
            // badge and listener of the row it showed before.
            if(chapter == null) return;

            chapterViewHolder.bookName.setText(chapter.getTitle());
            // Edit time is compared in seconds, since the current time is divided by 1000: the
            // badge shows while the edit time plus 259066 is at or after now.
            if(chapter.getEdit_time() + 259066L >= System.currentTimeMillis() / 1000){
                chapterViewHolder.newBadge.setVisibility(View.VISIBLE);
            }else{
                chapterViewHolder.newBadge.setVisibility(View.GONE);
            }
            // A read duration of zero gives "未播放", a read duration equal to the duration gives
            // "已播放", and anything else gives a percentage.
            if(chapter.getRead_duration() == 0){
                chapterViewHolder.playProgress.setText("未播放");
            }else if(chapter.getDuration() == chapter.getRead_duration()){
                chapterViewHolder.playProgress.setText("已播放");
            }else{
                // With a read duration of 30 and a duration of 120, 30 / 120.0 * 100 = 25, so the
                // label reads "已播放25%"; the cast truncates, so 0.999 becomes 99.
                chapterViewHolder.playProgress.setText("已播放"+(int)(chapter.getRead_duration() / (double)chapter.getDuration() * 100)+"%");
            }
            chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    
                    // The chapter is captured as a final local, and its read duration is narrowed
                    // to int before it is passed with the chapter id.
                    ActivityUtil.toPlayerActivity(context,playSource,bookId,chapter.getChapter_id(),(int)chapter.getRead_duration());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so RecyclerView never calls onBindViewHolder for it.
        if(chapters == null) return 0;
        return chapters.size();
    }
}
