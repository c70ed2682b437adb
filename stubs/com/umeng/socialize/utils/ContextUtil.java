/*
 * Stands for the Umeng share SDK's com.umeng.socialize.utils.ContextUtil, which the registry does
 * not serve: the package name of the running application.
 */
package com.umeng.socialize.utils;

import android.app.Application;

public class ContextUtil {
    public static String getPackageName() {
        try {
            // the running Application, as the framework's ActivityThread knows it
            Application app = (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? "" : app.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
