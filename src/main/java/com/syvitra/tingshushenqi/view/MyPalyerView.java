/*
 * Adds nothing to ExoPlayer's PlayerView. Its three constructors pass straight to the superclass,
 * so it behaves the same whether built in code or inflated with attributes.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.exoplayer2.ui.PlayerView;

/**
 * 播放页的 ExoPlayer 控件（控制栏的显示方式由播放页设置）
 */
public class MyPalyerView extends PlayerView {

    public MyPalyerView(Context context) {
        super(context);
    }

    public MyPalyerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPalyerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
