/*
 * Caps a WebView's measured height at maxHeight by rewriting the height spec before WebView
 * measures itself. setMaxHeight stores the cap and asks for a new layout so the cap takes effect.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以限制最大高度的 WebView，内容超过最大高度时在内部滚动
 */
public class MaxHeightWebView extends WebView {

    //最大高度（像素），0 表示不限制
    private int maxHeight = 0;

    public MaxHeightWebView(Context context) {
        super(context);
    }

    public MaxHeightWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // An unspecified height, or any parent limit above the cap, becomes AT_MOST maxHeight.
            // With a cap of 500, EXACTLY 800 turns into AT_MOST 500, while EXACTLY 300 stays as it
            // is.
            if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
