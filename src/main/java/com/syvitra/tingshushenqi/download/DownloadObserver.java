/*
 * Base observer for DownloadManager2 downloads; it remembers the latest DownloadInfo and the
 * subscription handle and logs errors, while subclasses supply onComplete and may extend the other
 * callbacks.
 */
package com.syvitra.tingshushenqi.download;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 下载详情观察回调
 */
public abstract class DownloadObserver implements Observer<DownloadInfo> {

    /** 观察者观察的对象 */
    protected DownloadInfo latestInfo;
    protected Disposable disposable;

    //观察者观察的对象数据
    @Override
    public void onNext(DownloadInfo downloadInfo) {
        latestInfo = downloadInfo;
    }

    // 观察者订阅了被观察者后执行
    @Override
    public void onSubscribe(Disposable disposable) {
        this.disposable = disposable;
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

}
