/*
 * Checks the listening history screen, reached from the 收藏 tab's 播放历史, in three cases. These are a
 * signed-in user's book history added through the API, a signed-in user's station history, and a
 * logged-out user's history kept in the local database. Clearing or deleting must empty the screen
 * and also the server or database behind it.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.HistoryActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.utils.PlayerUtils;

import org.json.JSONObject;
import org.junit.Test;

import java.net.URLEncoder;

/** The listening history, opened from the collect tab's 播放历史. */
public class HistoryFragmentTest extends AppTest {

    /**
     * The shared route to the history screen; it asserts the screen is on top so each test starts
     * from the list.
     */
    private void openHistory() throws Exception {
        startAgreed();
        device.tap("收藏");
        device.settle();
        device.tap("播放历史");
        device.settle();
        assertTrue(device.top() instanceof HistoryActivity);
    }

    @Test
    public void clearingTheHistoryEmptiesItHereAndOnTheServer() throws Exception {
        String token = login();
        // Each entry is the JSON the history API takes: a book, a chapter and a duration.
        for (String content : new String[]{"{\"book_id\":1,\"chapter_id\":1003,\"duration\":30}", "{\"book_id\":2,\"chapter_id\":2001,\"duration\":30}"}) {
            // The JSON is URL-encoded because it travels as a form value.
            call("voiced_addHistory", "content=" + URLEncoder.encode(content, "UTF-8"), token);
        }
        openHistory();
        // Chapter 1003 of book 1 shows as the 最近收听 line for 第3集.
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("星海远航", "城南旧事录", "最近收听：第3集 星海远航")));

        device.tap("清空");
        device.settle();
        device.tap("确定");
        device.settle();
        assertTrue(device.texts().contains("暂无历史记录"));
        assertFalse(device.texts().contains("星海远航"));
        // The server's history list is empty too, not just the screen.
        assertEquals(0, new JSONObject(call("voiced_getHistory", "", token)).getJSONArray("list").length());
    }

    @Test
    public void clearingAHistoryOfStationsOnlyEmptiesIt() throws Exception {
        String token = login();
        // Station 102 is listed as 故事广播.
        call("voicedradio_addHistory", "content=" + URLEncoder.encode("{\"radio_id\":102}", "UTF-8"), token);
        openHistory();
        assertTrue(device.texts().contains("故事广播"));

        device.tap("清空");
        device.settle();
        device.tap("确定");
        device.settle();
        assertTrue(device.texts().contains("暂无历史记录"));
        assertFalse(device.texts().contains("故事广播"));
    }

    @Test
    public void aBookPlayedLoggedOutShowsFromTheDatabaseAndDeletesThere() throws Exception {
        DetailBean book = new DetailBean();
        book.setBook_id(1);
        book.setBook_title("星海远航");
        ChapterListBean chapter = new ChapterListBean();
        chapter.setId(1002);
        chapter.setTitle("第2集 星海远航");
        // No login happens in this test, so the screen can only show this row from the local
        // database.
        PlayerUtils.saveHistoryDB(book, chapter, 30000, 30);
        openHistory();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("星海远航", "最近收听：第2集 星海远航")));

        device.tap("del");
        device.settle();
        assertTrue(device.texts().contains("暂无历史记录"));
        // Deleting the single entry also leaves the database query with no rows.
        assertTrue(PlayerUtils.QueryHistoryDB().isEmpty());
    }
}
