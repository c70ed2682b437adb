/*
 * Collects two stations through the API and opens the 收藏电台 tab. It checks that pinning the second
 * row moves that row first, and that clearing empties both the tab and the server's list.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.R;

import org.junit.Test;

import java.util.List;

/** Collected stations, on the history screen's 收藏电台 tab (城市之声 is station 101, 故事广播 102). */
public class RadioCollectFragmentTest extends AppTest {

    @Test
    public void setTopReordersAndClearingEmptiesTheStations() throws Exception {
        String token = login();
        call("voicedradio_addCollect", "radio_id=101", token);
        call("voicedradio_addCollect", "radio_id=102", token);
        startAgreed();
        device.tap("收藏");
        device.settle();
        device.tap("播放历史");
        device.settle();
        device.tap("收藏电台");
        device.settle();
        List<String> before = device.texts();
        // The station collected last, 故事广播, is listed first.
        assertTrue(before.indexOf("故事广播") < before.indexOf("城市之声"));

        RecyclerView list = (RecyclerView) device.find("recycleView");
        // Child 1 is the second row, 城市之声 by the order just checked; its menu holds 置顶.
        list.getChildAt(1).findViewById(R.id.menu_button).performClick();
        device.settle();
        device.tap("置顶");
        device.settle();
        List<String> after = device.texts();
        // Once pinned, 城市之声 comes first.
        assertTrue(after.indexOf("城市之声") < after.indexOf("故事广播"));

        device.tap("清空");
        device.settle();
        device.tap("确定");
        device.settle();
        assertTrue(device.texts().contains("暂无收藏记录"));
        // The server's collect list is emptied of the station as well.
        assertFalse(call("voicedradio_getCollectList", "", token).contains("城市之声"));
    }
}
