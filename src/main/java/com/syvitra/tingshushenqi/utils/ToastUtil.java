/*
 * Shows toast messages through one shared Toast kept in a static field, so a new message replaces
 * the text of the toast on screen instead of stacking another one. Every show variant creates that
 * toast from the application context on first use and afterwards only swaps its text. The duration
 * given on the first call is therefore kept for all later calls, whichever variant they use.
 * hideToast cancels the shared instance.
 */
package com.syvitra.tingshushenqi.utils;

import android.widget.Toast;

import com.syvitra.tingshushenqi.MyApplication;

public class ToastUtil {
    /**
     * Null until the first show call creates it; hideToast does nothing while it is null.
     */
    private static Toast toast;

    public static void hideToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void show(CharSequence text, int duration) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), text, duration);
        } else {
            // Only the text is replaced here, so the duration argument has no effect once the
            // toast exists.
            toast.setText(text);
        }
        toast.show();
    }

    public static void showLong(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showShort(CharSequence text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void show(int resId, int duration) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), resId, duration);
        } else {
            toast.setText(resId);
        }
        toast.show();
    }

    /**
     * A String argument resolves to this overload rather than the CharSequence one, and both
     * behave the same.
     */
    public static void showLong(String text) {
        if (toast == null) {
            toast = Toast.makeText(MyApplication.getContext(), text, Toast.LENGTH_LONG);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showShort(int resId) {
        // Only this variant catches exceptions, such as a resource id that does not resolve. It
        // prints them instead of letting them reach the caller.
        try {
            if (toast == null) {
                toast = Toast.makeText(MyApplication.getContext(), resId, Toast.LENGTH_SHORT);
            } else {
                toast.setText(resId);
            }
            toast.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
