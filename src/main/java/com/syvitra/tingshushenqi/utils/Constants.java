/*
 * Holds shared static settings: the subscribe-message fields, the push channel id, the
 * live-recording folder and the asset page addresses.
 */
package com.syvitra.tingshushenqi.utils;

import android.os.Environment;

/**
 * 全局常量；微信订阅消息的配置由 AppUtils.getSubscribeData 按服务器下发的值改写
 */
public class Constants {

    /**
     * 是否开启微信订阅消息（动态弹窗）
     */
    public static boolean SUBSCRIBE_OPEN = false;
    /**
     * 订阅消息使用的微信 appId
     */
    public static String SUBSCRIBE_WX_APP_ID = "YOUR_SUBSCRIBE_WX_APP_ID";
    /**
     * 订阅消息模板 id 和场景编号
     */
    public static String templateID = "";
    /**
     * The subscribe fields are plain mutable statics, so readers see whatever was last written to
     * them.
     */
    public static int scene = 0;

    /**
     * 常规推送通知渠道
     */
    public static final String OPPO_CHNNEL_ID = "tingshu_push";

    /**
     * 直播录音保存目录
     */
    public static final String SDPath_Live_Audio = Environment.getExternalStorageDirectory().getPath() + "/tingshu/live_audio/";

    /**
     * 用户协议、隐私政策、权限说明页面（assets 中的本地页面）
     */
    public static final String SERVICE_AGREEMENT = "file:///android_asset/service_agreement.html";
    public static final String PRIVACY_POLICY = "file:///android_asset/privacy_policy.html";
    public static final String PERMISSION_EXPLAIN = "file:///android_asset/permission_explain.html";
}
