/*
 * Stands for com.lcodecore:tkrefreshlayout (TwinklingRefreshLayout), which the registry does not
 * serve: a FrameLayout that hosts its content view (e.g. a RecyclerView). Pulling down past the
 * header height while the content is at its top starts a refresh (the listener's onRefresh);
 * pulling up at its bottom starts a load-more when enabled. The default header (an
 * IHeaderView, if one was set) sits at the top, follows the pull and animates while refreshing.
 * finishRefreshing() and finishLoadmore() end a refresh and a load-more; setPureScrollModeOn()
 * turns off both (pure scroll mode).
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {
    private static String defaultHeader;

    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean floatRefresh;
    private boolean refreshing;
    private boolean loadingMore;
    private IHeaderView header;
    private final int touchSlop;
    /** Header height; a pull past it starts a refresh (or a load-more, pulling up). */
    private final float headHeight;
    private final float maxHeadHeight;
    private float downY;
    private boolean dragging;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headHeight = 60 * context.getResources().getDisplayMetrics().density;
        maxHeadHeight = 2 * headHeight;
        header = createHeader(context);
    }

    /** Class name of the header of new layouts: an IHeaderView with a (Context) constructor. */
    public static void setDefaultHeader(String className) {
        defaultHeader = className;
    }

    private static IHeaderView createHeader(Context context) {
        if (defaultHeader == null) {
            return null;
        }
        try {
            return (IHeaderView) Class.forName(defaultHeader).getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (header != null && header.getView().getParent() == null) {
            addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        }
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    /** Whether the header floats over the content; when not, the content follows the pull. */
    public void setFloatRefresh(boolean floatRefresh) {
        this.floatRefresh = floatRefresh;
    }

    /** Pure scroll mode: the content only bounces, no refresh and no load-more. */
    public void setPureScrollModeOn() {
        enableRefresh = false;
        enableLoadmore = false;
    }

    /** Finishes refreshing: the header ends its animation and resets. */
    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        if (header != null) {
            header.onFinish(new OnAnimEndListener() {
                @Override
                public void onAnimEnd() {
                    header.reset();
                }
            });
        }
    }

    /** Finishes loading more. */
    public void finishLoadmore() {
        // This only clears the flag, because this stub has no footer. In the library, the footer's
        // loading animation ends here.
        loadingMore = false;
    }

    private void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        if (header != null) {
            header.getView().bringToFront();
            header.startAnim(maxHeadHeight, headHeight);
        }
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (loadingMore || !enableLoadmore) {
            return;
        }
        loadingMore = true;
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    /** The hosted content: the first child that is not the header. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (header == null || getChildAt(i) != header.getView()) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                } else if (dy < -touchSlop && enableLoadmore && (content == null || !content.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // only a layout that can refresh or load more takes the gesture
                return enableRefresh || enableLoadmore;
            case MotionEvent.ACTION_MOVE:
                if (content != null && !floatRefresh) {
                    content.setTranslationY(dy / 2);
                }
                if (header != null && dy > 0 && !refreshing) {
                    header.onPullingDown(dy / headHeight, maxHeadHeight, headHeight);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content != null) {
                    content.setTranslationY(0);
                }
                dragging = false;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && dy > headHeight) {
                    startRefresh();
                } else {
                    if (header != null && dy > 0 && !refreshing) {
                        header.onPullReleasing(0, maxHeadHeight, headHeight);
                        header.reset();
                    }
                    if (up && dy < -headHeight) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
