/*
 * Clips its children to a rounded rectangle the size of the layout. onSizeChanged rebuilds the
 * clip path for each new size, and dispatchDraw applies it only while the children draw.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 圆角布局：子View（首页横幅）按8dp圆角裁剪
 */
public class MyRoundLayout extends RelativeLayout {
    private final Path path = new Path();
    private final float radius;

    public MyRoundLayout(Context context) {
        this(context, null);
    }

    public MyRoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The corner radius is 8 dp in pixels; for example, density 2.75 gives 22 px.
        radius = 8 * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        path.reset();
        // The path is rebuilt only when the size changes, so the rounded outline always matches
        // the current bounds.
        path.addRoundRect(new RectF(0, 0, w, h), radius, radius, Path.Direction.CW);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The clip sits in dispatchDraw, not draw, so the layout's own background is drawn
        // unclipped and only the children get rounded corners.
        int save = canvas.save();
        canvas.clipPath(path);
        super.dispatchDraw(canvas);
        // restoreToCount removes the clip so it does not carry over to anything drawn later on
        // this canvas.
        canvas.restoreToCount(save);
    }
}
