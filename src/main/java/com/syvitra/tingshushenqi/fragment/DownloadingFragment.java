/*
 * Shows the chapters whose stored Path is still null as a queue of pending downloads, and starts,
 * pauses or clears DownLoadService for them. Rows are read from the greenDAO chapter table, oldest
 * CurrentTime first, into the chapters list the adapter displays. Progress and completion arrive
 * through DownLoadPregress, which initData registers with ListenerManager and onDetach clears, and
 * are passed to handler2 so the list and views change on that handler's looper thread. The static
 * downloading flag drives the pause button, and updatePauseButton reports it to a host that
 * implements OnCountChangedListener. loadDownloadList, updateViews and updateProgress rely on the
 * adapter, layout manager and views that initViews creates.
 */
package com.syvitra.tingshushenqi.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.DownloadingChapterAdapter;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.callback.DownLoadPregress;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.download.DownLoadService;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.URecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DownloadingFragment extends BaseFragment implements DownLoadPregress, DownloadingChapterAdapter.ItemClickListener {

    //是否正在下载
    public static boolean downloading = false;
    private View rootView;
    private TwinklingRefreshLayout refreshLayout;
    private URecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * The adapter is given this list itself, so code here changes it in place and then calls
     * notifyDataSetChanged.
     */
    private List<ChapterListBean> chapters = new ArrayList<>();
    private DownloadingChapterAdapter adapter;
    /**
     * Url from the latest resultProgress call; it stays null until the first report arrives.
     */
    private String currentUrl;
    private TextView deleteAllButton;
    private TextView pauseAllButton;
    private LinearLayout noDataLayout;
    private TextView messageText;
    private ImageView nullImage;
    /**
     * Set in onAttach only when the host implements OnCountChangedListener, and cleared in
     * onDetach, so each notify checks for null.
     */
    private OnCountChangedListener callback;
    // 清除所有 待完成的下载任务
    private void showDeleteAllDialog(){
        // The negative button only dismisses the dialog; all work happens in the positive handler.
        new AlertDialog.Builder(getActivity())
                .setTitle(getActivity().getResources().getString(R.string.book_reader_prompt))
                .setMessage(getActivity().getResources().getString(R.string.book_reader_sure_to_del_all))
                .setNegativeButton(getActivity().getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getActivity().getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Queries the table again instead of using the in-memory list, so the
                        // service is told to stop exactly the rows that are then deleted.
                        List<ChapterListBean> dels = MyApplication.getInstance().getChapterListBeanDao().queryBuilder()
                                .where(ChapterListBeanDao.Properties.Path.isNull())
                                .orderAsc(ChapterListBeanDao.Properties.CurrentTime)
                                .list();
                        // Downloads are stopped before their rows are deleted and before the
                        // service itself is stopped.
                        DownLoadService.stopDownloads(dels);
                        MyApplication.getInstance().getChapterListBeanDao().deleteInTx(dels);
                        getActivity().stopService(new Intent(getActivity(), DownLoadService.class));
                        chapters.clear();
                        adapter.notifyDataSetChanged();
                        updateViews();
                        if (callback != null) {
                            // The queue is now empty, so the host is sent 0, the same value
                            // updatePauseButton sends when not downloading.
                            callback.onCountChanged(0);
                        }
                    }
                }).create().show();
    }

    private void updateViews() {
        if (chapters == null) return;
        // An empty queue hides the list and both buttons and shows the no-data layout; any
        // chapters reverse all four.
        if (chapters.size() == 0) {
            pauseAllButton.setVisibility(View.GONE);
            deleteAllButton.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
            pauseAllButton.setVisibility(View.VISIBLE);
            deleteAllButton.setVisibility(View.VISIBLE);
        }
    }

    // 加载正在下载的列表
    public void loadDownloadList() {

        // Any exception is printed and swallowed, leaving the list as far as it got.
        try {
            chapters.clear();
            // A null Path marks a chapter that has not finished downloading; oldest CurrentTime
            // first, so index 0 is the row that complete() later removes.
            List<ChapterListBean> downloadViews = MyApplication.getInstance().getChapterListBeanDao().queryBuilder()
                    .where(ChapterListBeanDao.Properties.Path.isNull())
                    .orderAsc(ChapterListBeanDao.Properties.CurrentTime)
                    .list();
            if (downloadViews != null && downloadViews.size() > 0) {
                chapters.addAll(downloadViews);
                // With no network, the chapters are still added and shown, but the method returns
                // before the download service is started.
                if (Util.getNetConnectState(getActivity()) == false) {
                    ToastUtil.showLong("请检查网络！");
                    downloading = false;
                    updatePauseButton();
                    adapter.notifyDataSetChanged();
                    updateViews();
                    return;
                } else {
                    // The service is started only when Util reports it is not running, so
                    // reloading the list does not issue a second start.
                    boolean runStatus = Util.isServiceRunning(getActivity(),"DownLoadService");
                    if(runStatus == false){
                        DownLoadService.startDownload(getActivity());
                    }
                }
                // The flag becomes true only with pending chapters and a network; with an empty
                // queue it keeps its old value.
                downloading = true;
                updatePauseButton();
            }
            adapter.notifyDataSetChanged();
            updateViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Walks the visible rows from first to last and updates only the first row whose chapter url
     * equals currentUrl. If that chapter is not on screen, nothing changes. A null currentUrl
     * throws inside the loop and is caught below.
     */
    public void updateProgress(float progress) {
        try {
            if (recyclerView != null) {
                int visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                int lastItemCount = layoutManager.findLastVisibleItemPosition();
                while (visibleItemCount <= lastItemCount) {
                    View view = layoutManager.findViewByPosition(visibleItemCount);
                    if (view != null && view.getTag() != null) {
                        // The cast relies on each row view's tag holding its
                        // DownloadingViewHolder.
                        DownloadingChapterAdapter.DownloadingViewHolder holder = (DownloadingChapterAdapter.DownloadingViewHolder)view.getTag();
                        if (holder != null) {
                            if (chapters.size() > 0 && currentUrl.equals(chapters.get(visibleItemCount).getUrl())) {
                                holder.updateProgress(progress);
                                break;
                            }
                        }
                    }

                    visibleItemCount++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updatePauseButton() {
        try {
            if (downloading) {
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.down_load_pause_round);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first or the icon would not appear.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                pauseAllButton.setText("全部暂停");
                pauseAllButton.setCompoundDrawables(drawable, null, null, null);
            } else {
                pauseAllButton.setText("继续下载");
                Drawable drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.down_load_round);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                pauseAllButton.setCompoundDrawables(drawable, null, null, null);
            }
            if (callback != null) {
                // The host receives 2 while downloading and 0 otherwise.
                callback.onCountChanged(downloading ? 2 : 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 切换下载的状态
    public void togglePause(){

        // Pausing re-queries the pending chapters, stops their downloads and stops the service.
        if (downloading) {
            List<ChapterListBean> dels = MyApplication.getInstance().getChapterListBeanDao().queryBuilder()
                    .where(ChapterListBeanDao.Properties.Path.isNull())
                    .orderAsc(ChapterListBeanDao.Properties.CurrentTime)
                    .list();
            DownLoadService.stopDownloads(dels);
            getActivity().stopService(new Intent(getActivity(), DownLoadService.class));
        } else {
            boolean netStatus =Util.getNetConnectState(getActivity());
            // Offline, it returns before the flag flips, so the button keeps its paused look.
            if(netStatus == false){
                ToastUtil.showLong("请检查网络！");
                return;
            }
            DownLoadService.startDownload(getActivity());
        }
        // Reached only after a stop, or after a start with a network; the button and the host
        // count follow the new value.
        downloading = !downloading;
        updatePauseButton();
    }


    /**
     * Implemented by the host activity; onAttach picks it up.
     */
    public interface OnCountChangedListener {

        void onCountChanged(int count);
    }


    @Override
    public void onItemClick(int position) {
        // A row click only re-runs updateViews, so the empty layout and buttons follow the list
        // size.
        updateViews();
    }

    @Override
    public void complete() {
        // what=1 goes to handler2, so the list change runs on the handler's looper thread rather
        // than on the caller's.
        Message message = new Message();
        message.what = 1;
        handler2.sendMessage(message);
    }

    @Override
    public void error() {
        // Only resets the flag and the button; the queue and the service are left as they are.
        downloading = false;
        updatePauseButton();
    }

    /**
     * what=0 carries a progress Float for updateProgress; what=1 means the chapter at the head of
     * the queue finished.
     */
    private Handler handler2 = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 0) {
                float progress = (float) message.obj;
                updateProgress(progress);
            } else if (message.what == 1) {
                if (chapters.size() > 0) {
                    // With one chapter left, finishing it empties the queue, so the host gets 0
                    // and an all-done toast. Example: a queue [A, B] shows A's title and leaves
                    // [B].
                    if (chapters.size() == 1) {
                        ToastUtil.showLong("已下载完全部");
                        if (callback != null) {
                            callback.onCountChanged(0);
                        }
                    } else {
                        ToastUtil.showLong("(" + chapters.get(0).getTitle() + ")下载完成");
                    }
                    // Index 0 is taken as the chapter that finished, matching the oldest-first
                    // order of the query.
                    chapters.remove(0);
                    adapter.notifyDataSetChanged();
                    updateViews();
                    return false;
                }
            }
            return false;
        }
    });

    @Override
    public void resultProgress(String url,float progress) {
        // currentUrl is written on the caller's thread before the message is queued, so
        // updateProgress compares rows with the newest url, not the url this message was made for.
        currentUrl = url;
        Message message = new Message();
        message.what = 0;
        // The float is autoboxed to a Float, which handler2 unboxes.
        message.obj = progress;
        handler2.sendMessage(message);
    }

    @Override
    public void initData() throws Exception {
        // Registered before loading, so reports from a service started by loadDownloadList reach
        // this fragment.
        ListenerManager.getInstance().setDownLoadPregress(this);
        loadDownloadList();
    }

    @Override
    public void initViews() throws Exception {
        refreshLayout = rootView.findViewById(R.id.twinklingRefreshLayout);
        recyclerView = rootView.findViewById(R.id.uRecyclerView);

        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        messageText = rootView.findViewById(R.id.message);
        deleteAllButton = rootView.findViewById(R.id.delete_all);
        pauseAllButton = rootView.findViewById(R.id.pause_all);
        // Both buttons route to this fragment's onClick override, which dispatches by view id.
        deleteAllButton.setOnClickListener(this);
        pauseAllButton.setOnClickListener(this);
        nullImage = rootView.findViewById(R.id.nullImg);


        messageText.setText("暂无下载任务");
        nullImage.setImageResource(R.mipmap.white_no_download_icon);

        // Pure scroll mode keeps only the overscroll bounce, with load-more turned off.
        refreshLayout.setFloatRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setPureScrollModeOn();
        adapter = new DownloadingChapterAdapter(getActivity(), chapters, this);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        updateViews();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView =inflater.inflate(R.layout.fragment_downloading_list, null);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, callback stays null and every count notify
        // is skipped.
        if (context instanceof OnCountChangedListener) {
            callback = (OnCountChangedListener) context;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if(vId == R.id.delete_all){
            showDeleteAllDialog();
        }else if(vId == R.id.pause_all){
            togglePause();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener stops ListenerManager from routing progress to a detached
        // fragment.
        callback = null;
        ListenerManager.getInstance().setDownLoadPregress(null);
    }
}
