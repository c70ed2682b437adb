/*
 * Downloads one audio file into the app's files directory on a new thread and shows progress on a
 * circular bar. startDownload names the target file, raises a counter kept in preferences and
 * starts the thread. download streams the response body to disk. The result is posted back to the
 * main thread, where the counter is lowered and the bean either gets its local path saved or the
 * partial file is removed.
 */
package com.syvitra.tingshushenqi.download;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.LocalAudioBean;
import com.syvitra.tingshushenqi.live.util.MusicUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.view.CircleProgressBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载音乐：把 LocalAudioBean 的网络地址下载到本地，进度画在圆环上，完成后记下 downLoadPath 并保存。
 * 与 DownloadManager 共用 now_start_thread 计数，列表据此在下载进行中拦住新的下载。
 */
public class MusicDownloader {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void startDownload(CircleProgressBar progressBar, LocalAudioBean bean) {
        String url = bean.getPath();
        // The millisecond prefix keeps repeated downloads of the same name apart: a URL ending in
        // song.mp3 becomes <millis>_song.mp3.
        File target = new File(MyApplication.getContext().getFilesDir(),
                System.currentTimeMillis() + "_" + Uri.parse(url).getLastPathSegment());
        updateThreadCount(1);
        progressBar.update(0, "0%");
        new Thread(() -> {
            boolean success = download(url, target, progressBar);
            // Posting to the main looper runs the counter decrement, bean save and final bar state
            // on the UI thread.
            handler.post(() -> {
                updateThreadCount(-1);
                if (success) {
                    bean.setDownLoadPath(target.getPath());
                    MusicUtil.saveOrUpdateMusic(bean);
                    progressBar.update(360, "已下载");
                } else {
                    // This branch is also reached on a non-200 response, before the file was
                    // created. Deleting a missing file just returns false.
                    target.delete();
                    progressBar.update(0, "下载失败");
                }
            });
        }).start();
    }

    private void updateThreadCount(int change) {
        PreferenceHelper.putInt("now_start_thread", PreferenceHelper.getInt("now_start_thread", 0) + change);
    }

    // 在下载线程里运行；CircleProgressBar.update 用 postInvalidate，可在此线程调用
    private boolean download(String url, File target, CircleProgressBar progressBar) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // The timeouts are 20 s to connect and 12 s per read. A timeout lands in the catch
            // block and counts as a failure.
            connection.setConnectTimeout(20000);
            connection.setReadTimeout(12000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // getContentLength returns -1 when the server sends no length, which turns off the
            // progress updates below.
            long length = connection.getContentLength();
            long total = 0;
            int percent = 0;
            try (InputStream input = connection.getInputStream();
                 OutputStream output = new FileOutputStream(target)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = input.read(buffer)) > 0) {
                    output.write(buffer, 0, read);
                    total += read;
                    // The bar is redrawn only when the whole percent changes. With length 10000,
                    // after 4096 bytes percent is 40 and the arc is 40*360/100 = 144 degrees, so
                    // there are at most about 100 redraws per file.
                    if (length > 0 && (int) (total * 100 / length) != percent) {
                        percent = (int) (total * 100 / length);
                        progressBar.update(percent * 360 / 100, percent + "%");
                    }
                }
            }
            // 长度未知时读到结尾即算完成
            return length <= 0 || total == length;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
