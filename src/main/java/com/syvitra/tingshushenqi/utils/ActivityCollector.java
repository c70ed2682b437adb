/*
 * Keeps a static list of live activities, so callers can ask whether an activity of a given class
 * is open or finish them all.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已打开的 Activity（BaseActivity 创建时加入、销毁时移除），用于查询某个页面是否打开和一次关闭全部页面
 */
public class ActivityCollector {

    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有已记录的 Activity
     */
    public static void removeAllActivity() {
        // Iterates over a copy, so the loop is unaffected if the list changes while activities
        // finish.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // The list is emptied at once rather than waiting for each activity's removeActivity call.
        activities.clear();
    }

    /**
     * 指定类的 Activity 是否已打开且未在关闭中
     */
    public static boolean isActivityExist(Class<?> clazz) {
        for (Activity activity : activities) {
            // Requires an exact class match; a subclass of clazz doesn't count.
            if (activity.getClass() == clazz && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }
}
