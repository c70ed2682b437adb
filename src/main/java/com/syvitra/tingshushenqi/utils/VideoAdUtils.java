/*
 * Prepares rewarded-video ad requests through TTAdSdk and keeps one shared instance of itself. A
 * constructor records the activity and type and, unless type is 1, calls initTTAdSdk. That builds
 * a native ad loader for the activity and an AdSlot asking for two ads for the video slot, tagged
 * with the current user id. getInstance hands out the shared instance, so only the first caller's
 * activity and type take effect. The static constants hold app and slot identifiers for the ad
 * SDKs.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.CallBack;

public class VideoAdUtils {
    private TTAdNative mTTAdNative;

    private Activity activity;

    private AdSlot adSlot;


    private String videoStr = null;

    /**
     * Later calls return the existing instance and ignore their activity and action, so it keeps
     * referring to the first activity.
     */
    public static VideoAdUtils getInstance(Activity activity, int action) {
        if (videoAdUtils == null) {
            videoAdUtils = new VideoAdUtils(activity,action);
        }
        return videoAdUtils;
    }

    public static String AD_APPID = "YOUR_AD_APP_ID";

    /**
     * Same value as the type for which the constructor skips TTAdSdk setup.
     */
    public static final int MintegralAdType = 1;

    public static String SPLASH_POS_ID = "2050587917083938";


    /**
     * 穿山甲 开屏广告
     */
    public static final String STARTAD_CODE_ID = "829691653";
    /**
     * 穿山甲 banner
     */
    public static final String BANNER_CODE_ID = "929691281";

    /**
     * 穿山甲 播放器banner
     */
    public static final String PLAYER_BANNER_CODE_ID = "945157679";
    /**
     * 穿山甲 视频广告
     */
    private final String VIDEO_CODE_ID = "929691365";
    /**
     * 迈创 appid
     */
    public static final String Mintegral_app_id = "YOUR_MINTEGRAL_APP_ID";
    /**
     * 迈创  appkey
     */
    public static final String Mintegral_appkey = "YOUR_MINTEGRAL_APP_KEY";
    /**
     * 迈创   视频广告
     */
    public static final String Mintegral_video_id = "213496";

    /**
     * Backing field for getInstance, null until its first call.
     */
    private static VideoAdUtils videoAdUtils;
    private boolean pauseAudio = false;
    private int type;
    /**
     * With type 1, mTTAdNative and adSlot stay null.
     */
    public VideoAdUtils(Activity activity,int type) {
        this.activity = activity;
        this.type = type;
        // 迈创类型不初始化穿山甲
        if (type!= 1) {
            initTTAdSdk();
        }

    }

    /**
     * Always runs initTTAdSdk, and type keeps its default of 0.
     */
    public VideoAdUtils(Activity activity) {
        this.activity = activity;
        initTTAdSdk();

    }

    /**
     * Any exception is printed and swallowed. A failure in createAdNative leaves both mTTAdNative
     * and adSlot null, and a failure while building leaves only adSlot null.
     */
    public void initTTAdSdk() {

        try {
            // 1、创建TTAdNative对象，用于调用广告请求接口
            mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
            // 2、创建AdSlot，设置广告请求参数
            adSlot = new AdSlot.Builder()
                    .setCodeId(VIDEO_CODE_ID)  //广告位id
                    .setSupportDeepLink(true)
                    .setAdCount(2) // 请求广告数量
                    .setImageAcceptedSize(1080, 1920)
                    .setUserID("" + UserInfo.getInstance().getUser_id())//用户id
                    .setOrientation(2)//期望视频的播放方向
                    .setMediaExtra("mediaExtra")
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private TTRewardVideoAd mttRewardVideoAd;
    private boolean isLoadSuccessPlay = false;//是否加载完毕播放
    private CallBack back;

}
