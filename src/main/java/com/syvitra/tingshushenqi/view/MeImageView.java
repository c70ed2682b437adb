/*
 * Adds nothing to AppCompatImageView. Its three constructors pass straight to the superclass, so
 * it acts as a plain image view whether made in code or inflated from a layout.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 首页顶部背景图和排序图标用的 ImageView
 */
public class MeImageView extends AppCompatImageView {

    public MeImageView(Context context) {
        super(context);
    }

    public MeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
