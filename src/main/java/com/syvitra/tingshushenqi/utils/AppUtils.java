/*
 * Static helpers for login state, manifest metadata and process state. Login is judged only by
 * whether the token stored through PreferenceHelper is non-empty; clearToken empties it and posts
 * LoginStateEnum.OUT_LOGIN on the default EventBus so subscribers can react. getSubscribeData
 * fetches a WeChat config from the server and copies its settings into static fields of Constants
 * and MyApplication. It then registers the app id with the WeChat SDK and can show an activity
 * pop-up. The remaining methods read manifest meta-data or query ActivityManager for foreground
 * state.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.WechatConfig;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.ActivityPopDialog;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AppUtils {

    //清除token
    public static void clearToken() {
        // An empty string is the value every isLogin variant treats as logged out.
        PreferenceHelper.putString("token", "");
        //通知退出登录
        EventBus.getDefault().post(LoginStateEnum.OUT_LOGIN);
    }

    /**
     * Returns the manifest meta-data string for key, or null when the context is null, the key is
     * empty, the package lookup fails or no string entry exists.
     */
    public static String getAppMetaData(Context context, String key) {
        if (context == null || TextUtils.isEmpty(key)) {
            return null;
        }
        String resultData = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager != null) {
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (applicationInfo != null) {
                    Bundle metaData = applicationInfo.metaData;
                    if (metaData != null) {
                        resultData = metaData.getString(key);
                    }
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return resultData;
    }

    //动态弹窗展示 =============================================================================================================================
    /**
     * 动态展示
     */
    public static void getSubscribeData(Activity activity, boolean isNeedDialog) {
        //判断是否登录
        if (!isLogin()) {
            return;
        }
        // A false result from Util.isFastClick also stops the request, so it is sent only when
        // both checks pass.
        if (!Util.isFastClick()) {
            return;
        }
        OKhttpRequest request = new OKhttpRequest();
        request.get(WechatConfig.class, "voicedwechat_config", "voicedwechat_config", null, new CallBack() {
            @Override
            public void success(String code, Object o) {

                try {
                    // The cast and every field read sit inside the try block, so a response of
                    // another type or a missing data section is printed and skipped rather than
                    // thrown.
                    WechatConfig wechatConfig = (WechatConfig) o;
                    int isOpen = wechatConfig.getIsopen();
                    /**
                     * 是否开启动态弹窗
                     */
                    Constants.SUBSCRIBE_OPEN = isOpen != 0;
                    // Any non-zero isopen enables the pop-up. The app id, template id and scene
                    // are refreshed only in that case, so with isopen 0 the earlier values in
                    // Constants remain.
                    if (isOpen != 0) {
                        /**
                         * 微信appId
                         */
                        Constants.SUBSCRIBE_WX_APP_ID = wechatConfig.getData().getAppid();
                        /**
                         * 模板消息id
                         */
                        Constants.templateID = wechatConfig.getData().getTemplate_id();
                        //跳转场景编号
                        Constants.scene = wechatConfig.getData().getScene();
                        //微信 注册
                        MyApplication.wxApi = WXAPIFactory.createWXAPI(MyApplication.getContext(), Constants.SUBSCRIBE_WX_APP_ID, true);
                        //微信 注册
                        MyApplication.wxApi.registerApp(Constants.SUBSCRIBE_WX_APP_ID);   // 将应用的appId注册到微信
                        // The pop-up shows only when the caller asks for it, the config carries an
                        // activities section and the activity is in the foreground.
                        if (isNeedDialog && wechatConfig.getActivities() != null  && Util.isForeground(activity)) {
                            // Screens at least 1080 pixels wide get the x3 image and narrower ones
                            // the x2 image; e.g. a 720 px screen picks x2.
                            String url = BaseActivity.screenWidth >= 1080 ? wechatConfig.getActivities().getImages().getX3() : wechatConfig.getActivities().getImages().getX2();
                            new ActivityPopDialog(activity, url, wechatConfig.getActivities().getUrl());
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // A failed request changes nothing, so Constants keeps the values from any earlier
            // success.
            @Override
            public void fail(String code, Object o) {

            }
        });

    }

    /**
     * Besides returning false when no token is stored, this variant opens the login screen through
     * ActivityUtil, passing 3.
     */
    public static boolean isLogin(Context context){
        if (TextUtils.isEmpty(PreferenceHelper.getString("token", ""))) {
            // 跳转登录
            ActivityUtil.toLoginActivity(context, 3);
            return false;
        }
        return true;
    }

    /**
     * Checks the same token without any side effect.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(PreferenceHelper.getString("token", ""));
    }

    /**
     * Always returns true without looking at the activity.
     */
    public static boolean isLoginDialog(Activity activity) {
        return true;
    }

    public static String getLastLoginType() {
        return PreferenceHelper.getString("loginType", "");
    }

    /**
     * Acts only when isRunningForeground is false. It then scans up to 100 running tasks and moves
     * to the front the first one whose top activity belongs to this package.
     */
    public static void setTopApp(Context mContext){
        //判断程序是否在前台
        if(!isRunningForeground(mContext)){
            //获取ActivityManager
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            //获得当前运行的task(任务)
            List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(100);
            for (ActivityManager.RunningTaskInfo taskInfo : taskInfoList) {
                //找到本应用的 task，并将它切换到前台
                if (taskInfo.topActivity.getPackageName().equals(mContext.getPackageName())) {
                    activityManager.moveTaskToFront(taskInfo.id, 0);
                    break;
                }
            }
        }

    }

    // 判断程序是否在前台  true:程序处于前台
    public static boolean isRunningForeground(Context mContext) {
        // True only when a process named like this app's process has IMPORTANCE_FOREGROUND; a
        // background process of the same app yields false.
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                && appProcess.processName.equals(mContext.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns an empty string when no token is stored.
     */
    public static String getToken() {
        return PreferenceHelper.getString("token", "");
    }

    /**
     * Defaults to false when the agreement flag was never saved.
     */
    public static boolean isAgree() {
        return PreferenceHelper.getBoolean("login_agree", false);
    }

}
