/*
 * Static helpers used across the app: dp/pixel conversion, spans that color, bold or link every
 * match of a keyword, number and file-size formatting, device and package queries, click
 * throttling, routing of in-app links to screens, comment likes and the update check. All span
 * helpers find matches through indexesOf, so they share its non-overlapping, empty-safe search.
 * The two click timestamps are static, so every caller in the process shares them. supportHttp
 * changes the passed comment and its TextView only after the request succeeds. chechForUpdata
 * posts an EventBus flag before it may show an update dialog.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.CommentItem;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.enumeration.HaveNewVersionEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.service.UpdateAPKService;
import com.syvitra.tingshushenqi.url.ApiUrls;

import de.greenrobot.event.EventBus;

import java.math.RoundingMode;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 通用工具：尺寸换算、文字着色、数字格式化、设备信息、点击防抖、链接跳转、点赞、版本检查
 */
public class Util {

    /**
     * Time in milliseconds of the last click isFastClick let through; it starts at 0, so the first
     * call always passes.
     */
    private static long lastClickTime;
    /**
     * Separate timestamp for isFastClickCenter, so throttling one kind of click never blocks the
     * other.
     */
    private static long lastCenterClickTime;

    // ================= 尺寸 =================

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28px instead of truncating to 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        // Same rounding as dp2px in reverse: 28px at density 2.75 is 10.18, plus 0.5, cast to 10.
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    // ================= 文字样式 =================

    /**
     * 把 text 中每个关键字的所有出现处染成 colorRes
     */
    public static SpannableStringBuilder setTextColor(Context context, String text, int colorRes, String... keys) {
        // A null text becomes empty, so the result is never null and simply carries no spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        // colorRes is a color resource id resolved once here, not a color value.
        int color = ContextCompat.getColor(context, colorRes);
        for (String key : keys) {
            // Each key is searched on its own, so overlapping keys each add a span over the shared
            // characters.
            for (int start : indexesOf(builder.toString(), key)) {
                builder.setSpan(new ForegroundColorSpan(color), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * 搜索高亮：keys 中每个字符串（通常是关键字的单个字）都着色
     */
    public static SpannableStringBuilder setTextColor(Context context, String text, int colorRes, List<String> keys) {
        // Delegates to the varargs form; keys must not be null.
        return setTextColor(context, text, colorRes, keys.toArray(new String[0]));
    }

    /**
     * 关键字着色并加粗
     */
    public static SpannableStringBuilder setTextColorBold(Context context, String text, int colorRes, String... keys) {
        // Colors first, then adds bold over the same ranges; the builder text equals the input, so
        // indexesOf finds the same positions.
        SpannableStringBuilder builder = setTextColor(context, text, colorRes, keys);
        for (String key : keys) {
            for (int start : indexesOf(builder.toString(), key)) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    public static SpannableStringBuilder setTextBold(Context context, String text, String key) {
        return setTextBold(context, text, true, key);
    }

    /**
     * bold 为 true 时把 key 的所有出现处加粗
     */
    public static SpannableStringBuilder setTextBold(Context context, String text, boolean bold, String key) {
        // With bold false the text comes back with no spans.
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (bold) {
            for (int start : indexesOf(builder.toString(), key)) {
                builder.setSpan(new StyleSpan(Typeface.BOLD), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /**
     * Start offsets of non-overlapping matches; the search resumes after each match, so "aaa" with
     * key "aa" yields only [0]. Null or empty key or text gives an empty immutable list, which
     * also keeps an empty key from looping forever at index 0.
     */
    private static List<Integer> indexesOf(String text, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(text)) {
            return Collections.emptyList();
        }
        List<Integer> list = new java.util.ArrayList<>();
        int index = text.indexOf(key);
        while (index >= 0) {
            list.add(index);
            index = text.indexOf(key, index + key.length());
        }
        return list;
    }

    /**
     * 协议文字：key1、key2 着色并可点击，点击打开 name1、name2 对应的页面
     */
    public static void getSpannableTextColor(Context context, TextView textView, String text, String key1, String key2,
                                             String name1, String name2, int colorRes) {
        // Each key is linked to the page for the name at the same position.
        setProtocolLinks(context, textView, text, new String[]{key1, key2}, new String[]{name1, name2}, colorRes);
    }

    public static void getSpannableTextColor(Context context, TextView textView, String text, String key1, String key2, String key3,
                                             String name1, String name2, String name3, int colorRes) {
        setProtocolLinks(context, textView, text, new String[]{key1, key2, key3}, new String[]{name1, name2, name3}, colorRes);
    }

    /**
     * keys[i] is paired with names[i], so both arrays must have the same length and matching
     * order.
     */
    private static void setProtocolLinks(Context context, TextView textView, String text, String[] keys, String[] names, int colorRes) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        final int color = ContextCompat.getColor(context, colorRes);
        for (int i = 0; i < keys.length; i++) {
            // The URL is computed once per key and shared by every span for that key.
            final String url = protocolUrl(context, names[i]);
            for (int start : indexesOf(text, keys[i])) {
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        ActivityUtil.toWebViewActivity(context, url);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        // Replaces the default link style with the given color and no underline.
                        ds.setColor(color);
                        ds.setUnderlineText(false);
                    }
                }, start, start + keys[i].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the pressed background on the tapped span.
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Any name other than the two matched ones falls back to PERMISSION_EXPLAIN.
     */
    private static String protocolUrl(Context context, String name) {
        String url;
        if ("用户协议".equals(name)) {
            url = Constants.SERVICE_AGREEMENT;
        } else if ("隐私政策".equals(name)) {
            url = Constants.PRIVACY_POLICY;
        } else {
            url = Constants.PERMISSION_EXPLAIN;
        }
        // The constant is used as a format pattern, with the app's package name as its argument.
        return String.format(url, context.getPackageName());
    }

    // ================= 数字格式 =================

    /**
     * 播放次数等：一万以下原样，一万以上保留一位小数加“万”，一亿以上加“亿”。例：12345 -> 1.2万
     */
    public static String getFloat(int num) {
        // DOWN truncates, so 19999 shows as 1.9万, not 2.0万.
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.DOWN);
        // The larger unit is checked first, so 100000000 gives 1.0亿.
        if (num >= 100000000) {
            return format.format(num / 100000000.0) + "亿";
        } else if (num >= 10000) {
            return format.format(num / 10000.0) + "万";
        }
        // Values below 10000, negatives included, are printed as they are.
        return String.valueOf(num);
    }

    public static String getFloat_(int num) {
        return getFloat(num);
    }

    /**
     * 保留一位小数，例：9.95 -> 10.0
     */
    public static String myFloatOneDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * 百分比取整数部分，例：25.9 -> 25
     */
    public static String myPercentDecimal(double value) {
        DecimalFormat format = new DecimalFormat("0");
        // DOWN truncates toward zero, so -25.9 also gives -25.
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }

    public static String myPercentDecimaOne(double value) {
        // Like myPercentDecimal but keeps one truncated decimal: 25.96 gives 25.9.
        DecimalFormat format = new DecimalFormat("0.0");
        format.setRoundingMode(RoundingMode.DOWN);
        return format.format(value);
    }

    /**
     * 字节数转成 B、KB、MB、GB，保留两位小数
     */
    public static String getFormatSize(double size) {
        DecimalFormat format = new DecimalFormat("0.00");
        // Units step by powers of 1024: 1536 is below 1048576, so it becomes 1536 / 1024 = 1.50KB.
        if (size < 1024) {
            return format.format(size) + "B";
        } else if (size < 1024 * 1024) {
            return format.format(size / 1024) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return format.format(size / 1024 / 1024) + "MB";
        }
        // Sizes of 1 GB and up all stay in GB; there is no larger unit.
        return format.format(size / 1024 / 1024 / 1024) + "GB";
    }

    /**
     * 字符串形式的字节数转成可读大小，无法解析时按 0 处理
     */
    public static String formatFileSize(String size) {
        double bytes;
        try {
            bytes = Double.parseDouble(size);
        } catch (NumberFormatException e) {
            // Unparseable text is shown as "0.00B".
            bytes = 0;
        }
        return getFormatSize(bytes);
    }

    public static boolean isNumeric(String str) {
        // Null or empty is not numeric; every char must be a digit, so signs and decimal points
        // fail. Character.isDigit also accepts digits from other scripts.
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isMobileNO(String mobile) {
        // Exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more.
        return mobile != null && mobile.matches("^1[3-9]\\d{9}$");
    }

    public static String getExtensionName(String filename) {
        if (filename != null) {
            int dot = filename.lastIndexOf('.');
            // A trailing dot or no dot returns the name unchanged: "a.mp3" gives "mp3", "readme"
            // gives "readme", and null stays null.
            if (dot > -1 && dot < filename.length() - 1) {
                return filename.substring(dot + 1);
            }
        }
        return filename;
    }

    /**
     * Returns the 32-character lowercase hex digest of the UTF-8 bytes, or an empty string on any
     * failure.
     */
    public static String Md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff keeps negative bytes from sign-extending, so each byte gives
                // exactly two hex digits.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    // ================= 设备与应用信息 =================

    public static String getVersionName() {
        try {
            // Uses the application context, so callers need none; a null name or a failed lookup
            // yields an empty string.
            Context context = MyApplication.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // Compared with the server's version_code in chechForUpdata; 0 on failure makes any
            // positive server code look newer.
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 渠道号，取自 AndroidManifest 的 meta-data "CHANNEL"，没有时为空字符串
     */
    public static String getAppMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // String.valueOf turns any manifest value type into text, so a numeric channel comes
            // back as digits.
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 本机唯一标识，首次生成后保存在偏好设置里
     */
    public static String getUUid() {
        // Generated once and stored under UDID; later calls return the stored value.
        String uuid = PreferenceHelper.getString(PreferenceHelper.UDID, "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.putString(PreferenceHelper.UDID, uuid);
        }
        return uuid;
    }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getid() {
        // Null from the system becomes an empty string.
        String id = Settings.Secure.getString(MyApplication.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * wlan0 的 MAC 地址，取不到时为系统默认的 02:00:00:00:00:00
     */
    public static String getMacAddr() {
        try {
            // Only the interface named wlan0 is read; if it has no hardware address, the loop ends
            // and the fallback is returned.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) break;
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits and a colon; the trailing colon
                    // is removed below.
                    sb.append(String.format("%02X:", b));
                }
                if (sb.length() > 0) sb.deleteCharAt(sb.length() - 1);
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * 手机厂商，小写，例如 "huawei"
     */
    public static String getphoneSystem() {
        // Lowercased with the default locale.
        return Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
    }

    public static boolean getNetConnectState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Only an active network that reports connected counts; no active network gives false.
        return info != null && info.isConnected();
    }

    /**
     * className 为服务类的简单名或完整名
     */
    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for every running service the system will report.
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            String name = info.service.getClassName();
            // Matches the full class name or a simple name after a package dot: "UpdateAPKService"
            // matches "a.b.UpdateAPKService".
            if (name.equals(className) || name.endsWith("." + className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * activity 是否处于前台（已 resume）
     */
    public static boolean isForeground(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // Activities with a Lifecycle are judged by the RESUMED state; others fall back to window
        // focus.
        if (activity instanceof LifecycleOwner) {
            return ((LifecycleOwner) activity).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        }
        return activity.hasWindowFocus();
    }

    // ================= 交互 =================

    /**
     * 距上次返回 true 超过 time 毫秒时返回 true 并记下本次时间，否则返回 false（视为重复点击）
     */
    public static boolean isFastClick(int time) {
        long now = System.currentTimeMillis();
        // With time 1000: a pass at t=5000, then t=5400 returns false and keeps the stamp at 5000,
        // then t=6000 passes. Only passes move the stamp, so steady rapid tapping still gets
        // through once per interval.
        if (now - lastClickTime >= time) {
            lastClickTime = now;
            return true;
        }
        return false;
    }

    public static boolean isFastClick() {
        // Default interval of one second.
        return isFastClick(1000);
    }

    /**
     * 与 isFastClick 相同，但单独计时
     */
    public static boolean isFastClickCenter(int time) {
        long now = System.currentTimeMillis();
        if (now - lastCenterClickTime >= time) {
            lastCenterClickTime = now;
            return true;
        }
        return false;
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Uses the view's window token, so the view must be attached to its window for this to
            // hide the keyboard.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * 统计事件（统计服务不接入，只记日志）
     */
    public static void eventMethod(Context context, String eventId) {
        MLog.d("event", eventId);
    }

    /**
     * 点击图片全屏查看；urls 不为空时显示其中第 position 张
     */
    public static void ImageClick(ImageView imageView, String url, List<String> urls, int position, Activity activity) {
        // The image is chosen at click time from the current list; a missing list or an
        // out-of-range position falls back to url.
        imageView.setOnClickListener(v -> {
            String showUrl = urls != null && position >= 0 && position < urls.size() ? urls.get(position) : url;
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ImageView big = new ImageView(activity);
            big.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Tapping the full-screen image closes the dialog.
            big.setOnClickListener(view -> dialog.dismiss());
            dialog.setContentView(big, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
                // setLayout after setContentView makes the window fill the screen instead of
                // wrapping the image.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
            // Glide is bound to the activity, so the load follows its lifecycle.
            Glide.with(activity).load(showUrl).into(big);
            dialog.show();
        });
    }

    /**
     * 处理网页或横幅里的链接。http 链接：有 webView 时返回 false 让它自己加载，否则打开网页页面。
     * 其他链接按 action 参数跳转（book_detail、book_play、recharge、recharge_vip、invite），返回 true。
     */
    public static boolean getJumpUrl(Context context, WebView webView, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The prefix test also covers https links.
        if (url.startsWith("http")) {
            if (webView != null) {
                // False leaves the page to the given WebView; with no WebView the link opens in
                // the in-app web page and counts as handled.
                return false;
            }
            ActivityUtil.toWebViewActivity(context, url);
            return true;
        }
        Uri uri = Uri.parse(url);
        // Opaque URIs such as mailto: carry no query parameters, so they are treated as having no
        // action.
        String action = uri.isHierarchical() ? uri.getQueryParameter("action") : null;
        if (TextUtils.isEmpty(action)) {
            // Non-http links without an action are still reported as handled, so nothing else
            // loads them.
            return true;
        }
        String bookId = uri.getQueryParameter("book_id");
        switch (action) {
            case "book_detail":
                // A missing or non-digit id skips navigation but still returns true.
                if (isNumeric(bookId)) {
                    ActivityUtil.toBookDetailsActivity(context, bookId);
                }
                break;
            case "book_play":
                if (isNumeric(bookId)) {
                    String chapterId = uri.getQueryParameter("chapter_id");
                    // chapter_id defaults to 0 when missing or not numeric.
                    ActivityUtil.toPlayerActivity(context, "", Integer.parseInt(bookId),
                            isNumeric(chapterId) ? Integer.parseInt(chapterId) : 0, 0);
                }
                break;
            case "recharge":
                // The recharge screens open only when logged in; otherwise nothing opens here.
                if (AppUtils.isLogin(context)) {
                    ActivityUtil.toRechargeActivity(context);
                }
                break;
            case "recharge_vip":
                if (AppUtils.isLogin(context)) {
                    ActivityUtil.toVipActivity(context);
                }
                break;
            case "invite":
                ActivityUtil.toInviteFriendsActivity(context);
                break;
            default:
                break;
        }
        return true;
    }

    // ================= 网络请求 =================

    /**
     * 评论点赞/取消点赞：object 为 CommentItem，成功后更新它的点赞状态和数量，并刷新 textView
     */
    public static void supportHttp(TextView textView, Object object) {
        if (!(object instanceof CommentItem)) {
            return;
        }
        final CommentItem item = (CommentItem) object;
        // Sends the opposite of the current state: a liked item sends cancel, an unliked one sends
        // like.
        final boolean support = !item.getIs_support();
        Map<String, String> params = new HashMap<>();
        params.put("comment_id", item.getId() + "");
        String path = support ? ApiUrls.commentSupport : ApiUrls.cancelCommentSupport;
        new OKhttpRequest().get(BaseResponse.class, path, path, params, new CallBack() {
            @Override
            public void success(String message, Object data) {
                // The item and view change only after the server accepts; on failure they stay as
                // they were.
                item.setIs_support(support ? 1 : 0);
                // Clamped at 0, so cancelling at a count of 0 cannot go negative.
                item.setSupport_num(Math.max(0, item.getSupport_num() + (support ? 1 : -1)));
                textView.setText(item.getSupport_num() + "");
                // The selected state mirrors the new like state, for a selector drawable or color
                // on the view.
                textView.setSelected(support);
            }

            @Override
            public void fail(String message, Object data) {
                // A message is shown only when the failure carries a BaseResponse with non-empty
                // text.
                if (data instanceof BaseResponse && !TextUtils.isEmpty(((BaseResponse) data).getMessage())) {
                    ToastUtil.showShort(((BaseResponse) data).getMessage());
                }
            }
        });
    }

    /**
     * 版本检查结果（server_version）：data.version_code 大于本机版本号时提示更新，
     * 确认后用 UpdateAPKService 下载 data.url。showToast 为 true 时已是最新也提示。结果以 HaveNewVersionEnum 通知（“我的”页的新版本标记）。
     */
    public static void chechForUpdata(String action, Object response, Activity activity, boolean showToast) {
        try {
            // The response is stringified and parsed as JSON; any parse or type error is caught
            // below before an event is posted.
            JsonObject root = JsonParser.parseString(String.valueOf(response)).getAsJsonObject();
            JsonObject data = root.has("data") && root.get("data").isJsonObject() ? root.getAsJsonObject("data") : null;
            // Missing data or version_code gives 0, which counts as no update.
            int versionCode = data != null && data.has("version_code") ? data.get("version_code").getAsInt() : 0;
            // Posted before any dialog, so listeners update even if the activity is finishing.
            // Example: server 12 and local 10 posts HAVE and goes on to the dialog; server 10
            // posts UN_HAVE and returns.
            EventBus.getDefault().post(versionCode > getVersionCode(activity) ? HaveNewVersionEnum.HAVE : HaveNewVersionEnum.UN_HAVE);
            if (versionCode <= getVersionCode(activity)) {
                UserInfo.getInstance().setHaveVersion(false);
                if (showToast) {
                    ToastUtil.showShort("已是最新版本");
                }
                return;
            }
            // Set before the finishing check, so the flag is kept even when no dialog is shown.
            UserInfo.getInstance().setHaveVersion(true);
            final String url = data.has("url") ? data.get("url").getAsString() : "";
            String content = data.has("content") ? data.get("content").getAsString() : "";
            if (activity.isFinishing()) {
                return;
            }
            new AlertDialog.Builder(activity)
                    .setTitle("发现新版本")
                    .setMessage(content)
                    .setNegativeButton("以后再说", null)
                    .setPositiveButton("立即更新", (dialog, which) -> {
                        // With an empty url, the confirm button only closes the dialog.
                        if (!TextUtils.isEmpty(url)) {
                            Intent intent = new Intent(activity, UpdateAPKService.class);
                            intent.putExtra("url", url);
                            // The download URL is handed to UpdateAPKService under the extra
                            // "url".
                            activity.startService(intent);
                        }
                    })
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
