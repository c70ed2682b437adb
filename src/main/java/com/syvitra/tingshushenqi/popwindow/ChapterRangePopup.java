/*
 * Shows a full-width, dismissable popup with a grid of chapter ranges. ChapterRangeAdapter builds
 * the ranges from the book id and the chapter count, and range clicks go straight to the caller's
 * listener. The constructor only builds the popup; the caller still has to show it.
 */
package com.syvitra.tingshushenqi.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ChapterRangeAdapter;

/**
 * 选集弹窗：把全部章节按每 50 集分段（1-50、51-100 …），点击某段后由 listener 跳转
 */
public class ChapterRangePopup extends PopupWindow {

    /**
     * Four range buttons per row.
     */
    private static final int SPAN_COUNT = 4;

    /**
     * @param bookId        书籍ID，选中的分段按书保存
     * @param totalChapters 章节总数
     * @param listener      点击分段的回调
     */
    public ChapterRangePopup(Activity activity, int bookId, int totalChapters, ChapterRangeAdapter.RangeClickListener listener) {
        super(activity);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_chapter_range, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background is needed for outside touches to dismiss the popup.
        setBackgroundDrawable(new ColorDrawable());
        // Focusable lets the popup receive key events such as back. Together with
        // outside-touchable and the background above, it lets a tap outside close the popup.
        setFocusable(true);
        setOutsideTouchable(true);

        RecyclerView rangeList = contentView.findViewById(R.id.chapter_range_list);
        rangeList.setLayoutManager(new GridLayoutManager(activity, SPAN_COUNT));
        rangeList.setAdapter(new ChapterRangeAdapter(activity, bookId, totalChapters, listener));
    }
}
