/*
 * Opens chapter 2 of 星海远航 from the novel tab and swipes the player to its comment page with a
 * built-up drag. It then posts a comment through the dialog that 写评论 opens. dragLeft sends the
 * touch stream by hand, so the view pager receives a finger gesture rather than a direct page
 * change.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The player's comment page (BookCommentFragment, the player's second page). */
public class BookCommentFragmentTest extends AppTest {

    /** Drags a finger from right to left across the middle of a view, as a person turns a page. */
    private void dragLeft(String target) throws Exception {
        View v = device.find(target);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // The drag starts at 90% of the width, centred vertically, and travels 80% of the width
        // leftwards; on a 1000-px view placed at x=0 it runs from x=900 to x=100.
        float x = at[0] + v.getWidth() * 0.9f, y = at[1] + v.getHeight() / 2f, dx = -v.getWidth() * 0.8f;
        long down = SystemClock.uptimeMillis();
        // Twelve events in all: a down at i=0, ten moves, and an up at i=11, each 20 ms later than
        // the last.
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Every event shares the down time as its gesture start; Math.min holds the offset at
            // the tenth step, so the up lands where the last move did.
            v.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 20L * i, action, x + dx * Math.min(i, 10) / 10f, y, 0));
        }
        // Settling lets the pager finish its page change before texts are read.
        device.settle();
    }

    @Test
    public void theFirstTapOnWriteCommentOpensTheDialogAndTheCommentIsListed() throws Exception {
        login();
        startAgreed();
        device.tap("有声小说");
        device.settle();
        device.tap("星海远航");
        device.settle();
        device.tap("节目");
        device.settle();
        device.tap("第2集 星海远航");
        device.settle();
        assertTrue(device.top() instanceof MyPlayerActivity);
        // Swipes from the player page to the comments page.
        dragLeft("player_view_pager");
        assertTrue(device.texts().contains("开头就很抓人，星海的设定太棒了！"));

        device.tap("写评论");
        device.settle();
        device.type("comment_edit", "第二集的配乐真好听");
        device.tap("发送");
        device.settle();
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("第二集的配乐真好听"));
    }
}
