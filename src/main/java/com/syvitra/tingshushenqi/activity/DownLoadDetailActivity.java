/*
 * Lists the downloaded chapters of one book, read from the local greenDAO tables by book_id, and
 * lets the user play or delete them. The chapter list is a single ArrayList shared with
 * ChapterAdapter, and loadChapters refills it in place at startup and after each deletion. The
 * book's DetailBean, loaded once by primary key, supplies the title, the player data and the
 * download totals that deletions keep in step.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.ChapterAdapter;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 一本书已下载的章节（book_id）：点击播放本地文件，删除按钮删除章节文件和记录
 */
public class DownLoadDetailActivity extends BaseActivity implements ChapterAdapter.ChapterActionListener {

    private int bookId;
    private DetailBean detail;
    private RecyclerView recyclerView;
    private TextView emptyText;
    private List<ChapterListBean> chapters = new ArrayList<>();
    /**
     * Checked state per list position, shared with the adapter and updated by
     * onItemCheckedChanged.
     */
    private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private ChapterAdapter adapter;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_list);
        bookId = getIntent().getIntExtra("book_id", 0);
        recyclerView = findViewById(R.id.list);
        emptyText = findViewById(R.id.empty_text);
        // Loaded by primary key; a book with no stored record gives null and an empty title.
        detail = MyApplication.getDaoSession().getDetailBeanDao().load((long) bookId);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(detail != null ? detail.getBook_title() : "");
    }

    @Override
    public void initData() throws Exception {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ChapterAdapter(this, bookId, chapters, checkedStates, this);
        recyclerView.setAdapter(adapter);
        loadChapters();
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    private void loadChapters() {
        // Cleared and refilled rather than replaced, because the adapter holds this same list.
        chapters.clear();
        // Only rows of this book with a non-null path, meaning downloaded chapters, sorted by Sort
        // ascending.
        chapters.addAll(MyApplication.getDaoSession().getChapterListBeanDao().queryBuilder()
                .where(ChapterListBeanDao.Properties.BookId.eq(bookId), ChapterListBeanDao.Properties.Path.isNotNull())
                .orderAsc(ChapterListBeanDao.Properties.Sort).list());
        adapter.notifyDataSetChanged();
        emptyText.setVisibility(chapters.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * 播放已下载的章节：本书和已下载的章节（带本地路径）作为播放数据交给播放页，音频从文件播放
     */
    @Override
    public void onItemClick(int position) {
        // Without a stored record a blank DetailBean is sent, so the player gets no book title.
        DetailBean book = detail != null ? detail : new DetailBean();
        // The book carries only the downloaded chapters, in the same order as the list, so
        // position indexes it directly.
        book.setChapterList(new ArrayList<>(chapters));
        Intent intent = new Intent(this, MyPlayerActivity.class);
        intent.putExtra("book_name", book.getBook_title());
        intent.putExtra("book_id", bookId);
        intent.putExtra("chapter_id", (int) chapters.get(position).getChapter_id());
        intent.putExtra("position", position);
        intent.putExtra("reset_play", 1);
        intent.putExtra("player_data", book);
        startActivity(intent);
    }

    @Override
    public void onItemCheckedChanged(int position, boolean checked) {
        checkedStates.put(position, checked);
        adapter.notifyItemChanged(position);
    }

    /**
     * 删除章节：文件、数据库记录，并更新书籍的已下载章节数和大小
     */
    @Override
    public void onItemDelete(int position) {
        ChapterListBean chapter = chapters.get(position);
        if (!TextUtils.isEmpty(chapter.getPath())) {
            new File(chapter.getPath()).delete();
        }
        MyApplication.getDaoSession().getChapterListBeanDao().delete(chapter);
        if (detail != null) {
            // Clamped at zero, e.g. a count of 0 stays 0 instead of becoming -1, while a count of
            // 3 becomes 2.
            detail.setTotal_down_chapter(Math.max(0, detail.getTotal_down_chapter() - 1));
            // The total size drops by this chapter's file_size and is also floored at zero.
            detail.setTotal_down_size(Math.max(0, detail.getTotal_down_size() - chapter.getFile_size()));
            MyApplication.getDaoSession().getDetailBeanDao().update(detail);
        }
        // Reloads from the database so the list, adapter and empty text reflect the deletion.
        loadChapters();
    }
}
