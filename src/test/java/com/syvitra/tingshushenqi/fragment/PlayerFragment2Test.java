/*
 * Plays radio stations picked on the find tab's 电台 page and checks the play service's player, the
 * history and collect lists, and the main screen's player button. playFromTheFindTab and
 * openHistoryTab are used in that order. The first leaves the player screen on top, and the second
 * goes back from it and opens a tab of the history screen. Signed-in tests also ask the server,
 * while the guest test relies only on what the device keeps.
 */
package com.syvitra.tingshushenqi.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.service.PlayService;

import org.junit.Test;

import device.DeviceServices;

/** The radio player, opened from the find tab's station page (故事广播 is station 102, the second of type 综合). */
public class PlayerFragment2Test extends AppTest {

    /**
     * Taps the named station on the radio page and settles twice, leaving the player screen on
     * top.
     */
    private void playFromTheFindTab(String station) throws Exception {
        startAgreed();
        device.tap("发现");
        device.settle();
        device.tap("电台");
        device.settle();
        device.tap(station);
        device.settle();
        device.settle(); // it has played a while
    }

    /** Opens the history screen's tab from the collect tab, as the app reaches its radio lists. */
    private void openHistoryTab(String tab) throws Exception {
        // Starts with a back, so it expects the player screen on top, as playFromTheFindTab leaves
        // it.
        device.back();
        device.settle();
        device.tap("收藏");
        device.settle();
        device.tap("播放历史");
        device.settle();
        device.tap(tab);
        device.settle();
    }

    @Test
    public void theChosenStationPlaysAndIsWrittenToTheRadioHistory() throws Exception {
        String token = login();
        playFromTheFindTab("故事广播");
        assertTrue(device.top() instanceof MyPlayerActivity);
        // The player is taken from the play service's binder, so the checks read the player that
        // is actually playing.
        SimpleExoPlayer player = ((PlayService.PlayBinder) DeviceServices.get(PlayService.class).onBind(null)).getPlayer();
        assertEquals(Player.STATE_READY, player.getPlaybackState());
        assertTrue(player.getPlayWhenReady());
        // Index 1 matches 故事广播 being the second station of its type, so the player holds that
        // type's list with this station current.
        assertEquals(1, player.getCurrentWindowIndex());
        assertTrue(device.texts().contains("故事广播"));
        // The radio history is also checked on the server for this account.
        assertTrue(call("voicedradio_getHistoryList", "", token).contains("故事广播"));

        openHistoryTab("电台历史");
        assertTrue(device.texts().contains("故事广播"));
    }

    @Test
    public void aGuestsPlayedStationIsKeptOnTheDevice() throws Exception {
        // No login here, yet the station must still show in the radio history.
        playFromTheFindTab("城市之声");
        openHistoryTab("电台历史");
        assertTrue(device.texts().contains("城市之声"));
    }

    @Test
    public void theMainScreensPlayerButtonReopensThePlayingStation() throws Exception {
        playFromTheFindTab("故事广播");
        device.back();
        device.settle();
        // The player button reopens the player, showing the station name and its 选集 control.
        device.tap("player_button");
        device.settle();
        assertTrue(device.texts().contains("故事广播"));
        assertTrue(device.texts().contains("选集"));
    }

    @Test
    public void collectingAStationShowsItAmongTheCollectedAndTappingAgainRemovesIt() throws Exception {
        String token = login();
        playFromTheFindTab("城市之声");
        // On the player screen 收藏 is the collect button; openHistoryTab's later tap on 收藏 reaches
        // the main screen's tab only after its back.
        device.tap("收藏");
        device.settle();
        assertTrue(device.texts().contains("已收藏"));
        // Station 101 is 城市之声, and the server confirms the collect.
        assertTrue(call("voicedradio_checkChannelCollect", "channelId=101", token).contains("true"));

        openHistoryTab("收藏电台");
        assertTrue(device.texts().contains("城市之声"));
        device.tap("城市之声");
        device.settle();
        assertTrue(device.texts().contains("已收藏"));
        // Tapping 已收藏 again uncollects the station, and the label returns to 收藏.
        device.tap("已收藏");
        device.settle();
        assertTrue(device.texts().contains("收藏"));
        // The server's collect list no longer holds the station.
        assertFalse(call("voicedradio_getCollectList", "", token).contains("城市之声"));
    }
}
