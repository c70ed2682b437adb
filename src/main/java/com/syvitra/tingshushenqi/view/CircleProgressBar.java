/*
 * Draws a ring: a full background circle plus a progress arc that starts at the top and sweeps
 * clockwise by a clamped angle, with optional centered text. update stores the angle and text and
 * asks for a redraw in a way that works from any thread. onDraw recomputes the ring bounds from
 * the current size and padding on every pass.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;

/**
 * 圆形进度条：从顶部顺时针画出一段圆弧，进度以角度 0~360 给出，中间可显示一行文字
 */
public class CircleProgressBar extends View {

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    //进度角度
    private int angle = 0;
    private String text;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both paints share one stroke width, so the arc lies exactly on the background circle.
        float strokeWidth = getResources().getDimension(R.dimen.views_ring_width);
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(strokeWidth);
        bgPaint.setColor(ContextCompat.getColor(context, R.color.views_ring_bg));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        // Round caps extend each end of the arc by half the stroke past the swept angle.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.views_pink));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.views_ring_text));
        textPaint.setColor(ContextCompat.getColor(context, R.color.views_pink));
    }

    //更新进度，angle 为 0~360 的角度
    public void update(int angle) {
        update(angle, null);
    }

    //更新进度并在中间显示文字
    public void update(int angle, String text) {
        // Clamped to 0..360: 400 draws a full ring, -5 draws no arc.
        this.angle = Math.max(0, Math.min(360, angle));
        this.text = text;
        // Download progress may arrive off the main thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by half the stroke keeps it inside the view; otherwise its outer half would be
        // clipped.
        float half = bgPaint.getStrokeWidth() / 2;
        oval.set(getPaddingLeft() + half, getPaddingTop() + half,
                getWidth() - getPaddingRight() - half, getHeight() - getPaddingBottom() - half);
        canvas.drawArc(oval, 0, 360, false, bgPaint);
        if (angle > 0) {
            // -90 degrees is 12 o'clock and the sweep runs clockwise, so 90 ends at 3 o'clock.
            canvas.drawArc(oval, -90, angle, false, progressPaint);
        }
        if (!TextUtils.isEmpty(text)) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Centers the text box vertically: with ascent -30 and descent 8, the baseline is
            // centerY + 11.
            float baseline = oval.centerY() - (fm.ascent + fm.descent) / 2;
            canvas.drawText(text, oval.centerX(), baseline, textPaint);
        }
    }
}
