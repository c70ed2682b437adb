/*
 * Startup setup. preInit does its work only when told it runs in the main process. It then calls
 * init, which registers three WXAPIFactory API instances and stores them on MyApplication, and
 * after that resets the cached user, sets the refresh header class, clears the is-playing
 * preference, calls MyApplication.initSdk and hands the application to ListenerManager, in that
 * order. createNotifyChannel stands apart and builds the notification channel for pushes.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.view.PinkProgressLayout;

/**
 * 程序入口 初始化加载信息
 */
public class SDKInitHelper {
    private static final String TAG = "SDKInitHelper";


    /**
     * 创建通知渠道
     */
    public static void createNotifyChannel(Context context) {
        // Notification channels exist only from API 26; below that the method does nothing.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = "常规推送";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id comes from Constants and uses default importance.
            NotificationChannel notificationChannel = new NotificationChannel(Constants.OPPO_CHNNEL_ID, channelName, importance);

            // Passing a null sound makes notifications on this channel silent, while lights and
            // the badge stay on.
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setShowBadge(true);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    public static void init(Context context) {
        switch (Util.getphoneSystem()) {
            case "huawei":
                break;
        }
        // Reached for every phone system value, because the switch above takes no action in any
        // case.
        registerToWX();
    }


    /**
     * When isMainProcess is false, nothing at all is set up.
     */
    public static void preInit(Context context, boolean isMainProcess) {
        if (isMainProcess) {
            init(context);
            //重置用户数据
            UserInfo.getInstance().restData();
            //设置刷新控件的默认头部
            TwinklingRefreshLayout.setDefaultHeader(PinkProgressLayout.class.getName());
            // Clears the playing flag left over from the last run, so startListener sees playback
            // as stopped after a restart.
            PreferenceHelper.putBoolean(PreferenceHelper.IS_PLAY, false);

            MyApplication.getInstance().initSdk();

            ListenerManager.getInstance().setResult(MyApplication.getInstance());
        }
    }

    /**
     * 微信注册
     */
    private static void registerToWX() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        MyApplication.wxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_WX_APP_ID", true);
        // Each instance is made with signature checking on and stored in a static field of
        // MyApplication for the sharing and subscribe flows to use.
        MyApplication.secondWxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), "YOUR_SECOND_WX_APP_ID", true);
        MyApplication.subscribeWxApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), Constants.SUBSCRIBE_WX_APP_ID, true);
        // 将应用的appId注册到微信
        MyApplication.wxApi.registerApp("YOUR_WX_APP_ID");
        MyApplication.secondWxApi.registerApp("YOUR_SECOND_WX_APP_ID");
        // Each instance registers the same app id it was created with.
        MyApplication.subscribeWxApi.registerApp(Constants.SUBSCRIBE_WX_APP_ID);
    }


    /**
     * Returns true for any context, so a caller passing its result to preInit always gets the full
     * setup.
     */
    public static boolean isMainProcess(Context context) {
        boolean isAppProcess = true;
        return isAppProcess;
    }
}
