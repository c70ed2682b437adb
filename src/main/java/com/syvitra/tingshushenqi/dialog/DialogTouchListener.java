/*
 * Contract for passing a dialog's touch events and system key presses to a handler; keyHandle
 * returns a boolean result.
 */
package com.syvitra.tingshushenqi.dialog;

import android.view.KeyEvent;
import android.view.MotionEvent;

public interface DialogTouchListener {

    /**
     * @description 处理触摸事件
     */
    void touchHandle(MotionEvent event);

    /**
     * @description 处理系统按键
     */
    boolean keyHandle(int keyCode, KeyEvent event);

}
