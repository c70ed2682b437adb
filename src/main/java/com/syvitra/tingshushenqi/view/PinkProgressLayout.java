/*
 * Pull-to-refresh header for the tkrefreshlayout library, holding one small indeterminate
 * ProgressBar tinted with the views_pink colour. The refresh layout drives it through IHeaderView:
 * the bar fades in with the pull fraction while pulling and releasing, shows fully while
 * refreshing, and is hidden again by reset.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.lcodecore.tkrefreshlayout.IHeaderView;
import com.lcodecore.tkrefreshlayout.OnAnimEndListener;
import com.syvitra.tingshushenqi.R;

/**
 * 下拉刷新的默认头部：粉色圆形进度，下拉时随距离渐显，刷新中转动
 */
public class PinkProgressLayout extends FrameLayout implements IHeaderView {

    private final ProgressBar progressBar;

    public PinkProgressLayout(Context context) {
        this(context, null);
    }

    public PinkProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // An indeterminate bar keeps spinning whenever it is visible, so no start or stop call is
        // needed.
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(context, R.color.views_pink)));
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Starts hidden and fully transparent until the first pull.
        reset();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onPullingDown(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setVisibility(VISIBLE);
        // Alpha follows the fraction but is clamped at 1: 0.4 gives 40% opacity, and an overpull
        // of 1.3 stays at 1.
        progressBar.setAlpha(Math.min(1f, fraction));
    }

    @Override
    public void onPullReleasing(float fraction, float maxHeadHeight, float headHeight) {
        progressBar.setAlpha(Math.min(1f, fraction));
    }

    @Override
    public void startAnim(float maxHeadHeight, float headHeight) {
        progressBar.setAlpha(1f);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public void onFinish(OnAnimEndListener animEndListener) {
        // There is no closing animation; the listener is told at once, so the layout continues
        // straight away.
        animEndListener.onAnimEnd();
    }

    @Override
    public void reset() {
        // INVISIBLE rather than GONE keeps the bar's space in the header.
        progressBar.setAlpha(0f);
        progressBar.setVisibility(INVISIBLE);
    }
}
