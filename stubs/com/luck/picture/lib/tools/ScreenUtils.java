/*
 * Stands for com.luck.picture.lib's tools.ScreenUtils (PictureSelector 2.x), which the registry
 * does not serve: dp to px.
 */
package com.luck.picture.lib.tools;

import android.content.Context;

public class ScreenUtils {
    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
