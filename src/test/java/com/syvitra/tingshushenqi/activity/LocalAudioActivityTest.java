/*
 * Drives the local audio page from one opening to a second. The device's three audio files are
 * listed, one is added to the database and one is played. A search narrows the list to one file,
 * which edit mode deletes from the list and from external storage, and a later visit still leaves
 * that file out.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.player.AudioPlayerManager;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;

public class LocalAudioActivityTest extends AppTest {

    @Test
    public void theDevicesAudioFilesAreListedAddedPlayedAndDeleted() throws Exception {
        startAgreed();
        // as the live room's music player opens it to add accompaniment
        ActivityUtil.toLocalAudioActivity(device.top(), true, 100);
        device.settle();
        assertTrue(device.top() instanceof LocalAudioActivity);
        assertTrue(device.texts().containsAll(Arrays.asList("雨夜钢琴", "清晨鸟鸣", "海浪声")));

        // Only the first 添加 found is tapped, so exactly one row lands in the table.
        device.tap("添加");
        device.settle();
        assertTrue(device.texts().contains("已添加"));
        assertEquals(1, MyApplication.getDaoSession().getLocalAudioBeanDao().count());

        device.tap("image");
        device.settle();
        assertTrue(AudioPlayerManager.getInstance().isPlaying);

        device.type("searchEdit", "海");
        device.tap("searchText");
        device.settle();
        device.tap("海浪声"); // a tap before editing selects nothing that editing shows
        device.tap("编辑");
        device.settle();
        device.tap("海浪声");
        device.tap("delete");
        device.settle();
        assertFalse(device.texts().contains("海浪声"));
        // 取消 leaves edit mode before the search box is used again.
        device.tap("取消");
        device.type("searchEdit", "海x");
        device.type("searchEdit", "");
        device.tap("searchText"); // searching for nothing shows the whole list again
        device.settle();
        assertTrue(device.texts().containsAll(Arrays.asList("雨夜钢琴", "清晨鸟鸣")));
        // The deleted file is gone from the Music folder too, not only from the list.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Music/海浪声.wav").exists());
        // a new visit lists what the media library still holds
        ActivityUtil.toLocalAudioActivity(device.top(), true, 100);
        device.settle();
        assertTrue(device.texts().contains("雨夜钢琴"));
        assertFalse(device.texts().contains("海浪声"));
    }
}
