/*
 * Plays seeded books through the app's search and player screens and inspects the ExoPlayer held
 * by the running PlayService, reached through its binder. The tests cover progress, chapter
 * skipping, saved history and its restore after a restart, the end of a book, a sleep timer
 * counted in chapters, and control from the notification and the lock screen. The player's window
 * index is the chapter: index 0 is 第1集, index 1 is 第2集.
 */
package com.syvitra.tingshushenqi.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.LockScreenActivity;
import com.syvitra.tingshushenqi.activity.MainActivity;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import device.DeviceServices;

public class PlayServiceTest extends AppTest {

    /** The player of the running play service, as its binder hands it out. */
    private SimpleExoPlayer player() {
        // The service must already run: DeviceServices.get returns null otherwise, and the next
        // line then throws. onBind(null) takes the binder straight from the service, without a
        // connection.
        PlayService service = DeviceServices.get(PlayService.class);
        return ((PlayService.PlayBinder) service.onBind(null)).getPlayer();
    }

    /** From the start: searches a word and taps a chapter of the book found, which opens the player. */
    private void play(String word, String chapter) throws Exception {
        startAgreed();
        device.tap("searchLayout");
        device.settle();
        device.type("search_edit", word);
        device.tap("search_button");
        device.settle();
        device.tap(chapter);
        device.settle();
    }

    @Test
    public void aChapterPlaysWithItsProgressMoving() throws Exception {
        play("城南", "第1集 城南旧事录");
        assertTrue(device.top() instanceof MyPlayerActivity);
        SimpleExoPlayer player = player();
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        assertEquals(0, player.getCurrentWindowIndex());
        assertTrue(device.texts().contains("第1集 城南旧事录"));
        // The position and the shown texts are sampled, then a single settle must advance playback
        // by more than a second and change something on screen.
        long before = player.getCurrentPosition();
        String shown = device.texts().toString();
        device.settle();
        assertTrue(player.getCurrentPosition() > before + 1000);
        assertFalse(device.texts().toString().equals(shown));
        // The stored playing flag must be set as well.
        assertTrue(PreferenceHelper.getIsPlay());
    }

    @Test
    public void nextAndPreviousChangeTheChapter() throws Exception {
        play("城南", "第1集 城南旧事录");
        device.tap("exo_next");
        device.settle();
        assertEquals(1, player().getCurrentWindowIndex());
        assertTrue(device.texts().contains("第2集 城南旧事录"));
        device.tap("exo_prev");
        device.settle();
        assertEquals(0, player().getCurrentWindowIndex());
        assertTrue(device.texts().contains("第1集 城南旧事录"));
    }

    @Test
    public void historyIsSavedAndTheMainScreenShowsTheBookAtTheNextStart() throws Exception {
        String token = login();
        play("城南", "第1集 城南旧事录");
        device.tap("exo_ffwd"); // to the end of the chapter: the player moves on to the next by itself
        device.settle();
        HisToryItem item = PlayerUtils.QueryHistoryFirstDB();
        // The local history follows the automatic move to chapter 2002, while the server's first
        // history entry must still be chapter 2001 of the same book, 2.
        assertEquals(2, item.getBook_id());
        assertEquals(2002, item.getChapter_id());
        assertEquals("第2集 城南旧事录", item.getChapter_name());
        JsonObject heard = JsonParser.parseString(call("voiced_getHistory", "", token)).getAsJsonObject()
                .getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals(2, heard.get("book_id").getAsInt());
        assertEquals(2001, heard.get("chapter_id").getAsLong());

        // After the restart the main screen must offer player_button, which reopens the player on
        // 第2集 and plays.
        device.restart();
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(device.find("player_button").isShown());
        device.tap("player_button");
        device.settle();
        assertTrue(device.top() instanceof MyPlayerActivity);
        assertTrue(device.texts().contains("第2集 城南旧事录"));
        assertTrue(player().getPlayWhenReady());
    }

    @Test
    public void theEndOfTheBookStopsWithTheCodesMessage() throws Exception {
        play("小熊", "第1集 小熊的森林");
        device.tap("play_mulu");
        device.settle();
        device.tap("倒序");
        device.settle();
        // With the list reversed, the twelfth chapter is tapped; it sits at window index 11.
        device.tap("第12集 小熊的森林");
        device.tap("关闭");
        device.settle();
        assertEquals(11, player().getCurrentWindowIndex());
        device.tap("exo_ffwd");
        device.settle();
        // Fast-forwarding past the last chapter must end playback, stop play-when-ready and toast
        // the end-of-book message.
        assertEquals(Player.STATE_ENDED, player().getPlaybackState());
        assertFalse(player().getPlayWhenReady());
        assertEquals("已经全部听完啦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTimerByChaptersPausesAfterThatManyChapters() throws Exception {
        play("城南", "第1集 城南旧事录");
        device.tap("play_dingshi");
        device.settle();
        device.tap("1集");
        device.settle();
        // The tab characters are part of the shown label, so the match must include them.
        assertTrue(device.texts().contains("1集\t\t后停止播放"));
        device.back();
        for (int second = 4; second < 14; second += 2) device.settle(); // the 12-second chapter plays out
        // After the loop's five settles (second = 4, 6, 8, 10, 12), the player must have moved on
        // to index 1 and be paused there.
        assertEquals(1, player().getCurrentWindowIndex());
        assertFalse(player().getPlayWhenReady());
    }

    @Test
    public void theNotificationAndTheLockScreenControlThePlayer() throws Exception {
        play("城南", "第1集 城南旧事录");
        // The service's last foreground notification is read through Robolectric's shadow of the
        // running PlayService.
        Notification notification = Shadows.shadowOf(DeviceServices.get(PlayService.class)).getLastForegroundNotification();
        // a tap on the pause button of the notification's player bar
        View bar = notification.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        // The notification's RemoteViews are inflated into a throwaway FrameLayout, so the pause
        // button's click can be performed like a user tap.
        bar.findViewById(R.id.widget_play).performClick();
        device.settle();
        assertFalse(player().getPlayWhenReady());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF)); // the screen goes off
        device.settle();
        // The screen-off broadcast must bring up LockScreenActivity with the current chapter; its
        // play button resumes, and 下一集 moves to index 1.
        assertTrue(device.top() instanceof LockScreenActivity);
        assertTrue(device.texts().contains("第1集 城南旧事录"));
        device.tap("play_button");
        device.settle();
        assertTrue(player().getPlayWhenReady());
        device.tap("下一集");
        device.settle();
        assertEquals(1, player().getCurrentWindowIndex());
        assertTrue(device.texts().contains("第2集 城南旧事录"));
    }
}
