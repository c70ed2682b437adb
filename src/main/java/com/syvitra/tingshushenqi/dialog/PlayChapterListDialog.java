/*
 * Shows a bottom-anchored chapter list for one book and marks the chapter that is playing. The
 * constructor copies the chapters from detailBean into a local list, builds the views and shows
 * the dialog. Tapping a row first updates the play mark through refreshPlayGif and then passes the
 * same chapter id and index on to the caller's listener. The sort button reverses only the local
 * list. refreshPlayGif changes the marks only when the stored "now_book_id" is 0 or equals this
 * dialog's bookId.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ChapterListAdapter;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 播放页面目录
 */
public class PlayChapterListDialog extends Dialog implements View.OnClickListener, ChapterListAdapter.ItemClickListener {
    private boolean iscancelable = true;
    private boolean isBackCancelable = true;
    private View view;
    private TextView tv_sort;
    private TextView tv_download;
    private Activity activity;
    private RecyclerView recyclerView;
    private DetailBean detailBean;
    private ChapterListAdapter adapter;
    private int chapterId;
    private boolean isPlay;
    private TextView total_chapter;

    /**
     * Holds a copy of the chapter references, so reversing it never reorders the list held by
     * detailBean.
     */
    private List<ChapterListBean> list = new ArrayList<>();
    private ChapterListAdapter.ItemClickListener onItemClick;
    /**
     * Flips on each sort tap: when it is false, the next tap sets the label to "正序" and reverses
     * the list.
     */
    private boolean isSort = false;
    private int bookId;

    public PlayChapterListDialog(Activity context, int bookId, int chapterId, boolean isPlay, DetailBean detailBean, ChapterListAdapter.ItemClickListener onItemClick) {
        super(context, R.style.popBottomDialog);
        this.activity = context;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.isPlay = isPlay;
        this.onItemClick = onItemClick;
        this.detailBean = detailBean;
        // detailBean and its chapter list must be non-null, or addAll throws and the dialog is
        // never built.
        this.list.addAll(detailBean.getChapterList());
        activity = context;
        // The view is inflated before onCreate so that initView can find its children; onCreate
        // later makes it the content view.
        view = LayoutInflater.from(activity).inflate(R.layout.play_chapter_list_dialog_layout, null);
        initView();
        // The dialog shows itself, so callers must not call show() again.
        show();
    }

    private void initView() {
        tv_sort = view.findViewById(R.id.tv_sort);
        tv_download = view.findViewById(R.id.tv_download);
        total_chapter = view.findViewById(R.id.total_chapter);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ChapterListAdapter(activity, detailBean, list, 1, this);
        recyclerView.setAdapter(adapter);
        tv_sort.setOnClickListener(this);
        tv_download.setOnClickListener(this);
        view.findViewById(R.id.close).setOnClickListener(this);
        // The first mark uses index 0 and scrolls, which brings the current chapter into view when
        // the dialog opens.
        refreshPlayGif(chapterId, 0, isPlay, true);
    }

    @Override
    public void itemClick(int id, int index) {
        if (list != null && list.size() != 0) {
            // When the row at the given index does not carry the given id, the index is looked up
            // again by id in the list, which may be reversed, so the caller receives an index that
            // matches this list's order.
            if (list.get(index).getChapter_id() != id) {
                index = PlayerUtils.getChapterNameAndIndex(id, list);
            }
        }
        // Scrolling is turned off here so the list does not jump away from the row that was just
        // tapped.
        refreshPlayGif(id, index, true, false);
        if (onItemClick != null) {
            onItemClick.itemClick(id, index);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.tv_sort:
                if (!isSort) {
                    tv_sort.setText("正序");
                } else {
                    tv_sort.setText("倒序");
                }
                isSort = !isSort;
                // Reverses in place, so positions flip: with 100 chapters, the row at position 0
                // moves to position 99.
                Collections.reverse(list);
                // The play marks move with the reversed rows, so the rows are only redrawn.
                adapter.notifyDataSetChanged();
                break;
            case R.id.tv_download:
                if (detailBean != null) {
                    ActivityUtil.toDownLoadActivity(activity, detailBean);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        setCancelable(iscancelable);//点击取消对话框
        setCanceledOnTouchOutside(isBackCancelable); //点击取消对话框
        // Bottom gravity plus MATCH_PARENT width and WRAP_CONTENT height make the dialog a
        // full-width sheet at the screen's bottom.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;//高度
        window.setAttributes(lp);
    }

    public void refreshPlayGif(int id, int index, boolean isPlay, boolean isScrollToPos) {
        try {
            if (list == null || list.size() == 0) {
                return;
            }
            // For a list of 120 chapters the label reads "共120集\t|".
            total_chapter.setText("共" + list.size() + "集\t|");
            // A stored id of 0 means no book has been recorded, so the mark is still drawn.
            int localBookId = PreferenceHelper.getInt("now_book_id", 0);
            if (localBookId == 0 || localBookId == bookId) {
                int scrollPosition = 0;
                if (adapter != null) {
                    // The adapter moves the play mark to chapter id and returns the row to scroll
                    // to; the default of 0 scrolls to the top.
                    scrollPosition = adapter.updatePlayState(isPlay, id, -1);
                }
                // The cast relies on the LinearLayoutManager set in initView; an offset of 0 puts
                // the row at the top of the list.
                if (isScrollToPos) {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(scrollPosition, 0);
                }
            }
        } catch (Exception e) {
            // Any failure is only printed, so a bad refresh leaves the list as it was.
            e.printStackTrace();
        }
    }
}
