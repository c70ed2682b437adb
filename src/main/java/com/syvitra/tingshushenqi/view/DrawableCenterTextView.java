/*
 * Centers a TextView's left drawable and its text together as one block, by shifting the canvas
 * before the normal drawing.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 左侧图标和文字作为一个整体水平居中显示的 TextView
 */
public class DrawableCenterTextView extends AppCompatTextView {

    public DrawableCenterTextView(Context context) {
        super(context);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Index 0 is the left drawable; the other compound drawables are ignored.
        Drawable left = getCompoundDrawables()[0];
        int horizontal = getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK;
        // When gravity is already horizontally centered, the normal drawing is kept.
        if (left != null && horizontal != Gravity.CENTER_HORIZONTAL) {
            // The text starts just right of the icon; the whole block is moved to the middle.
            float textWidth = getPaint().measureText(getText().toString());
            // The full text is measured as one line: icon 24 + padding 8 + text 100 = 132 in 300
            // available gives a shift of 84.
            float bodyWidth = left.getBounds().width() + getCompoundDrawablePadding() + textWidth;
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            // If the block does not fit, it is drawn without a shift.
            if (bodyWidth < available) {
                canvas.save();
                canvas.translate((available - bodyWidth) / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
