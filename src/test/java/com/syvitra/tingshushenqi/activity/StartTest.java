/*
 * Covers the first launch's privacy prompt. Agreeing stores the agreement and lands on the home
 * tab, while refusing twice closes the app without storing it. The first test also walks the
 * bottom tabs, using a tab label's enabled state as the mark of the selected tab, and then the
 * double-press back exit.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void agreeingOpensTheHomeTabAndTheMeTabShowsOnTap() throws Exception {
        device.start();
        assertTrue(device.texts().contains("同意"));
        device.tap("同意");
        device.settle();
        // The agreement is read back from preferences, defaulting to false, so it passes only if
        // true was stored.
        assertTrue(PreferenceHelper.getBoolean("agreePrivacyProtocol", false));
        assertTrue(device.top() instanceof MainActivity);
        ViewPager pager = device.top().findViewById(R.id.viewPager);
        assertEquals(0, pager.getCurrentItem());
        // The selected tab's label is the enabled one, so an enabled sy_text marks page 0.
        assertTrue(((TextView) device.find("sy_text")).isEnabled());

        device.tap("我的");
        device.settle();
        // 我的 is the fourth page of the view pager, index 3, and its label becomes the enabled one
        // in place of sy_text.
        assertEquals(3, pager.getCurrentItem());
        assertTrue(((TextView) device.find("my_text")).isEnabled());
        assertFalse(((TextView) device.find("sy_text")).isEnabled());
        assertTrue(device.texts().contains("开通会员"));

        device.back(); // the back key: a first press warns, a second within two seconds leaves the app
        device.settle();
        assertEquals("再按一次，退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(device.top() instanceof MainActivity);
        device.back();
        device.settle();
        // A null top means the app's last activity has finished.
        assertNull(device.top());
    }

    @Test
    public void disagreeingTwiceLeavesTheApp() throws Exception {
        device.start();
        device.tap("不同意");
        device.settle();
        // A first refusal keeps the splash screen up and offers 查看协议 rather than quitting.
        assertTrue(device.top() instanceof SplashActivity);
        device.tap("查看协议");
        device.settle();
        device.tap("不同意并退出");
        device.settle();
        assertNull(device.top());
        // Nothing was stored as agreed, so the default false comes back.
        assertFalse(PreferenceHelper.getBoolean("agreePrivacyProtocol", false));
    }
}
