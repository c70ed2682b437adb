/*
 * Lists a book's chapters so the user can choose which ones to download. Each row shows the title,
 * size, duration and edit time, and a checkbox. For a downloaded chapter the checkbox state comes
 * from its download and entitlement state; otherwise it comes from checkedMap, looked up by
 * adapter position. The map is the caller's own object, and this adapter only reads it. A row tap
 * only reports the position to OnChapterClickListener, so the caller must update checkedMap and
 * rebind for any change to show.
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

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadChapterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private long bookId;
    private List<ChapterListBean> chapters=new ArrayList<>();
    private OnChapterClickListener listener;
    /**
     * Keyed by adapter position; a missing key means the chapter is unchecked. The constructor
     * replaces this empty map with the map the caller passes in.
     */
    private HashMap<Integer, Boolean> checkedMap=new HashMap<>();
    public static final int TYPE_EXTRA=0x01;
    public static final int TYPE_CHAPTER=0x02;
    private int checkedCount=0;
    public DownloadChapterAdapter(Context context1,long id,List<ChapterListBean> list, HashMap<Integer,
            Boolean> map, OnChapterClickListener listener1){
        this.context=context1;
        this.bookId=id;
        this.chapters=list;
        this.checkedMap=map;
        this.listener=listener1;
    }

    public interface OnChapterClickListener{
        void onChapterClick(int position);
    }


    @Override
    public int getItemCount() {
        return chapters.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder.getItemViewType()==TYPE_CHAPTER){
            ChapterListBean bean=chapters.get(position);
            ChapterViewHolder chapterViewHolder=(ChapterViewHolder) holder;
            // If any getter or formatter throws, the exception is printed and the remaining text
            // fields in this block are skipped; binding then continues with the checkbox.
            try {
                chapterViewHolder.title.setText(bean.getTitle());
                // The file size is multiplied by 1024.0F as a float before Util.getFormatSize
                // formats it.
                chapterViewHolder.fileSize.setText(""+Util.getFormatSize(bean.getFile_size()*1024.0F));
                chapterViewHolder.mediaTime.setText(TimeUtil.getRunningTime(bean.getDuration()));
                chapterViewHolder.editTime.setText(TimeUtil.getTimeDay(bean.getEdit_time() * 1000L));
            }catch (Exception e){
                e.printStackTrace();
            }

            // A downloaded chapter counts as usable when the user is logged in and the VIP check
            // is true, or the chapter is not VIP, or it has been paid for. Usable chapters show
            // "正在下载" while the path is empty and "已下载" once it is set, with the checkbox checked
            // and dimmed to 0.3.
            if(bean.getIs_downLoad()){
                if((AppUtils.isLogin()&&UserInfo.getInstance().getVip_end_time())
                        ||!bean.getIs_vipB()||bean.getIs_payB()
                ){
                    chapterViewHolder.payState.setText(TextUtils.isEmpty(bean.getPath())?
                            "正在下载":"已下载");
                    chapterViewHolder.checkBox.setChecked(true);
                    chapterViewHolder.checkBox.setAlpha(0.3f);
                }else {
                    chapterViewHolder.payState.setText("");
                    chapterViewHolder.checkBox.setChecked(false);
                    chapterViewHolder.checkBox.setAlpha(1f);
                }
            }
            else {
                // Alpha and label are reset because a recycled holder may still show a dimmed,
                // labelled downloaded row.
                chapterViewHolder.checkBox.setAlpha(1f);
                chapterViewHolder.payState.setText("");
                // The map lookup is null-checked before it is unboxed, so a missing key falls
                // through to unchecked instead of failing.
                if(checkedMap!=null&&checkedMap.get(position)!=null){
                    chapterViewHolder.checkBox.setChecked(checkedMap.get(position));
                }else {
                    chapterViewHolder.checkBox.setChecked(false);
                }
            }

            chapterViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(DownloadChapterAdapter.this.listener!=null){
                        // Reports the position captured when the row was bound.
                        listener.onChapterClick(position);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=null;
        // Only TYPE_CHAPTER is inflated, which is the only value getItemViewType returns.
        switch (viewType){
            case TYPE_CHAPTER:
                view= LayoutInflater.from(context).inflate(R.layout.download_chapter_item_layout,parent,false);
                return new ChapterViewHolder(view);
            default:return null;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_CHAPTER;
    }

    class ChapterViewHolder extends RecyclerView.ViewHolder{
        TextView title,fileSize,mediaTime,editTime,payState;
        CheckBox checkBox;
        ImageView playNow,needBuy;
        public ChapterViewHolder(View itemView) {
            super(itemView);
            title=itemView.findViewById(R.id.content);
            fileSize=itemView.findViewById(R.id.file_size);
            mediaTime=itemView.findViewById(R.id.media_time);
            editTime=itemView.findViewById(R.id.edit_time);
            payState=itemView.findViewById(R.id.is_pay);
            checkBox=itemView.findViewById(R.id.check_chapter);
            playNow=itemView.findViewById(R.id.play_now);
            needBuy=itemView.findViewById(R.id.need_buy);
        }
    }
}
