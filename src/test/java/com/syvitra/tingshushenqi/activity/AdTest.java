/*
 * Ad tests against the class's API replacement server. With an empty ad list, the ad page shows no
 * banner and back returns to the main page. A tapped image ad opens WebViewActivity and leaves one
 * report on the server. The player started from a search result shows no banner and still plays.
 * noAds empties the server's ads and reports after each test.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;

import server.ApiServer;

public class AdTest extends AppTest {

    /**
     * Finds the running ApiServer from the port in the tingshu.server property that AppTest set
     * before the class ran.
     */
    private static ApiServer server() {
        return ApiServer.at(Uri.parse(System.getProperty("tingshu.server")).getPort());
    }

    @Test
    public void withNoAdTheAdPageShowsNothingAndBackLeavesIt() throws Exception {
        startAgreed();
        device.launch(new Intent(MyApplication.getContext(), CXAdShowActivity.class));
        device.settle();
        assertTrue(device.top() instanceof CXAdShowActivity);
        // A banner that was never given ads has no adapter.
        assertNull(((Banner) device.find("banner")).getAdapter());
        // Robolectric's VideoView plays once started even without a video, a device's does not
        ((VideoView) device.find("video_view")).stopPlayback();
        device.back();
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
        // Leaving without a tap reports nothing.
        assertTrue(server().adReports.isEmpty());
    }

    @Test
    public void tappingAnImageAdOpensItsPageAndTheServerRecordsTheClick() throws Exception {
        JsonObject ad = new JsonObject();
        ad.addProperty("id", "ad-1");
        ad.addProperty("materialType", 2);
        // The image URL points at the test server, not at an outside host.
        ad.addProperty("image", System.getProperty("tingshu.server") + "banner_901.png");
        ad.addProperty("adOperationType", 2);
        ad.addProperty("h5Url", "https://example.com/ad");
        server().ads.add(ad);
        startAgreed();
        device.launch(new Intent(MyApplication.getContext(), CXAdShowActivity.class));
        device.settle();
        // The banner's first child holds the pages' RecyclerView as its own first child; the click
        // goes to the first page's view.
        RecyclerView items = (RecyclerView) ((ViewGroup) ((ViewGroup) device.find("banner")).getChildAt(0)).getChildAt(0);
        items.getChildAt(0).performClick();
        device.settle();
        assertTrue(device.top() instanceof WebViewActivity);
        assertEquals(1, server().adReports.size());
        assertEquals("ad-1", server().adReports.get(0).get("id").getAsString());
        assertEquals(21, server().adReports.get(0).get("type").getAsInt());
    }

    @Test
    public void thePlayerAsksForItsBannerAndPlaysOnWithNone() throws Exception {
        startAgreed(); // the server's check turns ads on (ad_type 1)
        device.tap("searchLayout");
        device.settle();
        device.type("search_edit", "城南");
        device.tap("search_button");
        device.settle();
        device.tap("第1集 城南旧事录");
        device.settle();
        assertTrue(device.top() instanceof MyPlayerActivity);
        // The check's answer was saved as server_ad before playback began.
        assertEquals(1, PreferenceHelper.getInt("server_ad", -1));
        // With the server's ad list empty, nothing is added to the player's ad container, yet
        // PreferenceHelper still records that it is playing.
        assertEquals(0, ((ViewGroup) device.find("mExpressContainer")).getChildCount());
        assertTrue(PreferenceHelper.getIsPlay());
    }

    @After
    public void noAds() {
        server().ads.clear();
        server().adReports.clear();
    }
}
