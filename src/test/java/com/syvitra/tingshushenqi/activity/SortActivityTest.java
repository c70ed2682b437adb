/*
 * Adds the 广播剧 tag on the sort screen and checks that it becomes a home tab whose empty list shows
 * the no-data message.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;

import org.junit.Test;

import java.util.Arrays;

public class SortActivityTest extends AppTest {

    @Test
    public void anAddedTagBecomesAHomeTabAndItsEmptyListShowsNoData() throws Exception {
        login();
        startAgreed();
        // Before the tag is added, the home page has no 广播剧 tab.
        assertFalse(device.texts().contains("广播剧"));

        device.tap("sortImg");
        device.settle();
        assertTrue(device.top() instanceof SortActivity);
        assertTrue(device.texts().containsAll(Arrays.asList("我的标签", "有声小说", "更多标签", "独家", "广播剧")));
        device.tap("广播剧");
        // The tag tap is not settled before going back; the new tab must still be there once
        // MainActivity is on top again.
        device.back();
        device.settle();

        assertTrue(device.top() instanceof MainActivity);
        device.tap("广播剧");
        device.settle();
        // on the device's wifi an empty answer reads as no data, not as no network
        assertTrue(device.texts().contains("暂无数据"));
    }
}
