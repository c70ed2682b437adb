/*
 * Robolectric tests drive the collection tab through a device helper and check both the rows on
 * screen and the server's collect list. Each test logs in and collects books 1 and 2 through
 * server calls, then starts the app and opens the tab, so the list begins with two rows. The tests
 * then use a row's menu, pull to refresh, or clear all, and compare the screen texts with the
 * server's reply.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AccountRoutes;

/** The collect tab's list of collected books (星海远航 is book 1, 城南旧事录 book 2). */
public class CollectionFragmentTest extends AppTest {

    /**
     * Books are collected before the app starts, so the tab's first load already sees both. The
     * token is returned for later server checks.
     */
    private String openWithTwoBooks() throws Exception {
        String token = login();
        call("voiced_addCollect", "book_id=1", token);
        call("voiced_addCollect", "book_id=2", token);
        startAgreed();
        device.tap("收藏");
        device.settle();
        return token;
    }

    private void tapMenuOfRow(int row) {
        RecyclerView list = (RecyclerView) device.find("recycleView");
        list.getChildAt(row).findViewById(R.id.menu_button).performClick();
    }

    @Test
    public void twoCollectedBooksShowAndDeletingOneRemovesIt() throws Exception {
        String token = openWithTwoBooks();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("城南旧事录", "星海远航")));

        // Row 0 holds 城南旧事录, the book collected last, so deleting it must leave only 星海远航.
        tapMenuOfRow(0);
        device.settle();
        device.tap("删除");
        device.settle();
        assertFalse(device.texts().contains("城南旧事录"));
        assertTrue(device.texts().contains("星海远航"));
        assertFalse(call("voiced_getCollect", "", token).contains("城南旧事录"));
    }

    @Test
    public void aPullThatFailsLetsTheNextPullAskAgain() throws Exception {
        openWithTwoBooks();
        // With tokens expired the next refresh fails. The request count taken after it proves a
        // second pull still reaches the server.
        AccountRoutes.expireTokens();
        device.pull("twinklingRefreshLayout");
        device.settle();
        int requests = AccountRoutes.requestsSoFar();
        device.pull("twinklingRefreshLayout");
        device.settle();
        assertTrue(AccountRoutes.requestsSoFar() > requests);
    }

    @Test
    public void setTopMovesTheBookFirstHereAndOnTheServer() throws Exception {
        String token = openWithTwoBooks();
        List<String> before = device.texts();
        assertTrue(before.indexOf("城南旧事录") < before.indexOf("星海远航"));

        // Row 1 is 星海远航, and setting it on top must move it above 城南旧事录 in both orders.
        tapMenuOfRow(1);
        device.settle();
        device.tap("置顶");
        device.settle();
        List<String> after = device.texts();
        assertTrue(after.indexOf("星海远航") < after.indexOf("城南旧事录"));
        String server = call("voiced_getCollect", "", token);
        assertTrue(server.indexOf("星海远航") < server.indexOf("城南旧事录"));
    }

    @Test
    public void clearingAllLeavesTheEmptyListWithItsMessage() throws Exception {
        String token = openWithTwoBooks();
        assertFalse(device.texts().contains("暂无收藏记录"));
        device.tap("播放历史");
        device.settle();
        device.back();
        device.settle();

        device.tap("清空");
        device.settle();
        device.tap("确定");
        device.settle();
        assertTrue(device.texts().contains("暂无收藏记录"));
        assertFalse(device.texts().contains("星海远航"));
        assertEquals(0, new org.json.JSONObject(call("voiced_getCollect", "", token)).getJSONArray("list").length());

        // A second clear on the now empty list is expected to show only a toast with the empty
        // message.
        device.tap("清空");
        device.settle();
        assertEquals("暂无收藏记录", ShadowToast.getTextOfLatestToast());
    }
}
