/*
 * Formats times as text in three ways. Epoch-millisecond values become dates in fixed patterns
 * through a shared helper. getTimeFormatText turns an age into relative wording. The remaining
 * methods do integer arithmetic on countdown milliseconds or on playback seconds.
 */
package com.syvitra.tingshushenqi.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具：时间戳（毫秒）转日期文字，秒数转播放时长，倒计时的分和秒。
 */
public class TimeUtil {

    private static String format(String pattern, long millis) {
        // A new SimpleDateFormat is built for each call, so no formatter instance is shared
        // between threads. It formats in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 评论、收藏时间：一分钟内为“刚刚”，一小时内为“n分钟前”，一天内为“n小时前”，
     * 三十天内为“n天前”，更早的显示日期
     */
    public static String getTimeFormatText(long millis) {
        // A time in the future gives a negative difference, which lands in the first branch and
        // shows "刚刚".
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            // Division truncates, so 90 minutes falls in the next branch and shows "1小时前", and
            // 29.9 days shows "29天前".
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 本地文件的修改时间
     */
    public static String getNowTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String getTimeDay(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 章节更新时间
     */
    public static String getDateToString(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String getTimeToString(long millis) {
        return format("yyyy年MM月dd日", millis);
    }

    /**
     * 会员有效期
     */
    public static String getTime_(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /**
     * 会员到期时间
     */
    public static String getTime__(long millis) {
        return format("yyyy.MM.dd", millis);
    }

    /**
     * 今天的日期，用作每天一次的提示的key
     */
    public static String getDatetoDay() {
        return format("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * 倒计时剩余毫秒中的分钟部分（两位）
     */
    public static String getDateMinute(long millis) {
        // Whole hours are dropped: 3725000 ms (62 min 5 s) gives "02".
        return String.format(Locale.CHINA, "%02d", (millis / 1000 / 60) % 60);
    }

    /**
     * 倒计时剩余毫秒中的秒部分（两位）
     */
    public static String getDateSecond(long millis) {
        return String.format(Locale.CHINA, "%02d", (millis / 1000) % 60);
    }

    /**
     * 秒数转播放时长：不足一小时为 mm:ss，否则 HH:mm:ss
     */
    public static String getRunningTime(long second) {
        // Negative input is shown as 00:00 instead of producing minus signs.
        if (second < 0) {
            second = 0;
        }
        long h = second / 3600;
        long m = (second % 3600) / 60;
        long s = second % 60;
        // For example, 3725 gives "01:02:05" and 125 gives "02:05".
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }

    /**
     * 秒数转 HH:mm:ss（直播时长）
     */
    public static String getHourMinuteSecondTime(int second) {
        // Hours are not limited to 24, so 90000 seconds gives "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", second / 3600, (second % 3600) / 60, second % 60);
    }
}
