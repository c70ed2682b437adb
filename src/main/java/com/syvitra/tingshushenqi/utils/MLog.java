/*
 * Forwards to android.util.Log at debug, info or error level, but only while the debug flag is on.
 */
package com.syvitra.tingshushenqi.utils;

import android.util.Log;

import com.syvitra.tingshushenqi.url.ApiUrls;

/**
 * 日志，只在 ApiUrls.debugMode 为 true 时输出
 */
public class MLog {

    public static void d(String tag, String msg) {
        if (ApiUrls.debugMode) {
            // String.valueOf turns a null message into the text "null", so a null is logged as
            // that word.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (ApiUrls.debugMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (ApiUrls.debugMode) {
            Log.e(String.valueOf(tag), String.valueOf(msg));
        }
    }
}
