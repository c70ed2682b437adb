/*
 * Opens the find tab's dynamics list through the tabs and checks its rows: the seeded entries on a
 * fresh start, and a comment written on one of the listed books. The new comment appears only
 * after the find tab is selected again. The row helper climbs from a text view to its list row, so
 * the book block inside that row can be checked.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.VipActivity;

import org.junit.Test;

/** The find tab's dynamics page (DynamicFragment), refreshed as the main screen selects the find tab. */
public class DynamicFragmentTest extends AppTest {

    /**
     * Every test here reaches the list this way: first the bottom "发现" tab, then its "动态" page.
     */
    private void openDynamics() throws Exception {
        device.tap("发现");
        device.settle();
        device.tap("动态");
        device.settle();
    }

    @Test
    public void theSeededDynamicsShow() throws Exception {
        startAgreed();
        openDynamics();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("星河听友 正在收听音频", "星海远航", "主播:晨风", "夜读人 已订阅音频")));
        assertFalse(device.texts().contains("暂无数据"));
    }

    @Test
    public void aCommentOnADynamicsBookShowsUnderItWhenTheFindTabIsSelectedAgain() throws Exception {
        login();
        startAgreed();
        openDynamics();
        device.tap("星海远航");
        device.settle();
        device.tap("写评论");
        device.settle();
        device.type("comment_edit", "听完第一集就停不下来了");
        device.tap("发送");
        device.settle();
        device.back();
        device.settle();
        // Right after returning from the book page the list has not been reloaded, so the new
        // comment must not be shown yet.
        assertFalse(device.texts().contains("听友10001 发布了评论《星海远航》:听完第一集就停不下来了"));
        device.tap("首页");
        device.settle();
        device.tap("发现");
        device.settle();
        assertTrue(device.texts().contains("听友10001 发布了评论《星海远航》:听完第一集就停不下来了"));
        // the rows are bound anew into recycled holders: a comment and the VIP entry show no book block
        assertFalse(row("听友10001 发布了评论《星海远航》:听完第一集就停不下来了").findViewById(R.id.bookLayout).isShown());
        assertFalse(row("星河听友 刚刚成为了VIP会员").findViewById(R.id.bookLayout).isShown());
        // Tapping the VIP row must open the VIP screen.
        device.tap("星河听友 刚刚成为了VIP会员");
        device.settle();
        assertTrue(device.top() instanceof VipActivity);
    }

    /** The list row that shows this text. */
    private View row(String text) {
        // The parent chain is followed until its next step is the RecyclerView, which gives the
        // whole row; the text must therefore sit inside a list row.
        View v = device.find(text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }
}
