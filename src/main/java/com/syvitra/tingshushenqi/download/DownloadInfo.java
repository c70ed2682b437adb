/*
 * Mutable record of one download: its URL, file name, known total size, bytes written so far and a
 * state label. DownloadManager2 fills and changes a single instance while streaming and passes
 * that same object to each observer callback.
 */
package com.syvitra.tingshushenqi.download;

/**
 * 下载详情
 */
public class DownloadInfo {
    //当前下载中
    public final static String STATE_DOWNLOADING = "download";
    //下载暂停
    public final static String STATE_PAUSE = "pause";
    //下载准备
    public final static String STATE_WAIT = "wait";
    //下载取消
    public final static String STATE_CANCEL = "cancel";
    //下载完成
    public final static String STATE_OVER = "over";
    //下载错误
    public final static String STATE_ERROR = "error";

    /**
     * Marks a total size the server did not report or that could not be fetched; the size-based
     * completion loop in resolveResumePoint is skipped when it is set.
     */
    public final static long INVALID_SIZE = -1;

    private String url;
    private long totalSize;
    private long downloadedSize;
    private String fileName;
    private String state;

    public DownloadInfo(String url) {
        this.url = url;
    }

    public String getState() {
        return state;
    }

    public String getFileName() {
        return fileName;
    }

    //已下载的
    public long getDownloadedSize() {
        return downloadedSize;
    }

    //总文件的
    public long getTotalSize() {
        return totalSize;
    }

    public String getUrl() {
        return url;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setDownloadedSize(long downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

}
