/*
 * Walks the app by touch along three branches from the start and, after every settled touch,
 * requires the inherited device to report no faults. It backs out between branches so that each
 * branch begins on the screen that shows its first control.
 */
package com.syvitra.tingshushenqi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;

/**
 * A walk by touch from the start over the screens within three touches of it, on a phone of 360 by
 * 740 dp drawn as a display draws: every touch has to reach its control, and no screen may show a
 * control or text that is 0 px, off the screen, covered, unreadable, or a button with no picture or word.
 */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest extends AppTest {

    @Test
    public void theScreensNearTheStartAreUsable() throws Exception {
        device.start();
        // The launch screen is checked before any touch, so a fault there fails under its own
        // message instead of being blamed on the first touch.
        check("the privacy agreement");
        touch("同意", "城南旧事录", "开始播放", "play_dingshi");
        // Backs settle but are not checked; only screens reached by a touch are judged.
        back(2);
        touch("节目", "选集");
        back(2);
        touch("有声小说", "筛选", "huiLayout", "搜索书名、作者、主播");
        back(1);
        touch("收藏", "发现", "电台", "动态", "我的", "登录", "login");
    }

    /**
     * Controls are touched in order, each on the screen the one before it led to, so a failure
     * message names the last control touched.
     */
    private void touch(String... controls) throws Exception {
        for (String control : controls) {
            device.touch(control);
            device.settle();
            check("after a touch on " + control);
        }
    }

    private void back(int times) throws Exception {
        for (int i = 0; i < times; i++) {
            device.back();
            device.settle();
        }
    }

    /**
     * Comparing with an empty list makes a failure print every fault found, under the given place
     * as the message.
     */
    private void check(String where) {
        assertEquals(where, Collections.emptyList(), device.faults());
    }
}
