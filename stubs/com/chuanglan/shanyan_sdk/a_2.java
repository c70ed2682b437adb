/*
 * Stands for the Chuanglan (253) one-tap login SDK's manager (com.chuanglan.shanyan_sdk), which
 * the registry does not serve, under the name the app imports (a_2; f() is its instance). The
 * sign-in stand-in has no carrier service: opening the authorization page always fails (code
 * 1023), so the caller falls back to its other login forms and the one-tap login never completes.
 */
package com.chuanglan.shanyan_sdk;

import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.i.c_2;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

public class a_2 {
    /** Result code of an authorization page that could not be opened. */
    public static final int AUTH_UNAVAILABLE = 1023;
    private static final a_2 instance = new a_2();

    private c_2 config;

    public static a_2 f() {
        return instance;
    }

    /** Sets the look of the authorization page. */
    public void a(c_2 config) {
        this.config = config;
    }

    /** Opens the authorization page: here it cannot be opened, which openListener hears on the main thread. */
    public void a(boolean hideLoading, final OpenLoginAuthListener openListener, OneKeyLoginListener loginListener) {
        // loginListener is never called here, so neither a token (1000) nor a leave (1011) result
        // ever arrives.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(AUTH_UNAVAILABLE, "{\"innerDesc\":\"一键登录服务不可用\"}");
            }
        });
    }

    /** Closes the authorization page; none is open here. */
    public void a() {
    }

    /** Shows or hides the page's loading view; there is no page here. */
    public void m(boolean visible) {
    }

    /** Ticks the page's privacy checkbox; there is no page here. */
    public void i(boolean checked) {
    }
}
