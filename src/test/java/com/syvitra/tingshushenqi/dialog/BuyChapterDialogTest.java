/*
 * Opens book 1's first paid chapter for an account whose balance is set on the server, then checks
 * the buy dialog. Enough coins buy the chapter and play it in full, too few lead to recharge, and
 * a server balance spent after sign-in refuses the sale and leaves the trial loaded. paid() reads
 * the server's orders and playing() reads the play service's player, so the checks see more than
 * the screen.
 */
package com.syvitra.tingshushenqi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.gson.JsonObject;
import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.MyPlayerActivity;
import com.syvitra.tingshushenqi.activity.RechargeActivity;
import com.syvitra.tingshushenqi.service.PlayService;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

import org.junit.Test;

import device.DeviceServices;

/** Book 1's chapter 11 (index 10) is its first paid one, 10 fen; user 13800000002 (10003) has no coins in the seed. */
public class BuyChapterDialogTest extends AppTest {

    /**
     * The server's live record for account 10003: writes before signIn set the balance the app
     * signs in with, and reads afterwards show what a purchase took off.
     */
    private final JsonObject user = apiServer().account(10003);

    /** Signs in with the given balance (fen) on the server and opens the paid chapter as the chapter list does. */
    private void openPaidChapter(int balance) throws Exception {
        user.addProperty("user_money", balance);
        signIn("13800000002", "123456");
        startAgreed();
        // Index 10 of book 1 is the paid chapter named in the class comment.
        ActivityUtil.toPlayerActivity(device.top(), 1, 10, true);
        device.settle();
        device.settle();
    }

    /**
     * Joins the player's play-when-ready flag and its current media URI into one string, which the
     * tests match against a pattern and also print as the failure message.
     */
    private static String playing() {
        SimpleExoPlayer player = ((PlayService.PlayBinder) DeviceServices.get(PlayService.class).onBind(null)).getPlayer();
        return player.getPlayWhenReady() + " " + player.getCurrentMediaItem().playbackProperties.uri;
    }

    private boolean paid() {
        // A purchase counts only when an order for chapter 1011 reaches status 1; orders without a
        // chapter_id or with another status are ignored.
        return apiServer().orders().stream().anyMatch(o -> o.has("chapter_id") && o.get("chapter_id").getAsLong() == 1011 && o.get("status").getAsInt() == 1);
    }

    @Test
    public void enoughCoinsBuyTheChapterAndItPlays() throws Exception {
        openPaidChapter(20);
        assertTrue(device.texts().contains("购买章节"));
        // 20 fen shows as 0.2 yuan.
        assertTrue(device.texts().contains("(余额:0.2元)"));
        device.tap("立即购买");
        device.settle();
        assertTrue(paid());
        // 20 fen minus the 10-fen price leaves 10 on the server.
        assertEquals(10, user.get("user_money").getAsInt());
        assertFalse(device.texts().contains("购买章节"));
        // The full chapter plays from chapter_1011.wav with a numeric t query.
        assertTrue(playing(), playing().matches("true .*/chapter_1011\\.wav\\?t=\\d+"));
    }

    @Test
    public void tooFewCoinsLeadToRecharge() throws Exception {
        openPaidChapter(0);
        device.tap("本集");
        device.settle();
        device.tap("余额不足，请充值");
        device.settle();
        assertTrue(device.top() instanceof RechargeActivity);
        // The recharge screen is told it was opened from buying a chapter.
        assertTrue(device.top().getIntent().getBooleanExtra("from_buy_chapter", false));
        assertFalse(paid());
    }

    @Test
    public void theServerSellsOnlyWhatItsBalanceCovers() throws Exception {
        // the app still counts the balance it signed in with; the server's is spent meanwhile
        user.addProperty("user_money", 2000);
        signIn("13800000002", "123456");
        // The balance drops to 5 fen after sign-in, below the 10-fen price, while the app still
        // holds 2000.
        user.addProperty("user_money", 5);
        startAgreed();
        ActivityUtil.toPlayerActivity(device.top(), 1, 10, true);
        device.settle();
        device.settle();
        assertFalse(paid());
        // The refused sale leaves the server's 5 fen untouched.
        assertEquals(5, user.get("user_money").getAsInt());
        assertTrue(device.top() instanceof MyPlayerActivity);
        // Playback is not started, and the loaded media is the trial clip, which carries no t
        // query.
        assertTrue(playing(), playing().matches("false .*/trial_1011\\.wav"));
    }
}
