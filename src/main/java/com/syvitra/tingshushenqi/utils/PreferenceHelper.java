/*
 * Static access to the app's default SharedPreferences, fetched from MyApplication on every call,
 * plus the key names that the player, history and live-room code share. Each getter takes a
 * default that it returns when the key is missing. Each setter uses its own editor and commit(),
 * so the write finishes on the calling thread before the method returns. Some helpers build
 * composite keys: per-book skip times, and the chat bubble chosen per channel and user. The
 * listener helpers register against that same default preferences instance.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.live.model.ChannelData;

public class PreferenceHelper {

    public static final String IS_SUBSCRIBE = "is_subscribe";
    //当前章节ID
    public static final String NOW_CHAPTER_ID = "now_chapter_id";
    //当前播放的类型
    public static final String CHANNELTYPE = "channel_type";
    //当前正在播放的书籍ID和电台ID
    public static final String NOW_BOOID = "now_book_id";
    //进度条进度
    public static final String NOW_PROGRESS = "now_progress";
    public static final String NOW_POSITION = "now_position";
    //选择的倍数
    public static final String SELECT_SPEED = "select_speed";
    //选择的章节的位置
    public static final String SELECT_CHAPTER_POS = "select_chapter_pos";
    //是否正在播放
    public static final String IS_PLAY = "is_play";
    public static final String START_ALARM = "start_alarm";

    //当前播放的是否为电台
    public static final String IS_RADIO_STATION = "is_radio_station";

    public static final String PHONE = "phone";

    public static final String NOW_START_THREAD = "now_start_thread";

    //显示网络提示
    public static final String NETWORK_HINT = "network_hint";

    //听书播放是否显示网络提示
    public static final String PLAY_NETWORK_HINT = "play_network_hint";

    public static final String GOOD_COMMENT_IMAGE = "good_comment_image";

    public static final String REAWRD_GIFT_POSITION = "reawrd_gift_position";

    //此设备是否是第一次进入APP
    public static final String FIRST_ENTER_APP = "first_enter_app";

    //跳过片头片尾时长的键前缀
    public static final String SKIP_BOOK = "skip_book";

    //UDID值
    public static final String UDID = "UDID";

    //VAID值
    public static final String VAID = "VAID";

    //AAID值
    public static final String AAID = "AAID";

    //OAID值
    public static final String OAID = "OAID";

    public static final String THREE_NO_AD = "three_no_ad";

    //打开推送
    public static final String OPEN_PUSH = "open_push";

    //打开锁屏界面
    public static final String OPEN_LOCK_SCREEN = "open_lock_screen";

    public static final String PLAYCOVER = "playCover";

    public static final String REQUEST_PERMISSIONS_TIME = "request_permissions_time";
    //直播间最小化收听
    public static final String MINI_LIVE = "mini_live";




    public static boolean getBoolean(String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getBoolean(key, defaultValue);
    }

    /**
     * Reading a key that was stored with another type throws ClassCastException from
     * SharedPreferences; the default only covers a missing key.
     */
    public static int getInt(String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getLong(key, defaultValue);
    }

    public static String getString(String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).getString(key, defaultValue);
    }

    /**
     * Defaults to false, and SDKInitHelper.preInit writes false at startup, so the flag only
     * reports playback started in the current run.
     */
    public static boolean getIsPlay() {
        return getBoolean(IS_PLAY, false);
    }

    public static int getNowProgress() {
        return getInt(NOW_PROGRESS, 0);
    }

    public static boolean getIs_radio_station() {
        return getBoolean(IS_RADIO_STATION, false);
    }

    /**
     * 返回 {片头跳过时长, 片尾跳过时长}
     */
    public static int[] getBookSkipTime(int book_id) {
        // The keys are built by plain concatenation: book 42 reads "skip_bookbefore42" and
        // "skip_bookafter42". A missing value counts as 0.
        int open = PreferenceHelper.getInt(SKIP_BOOK + "before" + book_id, 0);
        int space = PreferenceHelper.getInt(SKIP_BOOK + "after" + book_id, 0);
        return new int[]{open, space};
    }

    public static boolean getMiniLive() {
        return getBoolean(MINI_LIVE, false);
    }

    public static void setMiniLive(boolean miniLive) {
        // Commits at once, like every setter here.
        putBoolean(MINI_LIVE, miniLive);
    }

    /**
     * 直播间选中的聊天气泡，InputDialog 存为 "标签+1,位置"；返回 {标签+1, 位置}，没有选择时 {0, -1}
     */
    public static int[] getBubblePosition(String channel_id, String user_id) {
        // The key joins the prefix, channel id and user id with no separator: channel "7" and user
        // "55" read "fans_bubble_index755".
        String index = getString("fans_bubble_index" + channel_id + user_id, null);
        if (TextUtils.isEmpty(index)) {
            return new int[]{0, -1};
        }
        // Expects "tag+1,position": "2,3" gives {2, 3}. A value without a comma throws
        // ArrayIndexOutOfBoundsException, and a non-numeric part throws NumberFormatException.
        String[] arr = index.split(",");
        return new int[]{Integer.parseInt(arr[0]), Integer.parseInt(arr[1])};
    }

    /**
     * 选中气泡的背景图资源（标签 1 粉丝气泡，标签 2 贵族气泡），没有选择时返回 0
     */
    public static int getBubble(String channel_id, String user_id) {
        int[] position = getBubblePosition(channel_id, user_id);
        // Tag 1 picks the fans bubble array and tag 2 the noble one. Anything else, including the
        // unset {0, -1}, gives null and so a result of 0.
        int[] bubbles = position[0] == 1 ? ChannelData.fans_chat_bubble : position[0] == 2 ? ChannelData.noble_chat_bubble : null;
        // Only the upper bound is checked: "1,2" returns fans_chat_bubble[2] when that array has
        // more than 2 entries, and 0 otherwise.
        return bubbles != null && position[1] < bubbles.length ? bubbles[position[1]] : 0;
    }

    public static void putBoolean(String key, boolean value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.putBoolean(key, value);
        // commit() writes synchronously and returns whether it worked; that result is dropped here
        // and in the other setters.
        editor.commit();
    }

    public static void putInt(String key, int value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void putString(String key, String value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void putLong(String key, long value) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.putLong(key, value);
        editor.commit();
    }


    public static void remove(String key) {
        Editor editor = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance()).edit();
        editor.remove(key);
        // Removing a missing key is a no-op commit.
        editor.commit();
    }

    /**
     * 注册SharedPreferences变动监听器
     */
    public static void registerOnPrefChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Any exception from registration is swallowed, so the caller gets no sign that it failed.
        try {
            PreferenceManager
                    .getDefaultSharedPreferences(MyApplication.getInstance())
                    .registerOnSharedPreferenceChangeListener(listener);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 注销SharedPreferences变动监听器
     */
    public static void unregisterOnPrefChangeListener(
            SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // As with registration, failures are ignored silently.
        try {
            PreferenceManager
                    .getDefaultSharedPreferences(MyApplication.getInstance())
                    .unregisterOnSharedPreferenceChangeListener(listener);
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
