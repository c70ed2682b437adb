/*
 * RecyclerView that asks its LoadingListener for more data when a scroll comes to rest near the
 * end of the list. When enabled, it also reports the vertical scroll offset to a
 * ShowOrHideListener on every scroll step. The load check reads the last visible position from a
 * linear or staggered layout manager and compares it with the adapter's item count, shifted back
 * by startLoadMorePos. Both listeners are optional.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * 列表控件：滑到底部时回调加载更多，可选地把滑动距离回调出去（用于首页背景透明度）
 */
public class URecyclerView extends RecyclerView {

    private LoadingListener loadingListener;
    private ShowOrHideListener showOrHideListener;
    //距离最后一项还有几项时开始加载更多
    private int startLoadMorePos = 0;
    //是否回调滑动距离
    private boolean monitorSlidingDistance = false;

    public URecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public URecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public URecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Lists whose layout gives no app:layoutManager and whose code sets none are laid out
        // vertically.
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(context));
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setShowOrHideListener(ShowOrHideListener listener) {
        this.showOrHideListener = listener;
    }

    public void setStartLoadMorePos(int pos) {
        this.startLoadMorePos = pos;
    }

    public void isMonitorSlidingDistance(boolean monitor) {
        this.monitorSlidingDistance = monitor;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // Runs for every scroll step, so the listener gets the offset many times during one fling.
        if (monitorSlidingDistance && showOrHideListener != null) {
            //滑动的总距离，接收方把它折算成透明度
            showOrHideListener.onShowOrHide(computeVerticalScrollOffset());
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll that comes to rest is checked, and only when both a listener and an
        // adapter are present.
        if (state != SCROLL_STATE_IDLE || loadingListener == null || getAdapter() == null) {
            return;
        }
        int itemCount = getAdapter().getItemCount();
        // With 20 items and startLoadMorePos 3, loading starts once position 16 is visible; with
        // 0, the last item, 19, must show. This fires on each idle state while the condition
        // holds, so the same end can ask for more than once.
        if (itemCount > 0 && findLastVisiblePosition() >= itemCount - 1 - startLoadMorePos) {
            loadingListener.onLoadMore();
        }
    }

    /**
     * Linear managers, including their GridLayoutManager subclass, answer directly. Staggered ones
     * report one position per span, and the largest is kept. Any other manager gives NO_POSITION,
     * which passes the load check only when startLoadMorePos reaches the item count.
     */
    private int findLastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int last = NO_POSITION;
            for (int pos : ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null)) {
                last = Math.max(last, pos);
            }
            return last;
        }
        return NO_POSITION;
    }

    //加载更多监听
    public interface LoadingListener {
        void onLoadMore();
    }

    //滑动距离监听
    public interface ShowOrHideListener {
        void onShowOrHide(int alpha);
    }
}
