package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.NewBookDetailsActivity;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Book details (NewBookDetailsActivity with BookDetailFragment and BookDetailChapterFragment), opened
 * as every book row opens it, against the seed's books 12 (都市修仙传, 120 chapters) and 10, which have no
 * comments.
 */
public class BookDetailFragmentTest extends AppTest {

    private void openBook(int id) throws Exception {
        ActivityUtil.toBookDetailsActivity(device.top(), id);
        device.settle();
        assertTrue(device.top() instanceof NewBookDetailsActivity);
    }

    @Test
    public void aSeededBookShowsItsInformationAndItsChaptersByRange() throws Exception {
        startAgreed();
        openBook(12);
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("都市修仙传", "已连载120集", "播音：晨风", "第1集 都市修仙传")));

        device.tap("节目");
        device.settle();
        assertTrue(device.texts().contains("共120集"));
        device.tap("选集");
        device.settle();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("1-50", "51-100", "101-120")));
        device.tap("101-120");
        device.settle();
        assertTrue(device.texts().contains("第101集 都市修仙传"));
        assertFalse(device.texts().contains("第1集 都市修仙传"));
    }

    @Test
    public void aNewCommentIsListed() throws Exception {
        signIn("13800000001", "123456");
        startAgreed();
        openBook(12);
        device.tap("写评论");
        device.settle();
        device.type("comment_edit", "白天上班夜里修仙，太好听了");
        device.tap("发送");
        device.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        device.swipe("i8_detail_scroll", -600);
        device.settle();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("最新评论", "星河听友", "白天上班夜里修仙，太好听了")));
    }

    @Test
    public void aTooShortCommentIsNotSent() throws Exception {
        signIn("13800000001", "123456");
        startAgreed();
        openBook(10);
        device.tap("写评论");
        device.settle();
        device.type("comment_edit", "好书");
        device.tap("发送");
        device.settle();
        assertEquals("写的太少啦", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("好书"));
        device.back();
        device.swipe("i8_detail_scroll", -600);
        device.settle();
        assertTrue(device.texts().contains("还没有任何人评论哦"));
    }

    @Test
    public void collectingAndUncollectingIsKeptByTheServer() throws Exception {
        signIn("13800000001", "123456");
        startAgreed();
        openBook(12);
        device.tap("收藏");
        device.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        device.back();
        device.settle();
        openBook(12);
        assertTrue(device.texts().contains("已收藏"));

        device.tap("已收藏");
        device.settle();
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        device.back();
        device.settle();
        openBook(12);
        assertTrue(device.texts().contains("收藏"));
        assertFalse(device.texts().contains("已收藏"));
    }
}
