/*
 * Exercises the home screen's recommend page, a tag page and the find tab's rankings against the
 * seeded catalogue, mostly by checking the order in which titles appear among the visible texts.
 * assertInOrder compares the first positions of titles in the screen's text list. listOf climbs
 * from a title to its RecyclerView, so the adapter's item count can be read for paging and
 * filtering.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.NewBookDetailsActivity;
import com.syvitra.tingshushenqi.activity.RecommendActivity2;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

public class HomeFragmentTest extends AppTest {

    /** The titles are all on the screen, in this order. */
    private void assertInOrder(String... titles) {
        List<String> texts = device.texts();
        int last = -1;
        for (String t : titles) {
            // indexOf gives the first occurrence, or -1 when the title is missing; last starts at
            // -1, so a missing title fails at once. With texts [A, B] and titles A, B, the
            // positions are 0 > -1 and then 1 > 0.
            int at = texts.indexOf(t);
            assertTrue(t + " after " + last + " in " + texts, at > last);
            last = at;
        }
    }

    private RecyclerView listOf(String title) {
        // This climbs until the view itself is the RecyclerView, so it returns the list, not a
        // row.
        View v = device.find(title);
        while (!(v instanceof RecyclerView)) v = (View) v.getParent();
        return (RecyclerView) v;
    }

    @Test
    public void theRecommendPageShowsTheSectionsTheirMoreListsAndBooks() throws Exception {
        startAgreed();
        assertInOrder("精选", "有声小说", "相声评书", "儿童", "完结", "免费", "今日推荐", "城南旧事录", "雾岛疑案", "大家都在听");

        // The tapped "更多" must open RecommendActivity2, whose list starts with the same books as
        // 今日推荐.
        device.tap("更多");
        device.settle();
        assertTrue(device.top() instanceof RecommendActivity2);
        assertInOrder("今日推荐", "城南旧事录", "雾岛疑案", "锦绣长安");
        device.back();
        device.settle();

        // "换一换" shows the section's next books
        device.swipe("uRecyclerView", -900);
        device.settle();
        // After the -900 swipe, the 大家都在听 section must show its first three books followed by its
        // "换一换" button.
        assertInOrder("大家都在听", "星海远航", "长河纪事", "回到宋朝开书铺", "换一换");
        device.tap("换一换");
        device.settle();
        assertInOrder("小熊的森林", "雾岛疑案", "笑谈三国", "换一换");

        device.tap("笑谈三国");
        device.settle();
        assertTrue(device.top() instanceof NewBookDetailsActivity);
        // The tapped book's id, 9, must arrive as the book_id extra; 0 is only the default for a
        // missing extra.
        assertEquals(9, device.top().getIntent().getIntExtra("book_id", 0));
    }

    @Test
    public void aTagPageLoadsMoreAndRefreshesBackToItsFirstPage() throws Exception {
        startAgreed();
        device.tap("有声小说");
        device.settle();
        assertInOrder("星海远航", "晚风与你", "都市修仙传");
        RecyclerView list = listOf("星海远航");
        // The first page holds 8 books; two upward swipes then load one more, which makes 9.
        assertEquals(8, list.getAdapter().getItemCount());

        device.swipe("uRecyclerView", -800);
        device.settle();
        device.swipe("uRecyclerView", -800);
        device.settle();
        assertEquals(9, list.getAdapter().getItemCount());

        // back to the top, then pulling down refreshes: the first page again
        device.swipe("uRecyclerView", 800);
        device.settle();
        device.swipe("uRecyclerView", 800);
        device.settle();
        device.swipe("uRecyclerView", 400);
        device.settle();
        // After the refresh the extra item is gone and the list is the 8-book first page again.
        assertEquals(8, list.getAdapter().getItemCount());
        assertInOrder("星海远航", "晚风与你");
    }

    @Test
    public void aTagPagesTypeFilterListsOnlyThatTypesBooks() throws Exception {
        startAgreed();
        device.tap("有声小说");
        device.settle();
        RecyclerView list = listOf("星海远航");
        // "twoText" opens the type filter, and choosing 悬疑 must narrow the list to its 2 books.
        device.tap("twoText");
        device.settle();
        device.tap("悬疑");
        device.settle();
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(device.texts().containsAll(Arrays.asList("雾岛疑案", "夜行出租车")));
    }

    @Test
    public void theFindTabRanksBooksBySalesPlaysAndScore() throws Exception {
        startAgreed();
        device.tap("发现");
        device.settle();
        // The sales ranking shows by default, and each ranking tab reorders the same books.
        assertInOrder("热销榜", "热门榜", "好评榜", "都市修仙传", "总裁的契约", "晚风与你", "雾岛疑案");
        device.tap("热门榜");
        device.settle();
        assertInOrder("笑谈三国", "星海远航", "晚风与你", "都市修仙传");
        device.tap("好评榜");
        device.settle();
        assertInOrder("笑谈三国", "城南旧事录", "小熊的森林", "晚风与你");
    }
}
