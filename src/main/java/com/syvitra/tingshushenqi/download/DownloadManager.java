/*
 * Downloads one chapter file per instance on a plain background thread with HttpURLConnection and
 * reports status as text on a given TextView. startDownload records the view, book and chapter
 * index, saves the chapter as downloading and starts DownloadRunnable. downloadFile streams into a
 * timestamp-named file in the app files directory and posts progress, success or failure messages
 * to a Handler. That handler runs on the thread that built this object; it updates the view and,
 * on success, stores the chapter path and the book's download totals. A download counter kept in
 * preferences goes up on start and down on success or failure.
 */
package com.syvitra.tingshushenqi.download;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载管理器
 */
public class DownloadManager {
    private String url;
    private File targetFile = null; // 要下载的文件
    private static final int MSG_SUCCESS = 0;// 下载成功的消息
    private static final int MSG_FAILED = 1;// 下载失败的消息
    private static final int MSG_PROGRESS = 2;// 下载中的消息
    private TextView statusView;
    private DetailBean detail;
    private int chapterIndex;
    private int attempts = 0;
    /**
     * Created in the instance initializer with no Looper argument, so it binds to the constructing
     * thread's Looper; building this object on the main thread keeps the view updates there.
     */
    private Handler handler;

    {
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case MSG_SUCCESS:// 下载成功结束业务，增加数据库缓存
                            updateThreadCount(false);
                            statusView.setText("已下载");
                            if (detail!=null&&detail.getChapterList()!=null){
                                // chapterIndex is the position passed to startDownload, so the
                                // saved row is the chapter that was downloaded.
                                ChapterListBean chapterListBean = detail.getChapterList().get(chapterIndex);
                                chapterListBean.setBook_id(detail.getBook_id());
                                chapterListBean.setPath( targetFile.getPath());
                                MyApplication.getDaoSession().getChapterListBeanDao().insertOrReplace(chapterListBean);
                                DetailBean d = MyApplication.getDaoSession().getDetailBeanDao().load((long) detail.getBook_id());
                                detail.setId(detail.getBook_id());
                                // A stored book row means earlier chapters were already counted,
                                // so this file's size and one chapter are added to its totals;
                                // with no row this is the first download, so the totals start at
                                // this chapter alone and the chapter count is recorded.
                                if (d!=null){
                                    detail.setTotal_down_size(d.getTotal_down_size()+chapterListBean.getFile_size());
                                    detail.setTotal_down_chapter((float) (d.getTotal_down_chapter()+1));
                                }else {
                                    detail.setTotal_down_size(chapterListBean.getFile_size());
                                    detail.setTotal_down_chapter(1f);
                                    detail.setTotal_chapter(detail.getChapterList().size());
                                }
                                MyApplication.getDaoSession().getDetailBeanDao().insertOrReplace(detail);
                            }
                            break;
                        case MSG_FAILED:// 下载失败处理
                            updateThreadCount(false);
                            statusView.setText("下载失败");
                            break;
                        case MSG_PROGRESS:// 下载中
                            if (statusView!=null){
                                statusView.setText("下载中"+msg.obj+"%");
                            }
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning false also lets the Handler's own handleMessage run after this
                // callback.
                return false;
            }
        });
    }


    /**
     * Reads the count of started downloads stored under now_start_thread, changes it by one and
     * writes it back.
     */
    public void updateThreadCount(boolean addThread) {
        int count = PreferenceHelper.getInt("now_start_thread", 0);
        if (addThread) {
            count++;
            PreferenceHelper.putInt("now_start_thread", count);
        } else {
            count--;
            PreferenceHelper.putInt("now_start_thread", count);
        }
    }


    /**
     * 开始下载章节
     *
     * @param url
     */
    public void startDownload(TextView textView, DetailBean d, int position, String url) {
        this.statusView = textView;
        this.url = url;
        this.detail = d;
        this.chapterIndex = position;
        statusView.setText("下载中");
        // Named by the current time in milliseconds, with no extension.
        targetFile = new File( MyApplication.getContext().getFilesDir(),System.currentTimeMillis()+"");
        updateThreadCount(true);
        if (d!=null){
            ChapterListBean chapterListBean = detail.getChapterList().get(position);
            chapterListBean.setIs_downLoad(true);
            chapterListBean.setBook_id(d.getBook_id());
            MyApplication.getDaoSession().getChapterListBeanDao().insertOrReplace(chapterListBean);
        }
        // Network work runs on a new thread; results come back only through handler messages.
        new Thread(new DownloadRunnable()).start();
    }

    private class DownloadRunnable implements Runnable {
        /**
         * Obtained when the runnable is constructed, on the caller's thread; run only sets its
         * what and sends it once.
         */
        Message message = handler.obtainMessage();

        public void run() {
            message.what = MSG_SUCCESS;
            boolean result;
            try {
                result = downloadFile();
                if (result) {
                    handler.sendMessage(message);
                } else {
                    message.what = MSG_FAILED;
                    handler.sendMessage(message);
                }
            } catch (Exception e) {
                message.what = MSG_FAILED;
                handler.sendMessage(message);
            }
        }
    }


    public boolean downloadFile() throws Exception {
        if (!targetFile.exists()) {
            targetFile.createNewFile();
        }
        InputStream input = null;
        HttpURLConnection httpConnection = null;
        FileOutputStream output = null;
        long lengthOfFile = 0;
        long total = 0;
        try {
            URL u = new URL(url);
            httpConnection = (HttpURLConnection) u.openConnection();
            httpConnection.setRequestProperty("User-Agent", "PacificHttpClient");
            // 设置一个客户端的响应时间是20秒
            httpConnection.setConnectTimeout(20000);
            // 连接上后，一定时间内读不到数据则抛出异常 12秒
            httpConnection.setReadTimeout(12000);
            // getContentLength is -1 when the server sends no length, which makes the final check
            // return false.
            lengthOfFile = httpConnection.getContentLength();
            if (httpConnection.getResponseCode() == 404) {
                // Thrown inside the try, so it is caught below and the method returns false with
                // zero bytes counted.
                throw new Exception("fail!");
            }
            input = httpConnection.getInputStream();
            output = new FileOutputStream(targetFile, false);// 从头下载，覆盖已有内容
            byte buffer[] = new byte[4096];
            int readsize = 0;
            int current = 0;
            while ((readsize = input.read(buffer)) > 0) {
                output.write(buffer, 0, readsize);
                total += readsize;
                // Throttles progress messages: current counts the messages sent, and a new one
                // goes out on the first chunk or when the percentage exceeds current + 1. E.g. a
                // 10000-byte file read in 4096-byte chunks sends 40, 81 and 100, and current ends
                // at 3.
                if (current != 0 && (int) (total * 100 / lengthOfFile) - 1 <= current) {
                    continue;
                } else {
                    current += 1;
                    try {
                        Message message = handler.obtainMessage();
                        message.what = MSG_PROGRESS;
                        message.obj = total * 100 / lengthOfFile;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            // Errors are only logged; the result is then decided by the size comparison below.
            e.printStackTrace();
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }

            if (input != null) {
                input.close();
            }

            if (output != null) {
                output.close();
            }
        }
        // Succeeds only when a positive content length was reported and exactly that many bytes
        // were written.
        return lengthOfFile > 0 ? (lengthOfFile == total) : false;
    }


}
