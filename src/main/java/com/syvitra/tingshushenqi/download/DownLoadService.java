/*
 * Runs as a started service that downloads, one after another, every stored chapter whose path is
 * still null, oldest CurrentTime first. onCreate loads that list and starts the first download
 * through DownloadManager2. Each observer's onComplete saves the file path and book totals, then
 * starts the next index, so the chain is driven by callbacks on the main thread. Progress and
 * completion go to whatever listener ListenerManager holds at that moment. The chain ends through
 * stopSelf when the list runs out, on any error, or when the static cancel flag is set.
 */
package com.syvitra.tingshushenqi.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.callback.DownLoadPregress;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.url.NetworkUtil2;

import java.util.List;

/**
 * Description:
 * 下载服务
 */
public class DownLoadService extends Service {

    /**
     * Chapters waiting for download; chapterIndex points at the one in flight and advances only in
     * onComplete.
     */
    private List<ChapterListBean> chapterList;
    private int chapterIndex = 0;
    /**
     * Last info seen by the observer, kept so onDestroy can cancel the running request by its URL.
     */
    private DownloadInfo currentInfo;
    private DownLoadPregress progressListener;
    //记录上一次的进度
    private float lastProgress = 0.00f;

    //方便下载
    public static void startDownload(Context context) {
        // startService creates the service, running onCreate, only when it is not already running;
        // otherwise only onStartCommand runs.
        context.startService(new Intent(context, DownLoadService.class));
    }

    /**
     * @param cancel 取消后是否重新启动下载服务
     */
    public static void removeDownload(String requestUrl,boolean cancel){
        DownloadManager2.getInstance().cancelByUrl(requestUrl);
        if(cancel){
            // Restarting runs the null-path query again, rebuilding the queue from the database.
            startDownload(MyApplication.getContext());
        }
    }

    /**
     * Static so stopDownloads can stop the chain from outside the service instance; only
     * onCreate clears it, and only after the network check passes.
     */
    private static boolean downloadCancelled;
    /**
     * 取消数据库中的所有下载的章节
     */
    public static void stopDownloads(List<ChapterListBean> requestUrl){
        // Set before cancelling so that an onComplete arriving for a cancelled call does not chain
        // into the next chapter.
        downloadCancelled = true;
        DownloadManager2.getInstance().cancelChapters(requestUrl);
    }



    @Override
    public void onCreate() {
        super.onCreate();
        boolean isConnect = NetworkUtil2.isNetworkConnected();
        if (!isConnect){
            // Without network the service stops at once and leaves the cancel flag as it was.
            stopSelf();
            return;
        }
        downloadCancelled = false;
        //获得所有需要下载的章节
        chapterList = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().where(ChapterListBeanDao.Properties.Path.isNull()).orderAsc(ChapterListBeanDao.Properties.CurrentTime).list();
        if (chapterList!=null&&chapterList.size()>0){
            // chapterIndex is 0 on a fresh instance, so this starts the first queued chapter.
            downloadChapter(chapterList.get(chapterIndex));
        }else {
            stopSelf();
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentInfo!=null){
            DownloadManager2.getInstance().cancel(currentInfo);
        }
    }


    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        //获得需要下载的章节
        chapterList = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder().where(ChapterListBeanDao.Properties.Path.isNull()).orderAsc(ChapterListBeanDao.Properties.CurrentTime).list();
        // Runs on every startService, including right after onCreate; re-reading the list and
        // resetting the index means a later start picks up newly queued chapters while the current
        // chain keeps running.
        if (chapterList!=null) {
            chapterIndex = 0;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    private void downloadChapter(ChapterListBean chapter) {
        DownloadManager2.getInstance().download(chapter.getUrl(), new DownloadObserver() {
            @Override
            public void onNext(DownloadInfo downloadInfo) {
                super.onNext(downloadInfo);
                currentInfo = latestInfo;
                progressListener = ListenerManager.getInstance().getDownLoadPregress();
                // Percent done, e.g. 512 of 2048 bytes gives 25.0; with a total of INVALID_SIZE
                // (-1) the value is negative and never passes the check below.
                float progress = downloadInfo.getDownloadedSize() / (float) downloadInfo.getTotalSize()*100;
                // Only strictly rising values are reported, so repeated or lower values from the
                // stream are dropped.
                if (progressListener != null && progress > lastProgress) {
                    progressListener.resultProgress(downloadInfo.getUrl(), progress);
                    lastProgress = progress;
                }
            }

            @Override
            public void onComplete() {
                // Reset so the next chapter's progress is reported again from zero.
                lastProgress = 0;
                // latestInfo is null when the URL was filtered out as already downloading and
                // nothing was emitted; then nothing is saved and no next chapter starts.
                if (latestInfo != null) {
                    if (progressListener != null) {
                        progressListener.complete();
                    }
                    saveChapterInfo(chapter, latestInfo);
                    //完成后再下载下一章
                    chapterIndex++;
                    if(chapterIndex < chapterList.size() && ! downloadCancelled) {
                        downloadChapter(chapterList.get(chapterIndex));
                    } else {
                        stopSelf();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any failure ends the whole queue; the remaining chapters keep a null path and
                // are queued again on the next start.
                stopSelf();
                lastProgress = 0;
                if (progressListener != null) {
                    progressListener.error();
                }
            }
        });
    }

    /**
     * 保存已下载的章节信息
     */
    public void saveChapterInfo(ChapterListBean chapterListBean, DownloadInfo latestInfo) {
        if (chapterListBean != null) {
            try {
                // fileName comes from resolveResumePoint as a bare name, so this rebuilds the full
                // path under the app files directory.
                chapterListBean.setPath( MyApplication.getContext().getFilesDir() + "/" + latestInfo.getFileName());
                MyApplication.getDaoSession().getChapterListBeanDao().update(chapterListBean);
                DetailBean detailBean = MyApplication.getDaoSession().getDetailBeanDao().load(chapterListBean.getBook_id());
                if (detailBean != null) {
                    //更新数据（已下载章节数和已下载章节大小数）
                    detailBean.setTotal_down_size(detailBean.getTotal_down_size() + chapterListBean.getFile_size());
                    // Adds this chapter's file size and one chapter to the book's running totals;
                    // a missing DetailBean row leaves the totals untouched.
                    detailBean.setTotal_down_chapter((float) (detailBean.getTotal_down_chapter() + 1));
                    MyApplication.getDaoSession().getDetailBeanDao().update(detailBean);
                }
            } catch (Exception e) {
                // Database errors are only logged, so the chain still goes on to the next chapter.
                e.printStackTrace();
            }
        }
    }


}
