/*
 * Lets the user pick chapters of one book and queue them for download. The chapter list comes from
 * a passed DetailBean or, failing that, from a "detail" request whose reply arrives in
 * handleActionSuccess; showChapters then marks the chapters already in the chapter table. Taps go
 * through onChapterClick, which toggles positions in checkedMap and refreshes the button count.
 * startDownload writes the checked chapters to the database with an empty path and starts
 * DownLoadService. chapters and checkedMap are handed to the adapter once and then changed in
 * place, each change followed by a notify call.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.DownloadChapterAdapter;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.download.DownLoadService;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择章节下载（book_id，已有详情时为 detail_bean）：勾选可下载的章节（免费、已购买或会员），
 * 点下载后章节记入下载队列（数据库中 path 为空的章节）并启动下载服务。
 */
public class DownLoadActivity extends BaseActivity implements DownloadChapterAdapter.OnChapterClickListener {

    private int bookId;
    private DetailBean detail;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private TextView downloadButton;
    /**
     * Filled only by showChapters; the positions in checkedMap index into this list.
     */
    private List<ChapterListBean> chapters = new ArrayList<>();
    /**
     * Maps a position to its checked flag; unticking leaves a false entry rather than removing the
     * key, so counts must read the values.
     */
    private HashMap<Integer, Boolean> checkedMap = new HashMap<>();
    private DownloadChapterAdapter adapter;
    private TitleBarBuilder titleBar;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        // Without the extra the id is 0, which then goes into both the request and the database
        // query.
        bookId = getIntent().getIntExtra("book_id", 0);
        detail = (DetailBean) getIntent().getSerializableExtra("detail_bean");
        recyclerView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
        downloadButton = findViewById(R.id.bottom_button);
        downloadButton.setVisibility(View.VISIBLE);
        titleBar = new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_select_download));
    }

    @Override
    public void initData() throws Exception {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DownloadChapterAdapter(this, bookId, chapters, checkedMap, this);
        recyclerView.setAdapter(adapter);
        // Shows a zero count before any chapters load.
        updateButton();
        // A passed bean with a chapter list skips the network; a bean without a list is fetched
        // again by id.
        if (detail != null && detail.getChapterList() != null) {
            showChapters();
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("id", bookId + "");
            showLoadingDialog();
            new OKhttpRequest(this).get(DetailBean.class, "detail", ApiUrls.content, params);
        }
    }

    @Override
    public void initListener() throws Exception {
        downloadButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        dismissDialog();
        // Only the "detail" reply is used; errors and other actions just close the loading dialog.
        if ("detail".equals(action) && data != null) {
            detail = (DetailBean) data;
            showChapters();
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        dismissDialog();
    }

    /**
     * 列出章节，已在下载记录中的章节标为已下载（带上本地路径）
     */
    private void showChapters() {
        titleBar.setTitle(detail.getBook_title());
        chapters.clear();
        if (detail.getChapterList() != null) {
            chapters.addAll(detail.getChapterList());
        }
        // Takes every stored chapter row of this book, finished or still queued with a null path,
        // so both kinds show as downloaded.
        List<ChapterListBean> saved = MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.BookId.eq(bookId)).list();
        for (ChapterListBean chapter : chapters) {
            for (ChapterListBean savedChapter : saved) {
                // Compares chapter_id for every pair: 120 chapters against 5 saved rows make 600
                // comparisons.
                if (savedChapter.getChapter_id() == chapter.getChapter_id()) {
                    chapter.setIs_downLoad(true);
                    chapter.setPath(savedChapter.getPath());
                }
            }
        }
        adapter.notifyDataSetChanged();
        // The empty text shows when the detail carries no chapters.
        emptyText.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 会员、免费章节或已购买的章节才能下载
     */
    private boolean canDownload(ChapterListBean chapter) {
        // A chapter is downloadable when a logged-in user's vip_end_time is true, when it is not a
        // VIP chapter, or when it is paid. A VIP chapter with is_pay false, opened by a guest,
        // fails all three and gets the toast.
        return (AppUtils.isLogin() && UserInfo.getInstance().getVip_end_time())
                || !chapter.getIs_vipB() || chapter.getIs_payB();
    }

    @Override
    public void onChapterClick(int position) {
        ChapterListBean chapter = chapters.get(position);
        // Taps on downloaded or queued chapters return here, so they cannot be checked.
        if (chapter.getIs_downLoad()) {
            return;
        }
        if (!canDownload(chapter)) {
            ToastUtil.showShort("购买后才能下载");
            return;
        }
        Boolean checked = checkedMap.get(position);
        // A missing entry counts as unchecked, so the first tap sets true and the next one sets
        // false.
        checkedMap.put(position, checked == null || !checked);
        adapter.notifyItemChanged(position);
        updateButton();
    }

    private int checkedCount() {
        int count = 0;
        for (Boolean checked : checkedMap.values()) {
            if (checked != null && checked) {
                count++;
            }
        }
        return count;
    }

    private void updateButton() {
        // With two ticked chapters, the download label is followed by "(2)".
        downloadButton.setText(getString(R.string.screens_download) + "(" + checkedCount() + ")");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.bottom_button) {
            startDownload();
        }
    }

    /**
     * 勾选的章节写入下载队列，书籍写入下载记录，然后启动下载服务
     */
    private void startDownload() {
        // This also guards the later use of detail: chapters exist only after detail was set, so a
        // nonzero count means detail is non-null.
        if (checkedCount() == 0) {
            ToastUtil.showShort("请选择要下载的章节");
            return;
        }
        // The book row is written only once, keyed by bookId; total_chapter is the size of the
        // list shown now.
        if (MyApplication.getDaoSession().getDetailBeanDao().load((long) bookId) == null) {
            detail.setId(bookId);
            detail.setTotal_chapter(chapters.size());
            MyApplication.getDaoSession().getDetailBeanDao().insertOrReplace(detail);
        }
        // wall-clock ms, which BookDetailChapterFragment's 5-day check compares across reboots;
        // one apart, so that the queue keeps this order
        long queued = System.currentTimeMillis();
        for (Integer position : checkedMap.keySet()) {
            // False entries left by unticking must be skipped.
            if (!checkedMap.get(position)) {
                continue;
            }
            ChapterListBean chapter = chapters.get(position);
            chapter.setBook_id(bookId);
            // 数据库不存 content_key：存解密后的地址，下载服务读出的行才能直接用
            chapter.setUrl(chapter.getUrl());
            chapter.setIs_downLoad(true);
            // A null path is what marks the row as queued rather than finished.
            chapter.setPath(null);
            chapter.setCurrentTime(queued++);
            MyApplication.getDaoSession().getChapterListBeanDao().insertOrReplace(chapter);
        }
        // The queued chapters are now flagged as downloaded and ignore taps, so clearing here is
        // the only way their ticks go away.
        checkedMap.clear();
        adapter.notifyDataSetChanged();
        updateButton();
        // Started after all rows are written, so the service sees the whole batch.
        DownLoadService.startDownload(this);
        ToastUtil.showShort("已加入下载列表");
    }
}
