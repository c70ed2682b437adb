/*
 * Builds the player pager from the launching intent. A radio station gets a single PlayerFragment2
 * page. Anything else gets a PlayerFragment page followed by a BookCommentFragment page. The
 * public methods let the fragments drive the activity: they update the comment page's title,
 * return to the player page, share through the player fragment, or close the screen.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.fragment.BookCommentFragment;
import com.syvitra.tingshushenqi.fragment.PlayerFragment;
import com.syvitra.tingshushenqi.fragment.PlayerFragment2;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放页：book_name 为 "RadioStation" 时是电台播放（PlayerFragment2），否则是书籍播放
 * （PlayerFragment），书籍播放页向左滑是这本书的评论（BookCommentFragment）。
 */
public class MyPlayerActivity extends BaseActivity {

    public static final String RADIO_STATION = "RadioStation";

    private ViewPager viewPager;
    /**
     * Both stay null for radio playback, which is why the methods that use them check for null
     * first.
     */
    private PlayerFragment playerFragment;
    private BookCommentFragment commentFragment;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_my_player);
        viewPager = findViewById(R.id.player_view_pager);
    }

    @Override
    public void initData() throws Exception {
        Intent intent = getIntent();
        String bookName = intent.getStringExtra("book_name");
        int bookId = intent.getIntExtra("book_id", 0);
        // Missing ids default to 0.
        int chapterId = intent.getIntExtra("chapter_id", 0);
        List<Fragment> fragments = new ArrayList<>();
        if (RADIO_STATION.equals(bookName)) {
            // The radio page gets the name, both ids and the type extra. The book-only extras are
            // not read.
            fragments.add(PlayerFragment2.newInstance(bookName, bookId, chapterId, intent.getStringExtra("type")));
        } else {
            // The player page gets the list position, the resume position, the serialized
            // DetailBean and the reset flag from the intent. Absent ints default to 0 and an
            // absent player_data is null.
            playerFragment = PlayerFragment.newInstance(bookId, chapterId,
                    intent.getIntExtra("position", 0),
                    intent.getIntExtra("currentPosition", 0),
                    (com.syvitra.tingshushenqi.bean.DetailBean) intent.getSerializableExtra("player_data"),
                    intent.getIntExtra("reset_play", 0));
            // 没有书籍 id 时打开的是正在播放的书
            commentFragment = BookCommentFragment.newInstance(bookId != 0 ? bookId
                    : PreferenceHelper.getInt(PreferenceHelper.NOW_BOOID, 0));
            // Page order fixes the indexes, with the player at 0 and comments at 1, and goBack
            // relies on this.
            fragments.add(playerFragment);
            fragments.add(commentFragment);
        }
        viewPager.setAdapter(new FragmentPageAdapter(getSupportFragmentManager(), fragments));
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    /**
     * 播放信息变化时更新评论页标题：书名、章节名和播放状态
     */
    public void updatePlayInfo(String bookTitle, String chapterTitle, boolean isPlaying) {
        if (commentFragment != null) {
            commentFragment.updateTitle(bookTitle, chapterTitle, isPlaying);
        }
    }

    /**
     * 评论页返回播放页
     */
    public void goBack() {
        // Index 0 is the player page for books and the only page for radio.
        viewPager.setCurrentItem(0);
    }

    /**
     * 评论页标题栏右侧按钮：分享这本书
     */
    public void onTitleRightClick() {
        if (playerFragment != null) {
            playerFragment.shareBook();
        }
    }

    /**
     * 关闭书籍播放页
     */
    public void closePlayer() {
        finish();
    }

    /**
     * 关闭电台播放页
     */
    public void exitPlayer() {
        finish();
    }
}
