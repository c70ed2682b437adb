/*
 * Opens book pages through the search box or the home tab and checks what BookDetailFragment and
 * BookDetailChapterFragment show. The tests cover the address refresh of queued chapters by age,
 * range tabs of 50 chapters, and survival of a recreation from saved state. They also cover
 * commenting and collecting as a logged-in demo user. openBook reuses an open search page rather
 * than searching again.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.activity.NewBookDetailsActivity;
import com.syvitra.tingshushenqi.activity.SearchActivity;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.greendao.ChapterListBeanDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Book details (NewBookDetailsActivity with BookDetailFragment and BookDetailChapterFragment), opened
 * from a home tab page or a search result row, for the seed's books 都市修仙传 (120 chapters) and 夜行出租车, which have no
 * comments.
 */
public class BookDetailFragmentTest extends AppTest {

    /** Opens a book from its row in the result of a search for a word of its title (home tab's search box). */
    private void openBook(String word, String title) throws Exception {
        // On a search page already, the title is tapped from the current results.
        if (!(device.top() instanceof SearchActivity)) {
            device.tap("searchLayout");
            device.settle();
            device.type("search_edit", word);
            device.tap("search_button");
            device.settle();
        }
        device.tap(title);
        device.settle();
        assertTrue(device.top() instanceof NewBookDetailsActivity);
    }

    @Test
    public void aQueuedChapterTakesTheNewAddressOnceItWasQueuedFiveDaysAgo() throws Exception {
        ChapterListBeanDao chapters = MyApplication.getDaoSession().getChapterListBeanDao();
        // Seeds two queued rows of book 2, one 6 days and one 1 day old, with ids 2006 and 2001
        // equal to their chapter ids.
        for (int days : new int[]{6, 1}) {
            ChapterListBean chapter = new ChapterListBean();
            chapter.setId(2000 + days);
            chapter.setChapter_id(2000 + days);
            chapter.setBook_id(2);
            chapter.setUrl("old");
            // 6 days is 6 × 24 × 3600 = 518,400 s, then × 1000L = 518,400,000 ms before now.
            chapter.setCurrentTime(System.currentTimeMillis() - days * 24 * 3600 * 1000L);
            chapters.insert(chapter);
        }
        startAgreed();
        // Opening 城南旧事录 is expected to refresh book 2's queue.
        openBook("城南", "城南旧事录");
        // The row older than five days gets a new address, while the 1-day-old row keeps "old".
        assertNotEquals("old", chapters.load(2006L).getUrl());
        assertEquals("old", chapters.load(2001L).getUrl());
    }

    @Test
    public void aSeededBookOpenedFromTheHomeTabShowsItsInformationAndItsChaptersByRange() throws Exception {
        startAgreed();
        device.tap("有声小说");
        device.settle();
        device.tap("都市修仙传");
        device.settle();
        assertTrue(device.top() instanceof NewBookDetailsActivity);
        // 已连载120集 and the first chapter row come from the seed's 120 chapters.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("都市修仙传", "已连载120集", "播音：晨风", "第1集 都市修仙传")));

        device.tap("节目");
        device.settle();
        assertTrue(device.texts().contains("共120集"));
        device.tap("选集");
        device.settle();
        // 120 chapters in ranges of 50 give 1-50, 51-100 and 101-120.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("1-50", "51-100", "101-120")));
        device.tap("101-120");
        device.settle();
        assertTrue(device.texts().contains("第101集 都市修仙传"));
        // Choosing a range replaces the list instead of appending to it.
        assertFalse(device.texts().contains("第1集 都市修仙传"));
    }

    @Test
    public void aBooksDetailsStayFilledWhenTheScreenIsRecreated() throws Exception {
        startAgreed();
        openBook("修仙", "都市修仙传");
        // as on a rotation: the screen is saved, destroyed and made again from the saved state
        ActivityController<? extends Activity> shown = device.stack.pop();
        Bundle state = new Bundle();
        shown.saveInstanceState(state).pause().stop().destroy();
        // Uses the same intent plus the saved bundle, as the system does when it recreates a page.
        device.stack.push(Robolectric.buildActivity(NewBookDetailsActivity.class, shown.getIntent()).setup(state));
        device.settle();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("都市修仙传", "已连载120集", "第1集 都市修仙传")));
        // Restored fragments must not be added again, so one BookDetailFragment remains.
        assertEquals(1, ((NewBookDetailsActivity) device.top()).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof BookDetailFragment).count());
    }

    @Test
    public void aNewCommentIsListed() throws Exception {
        // The token is stored before the start, so the page opens signed in.
        login();
        startAgreed();
        openBook("修仙", "都市修仙传");
        device.tap("写评论");
        device.settle();
        device.type("comment_edit", "白天上班夜里修仙，太好听了");
        device.tap("发送");
        device.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // Swipes the detail scroll view by -600 to bring the comments into view.
        device.swipe("i8_detail_scroll", -600);
        device.settle();
        // 听友10001 is the demo user's name, shown on the new comment.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("最新评论", "听友10001", "白天上班夜里修仙，太好听了")));
    }

    @Test
    public void aTooShortCommentIsNotSent() throws Exception {
        login();
        startAgreed();
        openBook("出租车", "夜行出租车");
        device.tap("写评论");
        device.settle();
        device.type("comment_edit", "好书");
        device.tap("发送");
        device.settle();
        // A two-character comment is refused.
        assertEquals("写的太少啦", ShadowToast.getTextOfLatestToast());
        // The text stays in the box for editing.
        assertTrue(device.texts().contains("好书"));
        // back closes the comment input.
        device.back();
        device.swipe("i8_detail_scroll", -600);
        device.settle();
        // 夜行出租车 has no comments, so the empty text shows.
        assertTrue(device.texts().contains("还没有任何人评论哦"));
    }

    @Test
    public void aBookCollectedOnItsPageShowsOnTheCollectTabAndIsUncollected() throws Exception {
        login();
        startAgreed();
        openBook("修仙", "都市修仙传");
        device.tap("收藏");
        device.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        device.back();
        device.settle();
        // Two backs return from the details page, then the search page, to the main page, whose 收藏
        // tab lists collected books.
        device.back();
        device.settle();
        device.tap("收藏");
        device.settle();
        assertTrue(device.texts().contains("都市修仙传"));

        device.tap("都市修仙传");
        device.settle();
        assertTrue(device.top() instanceof NewBookDetailsActivity);
        // On a collected book the button reads 已收藏, and tapping it uncollects the book.
        device.tap("已收藏");
        device.settle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        device.back();
        device.settle();
        device.tap("都市修仙传");
        device.settle();
        // A fresh page shows the button as 收藏 again.
        assertTrue(device.texts().contains("收藏"));
        assertFalse(device.texts().contains("已收藏"));
    }
}
