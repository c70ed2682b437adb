/*
 * Watches a window's visible height to detect the soft keyboard opening and closing. setListener
 * creates an instance whose global-layout callback stores the first visible height as a baseline.
 * After that, it reports a drop of more than 200 px as shown and a rise of more than 200 px as
 * hidden.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 软键盘显示/隐藏监听：根据页面可见区域高度的变化判断
 */
public class SoftKeyBoardListener {
    private final View rootView;
    /**
     * Zero means no baseline yet; the baseline is replaced only when a show or hide is reported.
     */
    private int rootViewVisibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.height();
            // The first layout pass only records the baseline and reports nothing.
            if (rootViewVisibleHeight == 0) {
                rootViewVisibleHeight = visibleHeight;
                return;
            }
            if (rootViewVisibleHeight == visibleHeight) {
                return;
            }
            // 可见高度变化超过200px才算键盘弹出或收起
            if (rootViewVisibleHeight - visibleHeight > 200) {
                if (listener != null) {
                    listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                }
                rootViewVisibleHeight = visibleHeight;
            } else if (visibleHeight - rootViewVisibleHeight > 200) {
                if (listener != null) {
                    listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                }
                // A change of 200 px or less leaves the baseline alone, so several small changes
                // are each compared with the same baseline.
                rootViewVisibleHeight = visibleHeight;
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The registered layout callback is the only thing holding the instance, and it is never
        // removed. Calling this twice on one activity therefore reports each change twice.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
