/*
 * Stands for the QQ open SDK's com.tencent.tauth.Tencent, which the registry does not serve: the
 * QQ sign-in stand-in. There is never a QQ session, and login answers on the main thread through
 * the listener's onCancel (no QQ sign-in took place, as when the user leaves QQ's page), so the
 * user stays signed out.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onCancel();
            }
        });
        return 0;
    }
}
