/*
 * Shows chapters queued for download, each bound in the waiting state with its title, size,
 * duration, edit date and the owning book's cover loaded from the local database. Progress comes
 * from outside: each row's view stores its holder as a tag, so code holding the view can reach the
 * holder and call updateProgress. That call switches the row to the downloading icon and fills the
 * circular bar. Deleting a chapter goes through a dialog: it removes the chapter's database row,
 * asks DownLoadService to drop it from DownloadingFragment's static downloading collection,
 * updates the list and then notifies the listener.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.download.DownLoadService;
import com.syvitra.tingshushenqi.fragment.DownloadingFragment;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.CircleProgressBar;

import java.util.List;

public class DownloadingChapterAdapter extends RecyclerView.Adapter<DownloadingChapterAdapter.DownloadingViewHolder> {
    private Activity activity;
    /**
     * Same list object the caller passed in; confirmDelete removes entries from it directly.
     */
    private List<ChapterListBean> chapters;
    /**
     * May be null; it is called only after a delete confirmation.
     */
    private ItemClickListener listener;

    public DownloadingChapterAdapter(Activity activity, List<ChapterListBean> chapters, ItemClickListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.chapters = chapters;
    }

    /**
     * Builds the confirmation dialog for removing one queued chapter; cancelling only closes the
     * dialog.
     */
    private void confirmDelete(ChapterListBean chapter) {
        AlertDialog alertDialog = new AlertDialog
                .Builder(activity).setTitle(activity.getResources().getString(R.string.book_reader_prompt)).setMessage(activity.getResources().getString(R.string.book_reader_sure_to_del)).setNegativeButton(activity.getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton(activity.getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // The database row goes first, then the queue entry keyed by the
                            // chapter's url, then the in-memory entry; if any step throws, the
                            // later steps in the try block are skipped and the exception is
                            // printed.
                            MyApplication.getInstance().getChapterListBeanDao().delete(chapter);
                            DownLoadService.removeDownload(chapter.getUrl(), DownloadingFragment.downloading);
                            chapters.remove(chapter);
                            notifyDataSetChanged();
                            dialogInterface.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This sits outside the try, so the listener runs even when deletion
                        // threw, and it always receives 0, not the deleted chapter's position.
                        if (listener != null) {
                            listener.onItemClick(0);
                        }
                    }
                }).create();
        alertDialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull DownloadingViewHolder holder, int position) {
        try {
            // The outer try catches an out-of-range position; the inner one lets the click
            // listeners below still be attached when filling a field fails.
            ChapterListBean chapter = chapters.get(position);
            try {
                holder.content.setText(chapter.getTitle());
                // File size is multiplied by 1024 before formatting, e.g. a stored 512 is passed
                // as 524288.0.
                holder.fileSize.setText(Util.getFormatSize(chapter.getFile_size() * 1024.0F) + "");
                holder.mediaTime.setText(TimeUtil.getRunningTime(chapter.getDuration()));
                // The edit time is multiplied by 1000 as a long, so large values such as
                // 1600000000 become 1600000000000 without int overflow.
                holder.editTime.setText(TimeUtil.getTimeDay(chapter.getEdit_time() * 1000L));
                // One database load per bind, keyed by the chapter's book id; when the book or its
                // image is missing the cover is not set.
                DetailBean bookDetail = MyApplication.getInstance().getDetailBeanDao().load(chapter.getBook_id());
                if (bookDetail != null && !TextUtils.isEmpty(bookDetail.getBook_image())) {
                    GlideUtil.loadImage(holder.bookCover, bookDetail.getBook_image());
                }
                // Every bind resets the row to the waiting state at 0; progress appears only once
                // updateProgress is called on the holder.
                holder.downloadStatus.setImageResource(R.mipmap.download_wait);
                holder.progressBar.update(0);
                holder.downloadState.setText("待下载");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The holder is stored as the view's tag so code that has the view can reach the
            // holder.
            holder.itemView.setTag(holder);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // The row click is given an empty listener, so tapping a row does nothing.
                @Override
                public void onClick(View v) {
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmDelete(chapter);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class DownloadingViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView fileSize;
        TextView mediaTime;
        TextView editTime;
        TextView downloadState;
        ImageView downloadStatus;
        RoundedImageView bookCover;
        CircleProgressBar progressBar;
        ImageView deleteButton;

        public DownloadingViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            fileSize = itemView.findViewById(R.id.file_size);
            mediaTime = itemView.findViewById(R.id.media_time);
            editTime = itemView.findViewById(R.id.edit_time);
            downloadState = itemView.findViewById(R.id.is_downloading);
            downloadStatus = itemView.findViewById(R.id.download_status);
            bookCover = itemView.findViewById(R.id.book_cover);
            progressBar = itemView.findViewById(R.id.progress);
            deleteButton = itemView.findViewById(R.id.del);
        }

        public void updateProgress(float progress) {
            downloadStatus.setImageResource(R.mipmap.download_ing);
            downloadState.setText("下载中" + (int) (progress) + "%");
            // A 0–100 percentage is scaled by 3.6 before reaching the bar, e.g. 50 becomes 180 and
            // 100 becomes 360; the label truncates, so 49.9 shows 下载中49%.
            progressBar.update((int) (3.6 * progress));
        }
    }

    @NonNull
    @Override
    public DownloadingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.downloading_chapter_item, parent, false);
        return new DownloadingViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        if (chapters == null) {
            return 0;
        }
        return chapters.size();
    }

    /**
     * Callback raised after a confirmed delete; the adapter passes 0 as the position.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
