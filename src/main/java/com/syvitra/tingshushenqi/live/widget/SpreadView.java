/*
 * Draws one ring that starts at 70% of the view's half-size and spreads outward, thinning and
 * fading over one second. startAnimation drives a linear ValueAnimator whose updates store
 * progress in fraction and call invalidate. onDraw turns that fraction into radius, stroke width
 * and alpha. A fraction of -1 means nothing is drawn: before the first run, after a run ends and
 * after the view is detached.
 */
package com.syvitra.tingshushenqi.live.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;

/**
 * 说话时头像外的扩散波纹：每次 startAnimation 让圆环从内圈扩散到控件边缘并逐渐透明，
 * 动画进行中再次调用不重新开始
 */
public class SpreadView extends View {

    /**
     * Each ripple lasts one second, and the linear interpolator makes it grow and fade at a
     * constant rate.
     */
    private static final long DURATION = 1000;
    //波纹起始半径占控件半径的比例（头像所在的内圈）
    private static final float INNER_RATIO = 0.7f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int baseAlpha;
    private ValueAnimator animator;
    /**
     * Progress of the current ripple from 0 to 1, where -1 hides it. The update listener and
     * onDetachedFromWindow write it, and only onDraw reads it.
     */
    private float fraction = -1f;

    public SpreadView(Context context) {
        this(context, null);
    }

    public SpreadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(ContextCompat.getColor(context, R.color.views_spread));
        // Read once, after the color is set, so every frame scales the color resource's own alpha
        // rather than full opacity.
        baseAlpha = paint.getAlpha();
    }

    //开始一次扩散动画
    public void startAnimation() {
        // A call while a ripple is still running is ignored, so frequent triggers don't restart it
        // midway.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                fraction = (float) animation.getAnimatedValue();
                // The final frame reaches 1. Turning it into -1 removes the ring instead of
                // leaving a faint full-size circle on screen.
                if (fraction >= 1f) {
                    fraction = -1f;
                }
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        // Cancelling stops further frames, and the reset keeps a reattached view from drawing a
        // stale ring.
        fraction = -1f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (fraction < 0) {
            return;
        }
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        float inner = maxRadius * INNER_RATIO;
        float ringWidth = (maxRadius - inner) / 2f;
        // For a 100 by 100 view, maxRadius is 50, inner is 35 and ringWidth is 7.5. At fraction 0
        // the circle has radius 35 and stroke 7.5. At fraction 1 it has radius 46.25 and stroke
        // 3.75, so its outer edge stops at 48.125, inside the view.
        float radius = inner + (maxRadius - inner - ringWidth / 2f) * fraction;
        paint.setStrokeWidth(ringWidth * (1f - fraction / 2f));
        paint.setAlpha((int) (baseAlpha * (1f - fraction)));
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
