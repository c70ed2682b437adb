/*
 * Switches status-bar icons between dark and light on two vendor systems, by using reflection to
 * reach fields and methods that the standard SDK lacks. Each method returns true only when all the
 * reflective steps succeed and false when any of them throws, so a caller can try one and fall
 * back to another. Neither method changes anything on systems without those members.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 魅族、小米状态栏图标颜色设置
 */
public class StatusBarSet {
    public static final String XIAOMI = "Xiaomi";
    public static final String MEIZU = "meizu";

    /**
     * 设置魅族手机的状态栏
     *
     * @param dark 是否使用深色图标
     */
    public static boolean setMeizuStatusBarDarkIcon(Activity activity, boolean dark) {
        // A null activity returns false before any reflection is tried.
        if (activity == null) {
            return false;
        }
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Both fields are looked up on the platform LayoutParams class. Where they are absent,
            // NoSuchFieldException lands in the catch and the method returns false.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag is a static field, so it is read with a null instance; the flag set lives
            // on this window's params.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Sets or clears just that bit and leaves the rest: with bit 4 and a value of 1, dark
            // gives 5 and light turns 5 back into 1.
            if (dark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed params only take effect once they are set back on the window.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            // 非魅族系统时忽略
        }
        return result;
    }

    /**
     * 设置小米手机的状态栏
     *
     * @param param 是否使用深色模式
     */
    public static boolean setMiuiStatusBarDarkMode(Activity activity, boolean param) {
        // The activity must not be null, because getWindow is called before the try.
        Class clazz = activity.getWindow().getClass();
        try {
            int darkModeFlag;
            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is read from a static field, so the object passed to getInt is not used.
            darkModeFlag = field.getInt(layoutParams);
            Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
            // The second argument is always the flag, and the first is the flag when param is true
            // and 0 otherwise.
            method.invoke(activity.getWindow(), param ? darkModeFlag : 0, darkModeFlag);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
