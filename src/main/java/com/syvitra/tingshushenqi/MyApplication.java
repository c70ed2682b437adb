/*
 * Sets up process-wide state at startup. It stores the instance for static access and redirects
 * every server host when the tingshu.server system property is set. It then opens the greenDAO
 * session on tingshu.db and runs SDK pre-initialisation only once the privacy agreement flag is
 * stored. The DAO getters and static accessors all read fields written in onCreate, so they return
 * null if used before it runs. Share results arrive through the ShareResult callbacks and each one
 * becomes a short toast.
 */
package com.syvitra.tingshushenqi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.syvitra.tingshushenqi.callback.ShareResult;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.greendao.DaoMaster;
import com.syvitra.tingshushenqi.greendao.DaoSession;
import com.syvitra.tingshushenqi.greendao.DetailBeanDao;
import com.syvitra.tingshushenqi.greendao.HisToryItemDao;
import com.syvitra.tingshushenqi.greendao.LocalAudioBeanDao;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.SDKInitHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 程序入口：保存全局 Context，创建数据库会话；已同意隐私协议时初始化第三方 SDK。
 * 系统属性 tingshu.server（如 "http://127.0.0.1:8777/"）存在时，所有接口服务器（主站、备用、静态、
 * 上传、直播）都改为指向它；没有该属性时保持原服务器。
 */
public class MyApplication extends Application implements ShareResult {

    public static final String SERVER_PROPERTY = "tingshu.server";

    private static MyApplication instance;
    private static DaoSession daoSession;

    public static IWXAPI wxApi;
    public static IWXAPI secondWxApi;
    public static IWXAPI subscribeWxApi;

    /**
     * 接收微信登录回调 code 的 Handler
     */
    private Handler wxLoginHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so the static accessors return this instance for the rest of startup.
        instance = this;
        useServer(System.getProperty(SERVER_PROPERTY));
        // greenDAO's DevOpenHelper drops and recreates all tables when the schema version rises,
        // so a schema upgrade loses stored data.
        daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(this, "tingshu.db").getWritableDb()).newSession();
        if (PreferenceHelper.getBoolean("agreePrivacyProtocol", false)) {
            // The second argument tells the helper whether this is the main process, since
            // Application.onCreate runs once in each app process.
            SDKInitHelper.preInit(this, SDKInitHelper.isMainProcess(this));
        }
    }

    /**
     * 把所有服务器改为 server；server 为空时不做改动
     */
    static void useServer(String server) {
        if (TextUtils.isEmpty(server)) {
            return;
        }
        if (!server.endsWith("/")) {
            server = server + "/";
        }
        ApiUrls.hostMain = server;
        ApiUrls.hostAlt = server;
        ApiUrls.staticHost = server;
        // 不带协议和结尾斜杠的主机名，例如 "127.0.0.1:8777"
        ApiUrls.staticHostName = server.substring(server.indexOf("://") + 3, server.length() - 1);
        // Every live-room host gets the same full URL, trailing slash included.
        RoomHttpManager.liveHost = RoomHttpManager.serviceHost = RoomHttpManager.apiHost = RoomHttpManager.appHost = RoomHttpManager.liveServiceHost = server;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    /**
     * Static, and null until onCreate has opened the database.
     */
    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public ChapterListBeanDao getChapterListBeanDao() {
        return daoSession.getChapterListBeanDao();
    }

    public DetailBeanDao getDetailBeanDao() {
        return daoSession.getDetailBeanDao();
    }

    public HisToryItemDao getHisToryItemDao() {
        return daoSession.getHisToryItemDao();
    }

    public LocalAudioBeanDao getLocalAudioBeanDao() {
        return daoSession.getLocalAudioBeanDao();
    }

    /**
     * 同意隐私协议后初始化的第三方 SDK：创建通知渠道
     */
    public void initSdk() {
        SDKInitHelper.createNotifyChannel(this);
    }

    public void setHandler(Handler handler) {
        this.wxLoginHandler = handler;
    }

    @Override
    public void success() {
        ToastUtil.showShort("分享成功");
    }

    @Override
    public void cancel() {
        ToastUtil.showShort("分享取消");
    }

    @Override
    public void faild() {
        ToastUtil.showShort("分享失败");
    }
}
