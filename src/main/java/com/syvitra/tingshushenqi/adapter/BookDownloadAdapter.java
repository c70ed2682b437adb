/*
 * Lists downloaded books as rows showing cover, title, announcer, downloaded size and chapter
 * count. Tapping a row opens the book's download detail screen, and the delete button opens a
 * confirmation dialog. On confirm, the book leaves the in-memory list first so the row disappears
 * at once. Its chapter rows and the book row are then removed through the DAOs held by
 * MyApplication, and each chapter's downloaded file is removed from disk. The adapter keeps the
 * caller's list instance, so removals here also change the caller's list.
 */
package com.syvitra.tingshushenqi.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.io.File;
import java.util.List;

public class BookDownloadAdapter extends RecyclerView.Adapter<BookDownloadAdapter.BookViewHolder> {
    private Activity activity;
    /**
     * Same list object the caller passed in; deleteBook removes from it directly, and a null list
     * is shown as empty by getItemCount.
     */
    private List<DetailBean> books;

    public BookDownloadAdapter(Activity activity, List<DetailBean> books) {
        this.activity = activity;
        this.books = books;
    }

    /**
     * Builds the confirmation dialog for deleting a whole downloaded book; the negative button
     * only closes the dialog and nothing is deleted.
     */
    private void deleteBook(DetailBean detailBean) {
        AlertDialog alertDialog = new AlertDialog
                .Builder(activity)
                .setTitle(activity.getResources().getString(R.string.book_reader_prompt))
                .setMessage(activity.getResources().getString(R.string.book_reader_sure_to_del_book_all))
                .setNegativeButton(activity.getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveButton(activity.getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The list is updated and the view refreshed before storage is touched, so
                        // the row vanishes even while the database and file work runs; a full
                        // refresh is used because the removed position is not tracked here.
                        books.remove(detailBean);
                        notifyDataSetChanged();
                        dialogInterface.dismiss();
                        // Chapters are matched only by the book's id, so every chapter row stored
                        // for this book is collected and then deleted in one transaction.
                        List<ChapterListBean> chapterListBeans = MyApplication.getInstance().getChapterListBeanDao().queryBuilder().where(ChapterListBeanDao.Properties.BookId.eq(detailBean.getBook_id())).list();
                        MyApplication.getInstance().getChapterListBeanDao().deleteInTx(chapterListBeans);
                        MyApplication.getInstance().getDetailBeanDao().delete(detailBean);
                        if (chapterListBeans != null) {
                            try {
                                for (ChapterListBean mChapterBean : chapterListBeans) {
                                    // Each chapter row records the path of its saved file; files
                                    // already missing are skipped by the exists check, and an
                                    // exception ends the loop and is ignored.
                                    File f = new File(mChapterBean.getPath());
                                    if (f.exists()) {
                                        f.delete();
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                })
                .create();
        alertDialog.show();
    }

    @Override
    public void onBindViewHolder(@NonNull BookViewHolder holder, int position) {
        // An exception anywhere in binding is printed and the row is left as it was.
        try {
            DetailBean detailBean = books.get(position);
            // A null entry leaves the row's views unchanged.
            if (detailBean == null) {
                return;
            }
            GlideUtil.loadImage(holder.bookCover, detailBean.getBook_image());
            holder.bookName.setText(detailBean.getBook_title());
            holder.bookAuthor.setText("播音 " + detailBean.getAnnouncer());
            // The stored total is multiplied by 1024 before formatting, e.g. a stored 2048 is
            // passed as 2097152.0.
            holder.fileSize.setText(Util.getFormatSize(detailBean.getTotal_down_size() * 1024.0F));
            // The chapter count is cast to int, dropping any fraction, e.g. 12.0 shows as 已下载12集.
            holder.downloadChapterNum.setText("已下载" + (int) detailBean.getTotal_down_chapter() + "集");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's book, so the book id used is the one bound
                    // here, not read again at click time.
                    ActivityUtil.toDownLoadDetailActivity(activity, detailBean.getBook_id());
                }
            });
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteBook(detailBean);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the row views and sizes the cover area once, when the holder is created rather than on
     * every bind.
     */
    public class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView bookName;
        private TextView bookAuthor;
        private TextView fileSize;
        private TextView downloadChapterNum;
        private ImageView bookCover;
        private ImageView deleteButton;
        private RelativeLayout coverLayout;

        public BookViewHolder(View itemView) {
            super(itemView);
            bookName = itemView.findViewById(R.id.book_name);
            bookAuthor = itemView.findViewById(R.id.book_author);
            fileSize = itemView.findViewById(R.id.fileSize);
            downloadChapterNum = itemView.findViewById(R.id.downloadChapterNum);
            bookCover = itemView.findViewById(R.id.book_cover);
            deleteButton = itemView.findViewById(R.id.del);
            coverLayout = itemView.findViewById(R.id.cover_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) coverLayout.getLayoutParams();
            // The cover area is a square one third of the screen width minus 60dp; e.g. a 1080px
            // screen where 60dp is 180px gives (1080 - 180) / 3 = 300px for both sides.
            params.width = params.height = (BaseActivity.screenWidth - Util.dp2px(activity, 60)) / 3;
            coverLayout.setLayoutParams(params);
        }
    }

    @NonNull
    @Override
    public BookViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_vertical_item, parent, false);
        return new BookViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows rather than throwing.
        if (books == null) {
            return 0;
        }
        return books.size();
    }
}
