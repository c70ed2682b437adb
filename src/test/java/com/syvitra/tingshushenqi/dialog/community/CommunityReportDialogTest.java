/*
 * Reaches a post's report sheet through the message centre's 评论回复 list and checks its two
 * refusals. Reporting needs a type, and the 其他 type also needs a written reason.
 */
package com.syvitra.tingshushenqi.dialog.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The report sheet of a post, reached from a reply to the user's post in the message centre. */
public class CommunityReportDialogTest extends AppTest {

    @Test
    public void aReportNeedsItsTypeAndForOtherItsWrittenReason() throws Exception {
        signIn("13800000002", "123456");
        startAgreed().tap("我的");
        device.settle();
        device.tap("messageImageLayout");
        device.settle();
        device.tap("评论回复");
        device.settle();
        // Tapping the reply text opens the post it belongs to.
        device.tap("灯塔那段我早就怀疑管理员了！");
        device.settle();
        device.tap("举报");
        device.settle();
        device.tap("report");
        device.settle();
        assertEquals("请先选择举报类型", ShadowToast.getTextOfLatestToast());
        device.tap("其他");
        // 其他 is chosen without settling before reporting; with no reason written, the report is
        // refused.
        device.tap("report");
        device.settle();
        assertEquals("请先输入举报理由", ShadowToast.getTextOfLatestToast());
        // The sheet stays open after each refusal.
        assertTrue(device.texts().contains("选择举报类型"));
    }
}
