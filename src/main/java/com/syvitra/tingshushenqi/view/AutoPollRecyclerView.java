/*
 * Keeps a RecyclerView scrolling by itself: one task reposts itself every 16 ms and scrolls 2
 * pixels while the running flag is set. start and stop change the flag and the pending task;
 * detaching pauses the loop and attaching resumes it without touching the flag.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 自动滚动的列表：start 后每帧向后滚动几个像素，stop 停止
 */
public class AutoPollRecyclerView extends RecyclerView {

    /**
     * About one frame at 60 Hz, so 2 px per tick is roughly 120 px per second.
     */
    private static final long TIME_AUTO_POLL = 16;
    private static final int STEP = 2;
    private boolean running;

    private final Runnable autoPollTask = new Runnable() {
        @Override
        public void run() {
            if (running) {
                // Both axes are passed; RecyclerView scrolls only the axis its layout manager
                // supports, so this works for horizontal or vertical lists.
                scrollBy(STEP, STEP);
                postDelayed(this, TIME_AUTO_POLL);
            }
        }
    };

    public AutoPollRecyclerView(@NonNull Context context) {
        super(context);
    }

    public AutoPollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    //开始自动滚动，已在滚动时重新开始
    public void start() {
        if (running) {
            // Stopping first removes the pending task, so a second start cannot double the speed.
            stop();
        }
        running = true;
        postDelayed(autoPollTask, TIME_AUTO_POLL);
    }

    public void stop() {
        running = false;
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Keeps running true, so reattaching resumes the loop.
        removeCallbacks(autoPollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(autoPollTask);
            postDelayed(autoPollTask, TIME_AUTO_POLL);
        }
    }
}
