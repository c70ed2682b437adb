/*
 * Hosts a detail page and a chapter page in one frame, showing one and hiding the other as the two
 * tabs are tapped. Both fragments are added once under the tags "detail" and "chapter", and are
 * reused when the fragment manager restores them; their first loads run in onPostCreate. The
 * activity registers as ListenerManager's PlayerButtonDetailShow so play-state changes reach both
 * pages. It also carries actions between the pages: start-play and open-chapters from the detail
 * page, and refresh-after-purchase from the chapter page.
 */
package com.syvitra.tingshushenqi.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.PlayerButtonDetailShow;
import com.syvitra.tingshushenqi.fragment.BookDetailChapterFragment;
import com.syvitra.tingshushenqi.fragment.BookDetailFragment;

/**
 * 书籍详情：“详情”（BookDetailFragment）和“节目”（BookDetailChapterFragment）两页，
 * book_id 为书籍 id，to_chapter 为 true 时先显示节目页。播放状态变化经 PlayerButtonDetailShow 传到两页。
 */
public class NewBookDetailsActivity extends BaseActivity implements BookDetailFragment.OnBookDetailActionListener,
        BookDetailChapterFragment.ChapterSelectListener, PlayerButtonDetailShow {

    private TextView detailTab, chapterTab;
    private BookDetailFragment detailFragment;
    private BookDetailChapterFragment chapterFragment;
    private int bookId;
    private boolean toChapter;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_new_book_details);
        bookId = getIntent().getIntExtra("book_id", 0);
        toChapter = getIntent().getBooleanExtra("to_chapter", false);
        detailTab = findViewById(R.id.detail_tab);
        chapterTab = findViewById(R.id.chapter_tab);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_book_detail))
                .setRightIcon(R.mipmap.share_icon).setRightIconVisible(true).setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is handled by the detail fragment.
                detailFragment.showShareDialog();
            }
        });
    }

    @Override
    public void initData() throws Exception {
        // After recreation the fragment manager already holds both pages under these tags, so
        // looking them up first avoids adding a second copy of each.
        detailFragment = (BookDetailFragment) getSupportFragmentManager().findFragmentByTag("detail");
        chapterFragment = (BookDetailChapterFragment) getSupportFragmentManager().findFragmentByTag("chapter");
        if (detailFragment == null || chapterFragment == null) {
            detailFragment = BookDetailFragment.newInstance(bookId);
            chapterFragment = BookDetailChapterFragment.newInstance(bookId);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frameLayout, detailFragment, "detail")
                    .add(R.id.frameLayout, chapterFragment, "chapter")
                    .commit();
        }
        // Both fragments share one frame, so this leaves exactly one of them visible.
        showPage(toChapter ? 1 : 0);
        // Registered only after both fragment fields are set, because onShow uses both.
        ListenerManager.getInstance().setPlayerButtonDetailShow(this);
    }

    @Override
    public void initListener() throws Exception {
        detailTab.setOnClickListener(this);
        chapterTab.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    /**
     * 两页在 onStart 中随 Activity 创建完成，此后再请求详情
     */
    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Both loads are requested every time the activity is created, including after recreation.
        detailFragment.loadDetail();
        chapterFragment.requestBookDetail();
    }

    /**
     * 0 详情，1 节目
     */
    private void showPage(int page) {
        Fragment show = page == 0 ? detailFragment : chapterFragment;
        Fragment hide = page == 0 ? chapterFragment : detailFragment;
        // Hiding the other page instead of replacing it keeps both fragments and their loaded data
        // alive while the user switches tabs.
        getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
        detailTab.setSelected(page == 0);
        chapterTab.setSelected(page == 1);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.detail_tab:
                showPage(0);
                break;
            case R.id.chapter_tab:
                showPage(1);
                break;
        }
    }

    /**
     * 详情页按钮：1 开始播放（带上收藏状态），0 打开节目页
     */
    @Override
    public void onBookDetailAction(int action, boolean isCollected) {
        // Action 1 only passes the collect state to the chapter page, and every other value
        // switches to the chapter tab.
        if (action == 1) {
            chapterFragment.updateCollectState(isCollected);
        } else {
            showPage(1);
        }
    }

    @Override
    public void onChapterSelected(int start, boolean reverse) {
    }

    /**
     * 购买章节后重新加载章节
     */
    @Override
    public void onRefreshChapter() {
        chapterFragment.requestBookDetail();
    }

    /**
     * 播放的章节或状态变化：更新详情页的章节预览、收藏状态和节目页的播放位置
     */
    @Override
    public void onShow(int chapterId, boolean isPlaying, int position, boolean isCollect) {
        // The position parameter is not used. Both pages receive 0 for their extra int argument.
        detailFragment.refreshState(chapterId, 0, isPlaying, isCollect);
        chapterFragment.scrollToChapter(chapterId, isPlaying, 0);
    }

    /**
     * 播放页回到详情：同步收藏状态
     */
    @Override
    public void onResultStatus(boolean isCollect, boolean isFree) {
        // isFree is not used, so only the collect state reaches the detail page.
        detailFragment.updateCollectState(isCollect);
    }

    @Override
    protected void onDestroy() {
        // Unregisters only if this activity still holds the slot, so a newer details screen that
        // took it over keeps it.
        if (ListenerManager.getInstance().getPlayerButtonDetailShow() == this) {
            ListenerManager.getInstance().setPlayerButtonDetailShow(null);
        }
        super.onDestroy();
    }
}
