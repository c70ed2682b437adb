/*
 * Downloads an APK from the url extra on a worker thread with OkHttp, saves it under the app's
 * external Downloads directory, then opens the system package installer. Only one download runs at
 * a time; requests that arrive meanwhile are ended at once. Results are handled on the main
 * thread. A failure shows a toast, or calls the ad callback's error. A success calls complete,
 * then calls install once the installer activity has been launched. Each start request is stopped
 * with its own start id once it is done.
 */
package com.syvitra.tingshushenqi.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.syvitra.tingshushenqi.callback.DownAdAppCallBack;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载安装包（url）并打开系统安装器。adDownloadApp 为 true 时是广告里的应用下载，
 * 下载完成、开始安装、出错都回调广告页（DownAdAppCallBack）。
 */
public class UpdateAPKService extends Service {
    /**
     * Posts results to the main thread, so the downloading flag, toasts, callbacks and
     * startActivity all run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when a download starts and cleared when its result is handled; while it is true, new
     * requests are dropped.
     */
    private volatile boolean downloading;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String url = intent != null ? intent.getStringExtra("url") : null;
        boolean adDownloadApp = intent != null && intent.getBooleanExtra("adDownloadApp", false);
        // A null intent, an empty url or a download already in progress ends this start request
        // without downloading.
        if (TextUtils.isEmpty(url) || downloading) {
            stopSelfResult(startId);
            return START_NOT_STICKY;
        }
        downloading = true;
        ToastUtil.showShort("开始下载");
        // OkHttp's execute blocks, and network access on the main thread is refused by the
        // platform, so the download runs on its own thread.
        new Thread(() -> {
            File apk = download(url);
            mainHandler.post(() -> {
                downloading = false;
                // The callback is looked up when the result arrives and only for ad downloads, so
                // ordinary updates use toasts instead.
                DownAdAppCallBack callBack = adDownloadApp ? ListenerManager.getInstance().getDownAdAppCallBack() : null;
                if (apk == null) {
                    if (callBack != null) {
                        callBack.error();
                    } else {
                        ToastUtil.showLong("下载失败！");
                    }
                } else {
                    if (callBack != null) {
                        callBack.complete();
                    }
                    // complete is reported as soon as the file exists; install is reported only if
                    // launching the installer did not throw.
                    if (install(apk) && callBack != null) {
                        callBack.install();
                    }
                }
                // Stops the service only if this is the latest start id.
                stopSelfResult(startId);
            });
        }).start();
        // If the process is killed, the service is not restarted.
        return START_NOT_STICKY;
    }

    /**
     * 下载到应用的外部Download目录，失败返回null
     */
    private File download(String url) {
        // Returns null when external storage is unavailable, which counts as a failed download.
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            return null;
        }
        dir.mkdirs();
        // The name comes from the url's hash, so downloading the same url again overwrites the
        // same file.
        File file = new File(dir, Math.abs(url.hashCode()) + ".apk");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // On a non-2xx response or a missing body, nothing is written and the download fails.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            // Copies in 8 KB chunks. Both streams are closed before the file is returned.
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written file so a broken APK is never left behind.
            file.delete();
            return null;
        }
    }

    private boolean install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the activity is started from a Service rather than from an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared for this package. If it
                // doesn't, the call throws and install returns false.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
