/*
 * Plays a downloaded book with the API server stopped. Two chapters are downloaded through
 * DownLoadServiceTest's helper, the server is shut, and the app is driven from the me tab's
 * downloads list to the first chapter. The player's binder must then report an offline chapter
 * whose playlist holds exactly the two files, in order.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.download.DownLoadServiceTest;
import com.syvitra.tingshushenqi.service.PlayService;

import org.junit.Test;

import java.io.File;
import java.util.List;

import device.DeviceServices;

public class DownLoadDetailActivityTest extends AppTest {

    @Test
    public void aDownloadedChapterPlaysFromItsFileWithTheServerStopped() throws Exception {
        List<File> files = DownLoadServiceTest.downloaded(2);
        // With the server down, the chapters can only come from the downloaded files.
        stopServer();
        startAgreed();
        device.tap("我的");
        device.settle();
        device.tap("我的下载");
        device.settle();
        device.tap("城南旧事录");
        device.settle();
        device.tap("第1集 城南旧事录");
        device.settle();
        assertTrue(device.top() instanceof MyPlayerActivity);

        // The running PlayService comes from DeviceServices; binding it with an empty intent
        // yields its PlayBinder.
        PlayService.PlayBinder player = (PlayService.PlayBinder) DeviceServices.get(PlayService.class).onBind(new Intent());
        assertFalse(player.isOnlineChapter());
        // the player was handed the book's downloaded chapters as their files
        assertEquals(2, player.getPlayer().getMediaItemCount());
        for (int i = 0; i < 2; i++) {
            // Each media item's URI is the plain file path, compared in download order.
            assertEquals(files.get(i).getPath(), player.getPlayer().getMediaItemAt(i).playbackProperties.uri.toString());
        }
    }
}
