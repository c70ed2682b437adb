/*
 * A LinearLayoutManager that catches IndexOutOfBoundsException during child layout, logs it, and
 * leaves that layout pass unfinished.
 */
package com.syvitra.tingshushenqi.live.manager;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 消息列表的布局管理器：消息在别的线程加入列表后，布局时可能出现数据不一致的越界异常，这里捕获掉
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            // Only the index error is caught; every other exception still propagates.
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
