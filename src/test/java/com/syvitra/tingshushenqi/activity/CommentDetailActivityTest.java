/*
 * Follows a seeded comment from a book's detail page into CommentDetailActivity as the logged-in
 * demo user. It then checks that tapping the support count adds and removes one support, and that
 * a posted reply appears along with the earlier one.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvitra.tingshushenqi.AppTest;

import org.junit.Test;

public class CommentDetailActivityTest extends AppTest {

    private void openComment() throws Exception {
        // Logging in first means the token is already stored when the app starts.
        login();
        startAgreed();
        device.tap("searchLayout");
        device.settle();
        device.type("search_edit", "星海");
        device.tap("search_button");
        device.settle();
        device.tap("星海远航");
        device.settle();
        // Swipes the detail scroll view by -500 so the seeded comment comes into reach for the
        // tap.
        device.swipe("i8_detail_scroll", -500);
        device.settle();
        device.tap("开头就很抓人，星海的设定太棒了！");
        device.settle();
        assertTrue(device.top() instanceof CommentDetailActivity);
        assertTrue(device.texts().contains("同感，第三集那段特别精彩。"));
    }

    @Test
    public void aCommentOpensWithItsRepliesAndIsSupportedAndUnsupported() throws Exception {
        openComment();

        TextView support = (TextView) device.find("support_num");
        // 12 is the seeded count; one tap adds one and selects the view.
        assertEquals("12", support.getText().toString());
        device.tap("support_num");
        device.settle();
        assertEquals("13", support.getText().toString());
        assertTrue(support.isSelected());
        // A second tap on the selected count takes the support back, returning to 12.
        device.tap("support_num");
        device.settle();
        assertEquals("12", support.getText().toString());
    }

    @Test
    public void aPostedReplyShowsBelowTheEarlierOnes() throws Exception {
        openComment();
        device.tap("comment_num");
        device.settle();
        device.type("comment_edit", "第四集什么时候更新呀");
        device.tap("comment_send");
        device.settle();
        assertTrue(device.texts().containsAll(java.util.Arrays.asList("同感，第三集那段特别精彩。", "第四集什么时候更新呀")));
    }
}
