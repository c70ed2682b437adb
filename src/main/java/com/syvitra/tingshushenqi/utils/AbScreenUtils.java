package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具：dp 转 px，屏幕宽度（px 或 dp）。一键登录页面的布局配置使用。
 */
public class AbScreenUtils {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, which is 28px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * @param isDp true 返回 dp 值，false 返回 px 值
     */
    public static int getScreenWidth(Context context, boolean isDp) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // For example, 1080px at density 2.75 is 392.7, which rounds to 393dp.
        return isDp ? (int) (dm.widthPixels / dm.density + 0.5f) : dm.widthPixels;
    }
}
