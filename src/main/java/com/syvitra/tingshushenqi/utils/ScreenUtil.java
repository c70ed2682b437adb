/*
 * Returns the screen height and width in pixels from the application's display metrics, so callers
 * need no Context of their own.
 */
package com.syvitra.tingshushenqi.utils;

import com.syvitra.tingshushenqi.MyApplication;

public class ScreenUtil {

    /**
     * 获取屏幕的高度
     */
    public static int getScreenHeight() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 获取屏幕的宽度
     */
    public static int getScreenWidth() {
        return MyApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }
}
