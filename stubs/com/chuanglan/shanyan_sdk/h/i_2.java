/*
 * Stands for the Chuanglan one-tap login SDK's click listener of a custom view on the
 * authorization page, which the registry does not serve, under the name the app imports (i_2).
 */
package com.chuanglan.shanyan_sdk.h;

import android.content.Context;
import android.view.View;

public interface i_2 {
    void onClick(Context context, View view);
}
