/*
 * Process-wide downloader built on one OkHttp client with 10-second timeouts that speaks only
 * HTTP/1.1. download runs an RxJava chain on the io scheduler: it claims the URL in activeCalls,
 * fetches the total size and file name, and picks a resume point or a fresh numbered file. It then
 * streams with a Range request and emits the same DownloadInfo after each chunk to an observer on
 * the main thread. activeCalls is guarded by its own monitor; it maps each URL in progress to its
 * running Call, or to null while the request is still being prepared, and the cancel methods use
 * it to stop requests.
 */
package com.syvitra.tingshushenqi.download;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 下载的管理类
 */
public class DownloadManager2 {
    /**
     * Holds the lazily created singleton; getInstance races through compareAndSet so every caller
     * shares one instance.
     */
    private static final AtomicReference<DownloadManager2> instance = new AtomicReference<>();
    private File downloadDir = null;
    private OkHttpClient httpClient;
    /**
     * URL to running call; a key with a null value means the URL is claimed but its request has
     * not been sent yet.
     */
    private HashMap<String,Call> activeCalls;


    private DownloadManager2() {
        activeCalls = new HashMap<>();
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(10, TimeUnit.SECONDS);
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));

        httpClient = builder.build();
    }

    public static DownloadManager2 getInstance() {
        for (; ; ) {
            DownloadManager2 instance = DownloadManager2.instance.get();
            if (instance != null) {
                return instance;
            }
            instance = new DownloadManager2();
            // If another thread set the instance first, this one is discarded and the loop returns
            // the winner on its next pass.
            if (DownloadManager2.instance.compareAndSet(null, instance)) {
                return instance;
            }
        }
    }

    private DownloadInfo buildInfo(String url) {
        // Set here and read by resolveResumePoint and RangeDownloader, so buildInfo must run
        // before either of them.
        downloadDir =  MyApplication.getContext().getFilesDir();
        DownloadInfo downloadInfo = new DownloadInfo(url);
        downloadInfo.setTotalSize(fetchContentLength(url));
        String fileName = url.substring(url.lastIndexOf("/"));
        fileName = fileName.substring(0, fileName.indexOf("?"));
        downloadInfo.setFileName(fileName);
        return downloadInfo;
    }

    private long fetchContentLength (String url) {
        Request request = new Request.Builder().url(url).build();
        Response response;
        try {
            // Sends a separate full GET only to read the length; the body is closed unread.
            response = httpClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long length = response.body().contentLength();
                response.close();
                // OkHttp reports -1 for an unknown length; a zero length is also turned into
                // INVALID_SIZE.
                return length == 0 ? DownloadInfo.INVALID_SIZE : length;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Releases the claim made by notDownloading so a later attempt is not filtered out.
            cancelByUrl(url);
            ToastUtil.showShort("网络异常，请稍后重试！");
        }
        return DownloadInfo.INVALID_SIZE;
    }

    //断点下载
    private DownloadInfo resolveResumePoint(DownloadInfo info){
        String fileName = info.getFileName();
        long totalSize = info.getTotalSize();
        File downloadFile = new File(downloadDir, fileName);
        long downloadedSize = 0;
        if (downloadFile.exists()) {
            downloadedSize = downloadFile.length();
        }

        // While the current file is already full size, the loop tries name(1), name(2) and so on
        // until it finds a file shorter than the total; a missing file has length 0 and ends the
        // loop. E.g. /b.mp3 at 100 of 100 bytes, with no /b(1).mp3, gives the name b(1).mp3 and 0
        // bytes downloaded.
        int i = 1;

        // 总大小未知时无法判断是否已下载完成，直接使用当前文件
        while (totalSize != DownloadInfo.INVALID_SIZE && downloadedSize >= totalSize) {
            int dotIndex = fileName.lastIndexOf(".");
            String fileNameOther;
            if (dotIndex == -1) {
                fileNameOther = fileName + "(" + i + ")";
            } else {
                fileNameOther = fileName.substring(0, dotIndex)
                        + "(" + i + ")" + fileName.substring(dotIndex);
            }
            File nextFile = new File(downloadDir, fileNameOther);
            downloadedSize = nextFile.length();
            downloadFile = nextFile;
            i++;
        }

        info.setDownloadedSize(downloadedSize);
        // getName drops the leading slash, so the stored name is bare.
        info.setFileName(downloadFile.getName());
        return info;
    }

    // 观察下载进度
    private class RangeDownloader implements ObservableOnSubscribe<DownloadInfo> {

        private DownloadInfo info;

        public RangeDownloader(DownloadInfo info) {
            this.info = info;
        }

        @Override
        public void subscribe(ObservableEmitter<DownloadInfo> emitter) throws Exception {
            InputStream inStream = null;
            FileOutputStream outStream = null;

            String url = info.getUrl();
            long downloadedSize = info.getDownloadedSize();
            long totalSize = info.getTotalSize();
            // 下载开始轨迹
            emitter.onNext(info);
            // Asks for the bytes from the resume point onward; for a fresh file the header reads
            // bytes=0-total.
            Request request = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadedSize + "-" + totalSize)
                    .url(url)
                    .build();

            Call call = httpClient.newCall(request);
            synchronized (activeCalls) {
                // Replaces the null placeholder so that cancelByUrl can now stop this request.
                activeCalls.put(url, call);
            }
            File file = new File(downloadDir, info.getFileName());
            try {
                Response response = call.execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    // 服务器未按范围返回，从头写入
                    downloadedSize = 0;
                }
                inStream = response.body().byteStream();
                // Append mode is used only when the server honoured the range and resumes at downloadedSize.
                outStream = new FileOutputStream(file, downloadedSize > 0);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = inStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, length);
                    // 下载过程
                    downloadedSize += length;
                    info.setDownloadedSize(downloadedSize);
                    // Emits the same mutated object each time, so observers on the main thread see
                    // whatever values it holds when they run, not a snapshot.
                    emitter.onNext(info);
                }
                outStream.flush();

                synchronized (activeCalls) {
                    // The success path frees the URL so it can be downloaded again.
                    activeCalls.remove(url);
                }

            } catch (Exception e) {
                // 下载异常
                e.printStackTrace();
                emitter.onError(e);
                cancelByUrl(url);
                call.cancel();
                // Drops pooled connections so a retry opens a new connection rather than reusing
                // one from the failed request.
                httpClient.connectionPool().evictAll();
            }finally {
                PlayerUtils.closeAll(inStream,outStream);
            }
            // Reached after an error too; RxJava's create emitter ignores it once onError has been
            // delivered.
            emitter.onComplete();
        }
    }

    /**
     * 下载前，判断是否是下载状态
     */
    private boolean notDownloading(String url) throws Exception {
        synchronized (activeCalls) {
            // Returning false drops the URL in the filter, so the chain completes without emitting
            // anything.
            if (activeCalls.containsKey(url)) {
                return false;
            }
            // 预先占位，避免同一地址重复下载
            activeCalls.put(url, null);
            return true;
        }
    }

    /**
     * 为了获取连接信息，文件名
     *
     * @param url 请求地址
     */
    private ObservableSource<DownloadInfo> toInfoObservable(String url) throws Exception {
        // Observable.just runs buildInfo right away, but because this is called inside flatMap on
        // the io scheduler, the size request stays off the main thread.
        return Observable.just(buildInfo(url));
    }

    /**
     * 文件下载的具体动作
     *
     * @param info 文件下载信息
     */
    private ObservableSource<DownloadInfo> toDownloadObservable(DownloadInfo info) throws Exception {
        return Observable.create(new RangeDownloader(info));
    }

    /**
     * 取消下载
     *
     * @param info 文件下载信息
     */
    public void cancel(DownloadInfo info) {
        cancelByUrl(info.getUrl());
        // Resets the caller's info and posts it on the default EventBus so subscribers see the
        // cancelled state.
        info.setDownloadedSize(0);
        info.setState(DownloadInfo.STATE_CANCEL);
        // 发送取消事件
        EventBus.getDefault().post(info);
    }

    // 下载开始
    public void download(String url, DownloadObserver observable) {
        try {
            Observable.just(url)
                    // 先判断是否已存在下载，否则停止任务
                    .filter(s -> this.notDownloading(s))
                    // 如果不存在，则获取下载信息
                    .flatMap(s -> {
                        return this.toInfoObservable(s);
                    })
                    // 根据断点，构造新的info
                    .map(files -> resolveResumePoint(files))
                    .flatMap(downloadInfo -> this.toDownloadObservable(downloadInfo))
                    .doOnError(e -> cancelByUrl(url))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(observable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isDownloading(String url){
        synchronized (activeCalls) {
            return activeCalls.containsKey(url);
        }
    }

    public void cancelByUrl(String url) {
        synchronized (activeCalls) {
            Call call = activeCalls.get(url);
            if (call != null) {
                call.cancel();
            }
            // Removes the key even when it holds only the placeholder, which releases the claim.
            activeCalls.remove(url);
        }
    }

    /**
     * 取消数据库中所有下载的路径
     */
    public void cancelChapters(List<ChapterListBean> list) {
        synchronized (activeCalls) {
            for (ChapterListBean v: list) {
                Call call = activeCalls.get(v.getUrl());
                // Unlike cancelByUrl, this leaves keys that hold only the null placeholder in the
                // map.
                if (call!=null){
                    call.cancel();
                    activeCalls.remove(v.getUrl());
                }
            }
        }
    }
}
