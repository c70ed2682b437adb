/*
 * Opens the find tab's 电台 page and checks, by position among the visible texts, that each seeded
 * station follows its type heading and that no network error shows.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;

import org.junit.Test;

import java.util.List;

/** The find tab's radio page: the server's station index (voiced_radioIndexV1) in its WebView. */
public class RadioStationFragmentTest extends AppTest {

    @Test
    public void theSeededStationsAreListedByType() throws Exception {
        startAgreed();
        device.tap("发现");
        device.settle();
        device.tap("电台");
        device.settle();
        List<String> texts = device.texts();
        // A station text that is not shown gives -1, which fails the comparison.
        assertTrue(texts.indexOf("综合") < texts.indexOf("城市之声"));
        assertTrue(texts.indexOf("音乐") < texts.indexOf("经典音乐台"));
        assertFalse(texts.contains("网络异常"));
    }
}
