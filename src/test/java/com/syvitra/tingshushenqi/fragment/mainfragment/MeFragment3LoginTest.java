/*
 * Logs in, makes the fake server's tokens expire, then opens the "我的" tab: the app must drop its
 * stored login and show the "登录" entry.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.utils.AppUtils;

import org.junit.Test;

import server.AccountRoutes;

public class MeFragment3LoginTest extends AppTest {

    @Test
    public void anExpiredTokenClearsTheLogin() throws Exception {
        login();
        AccountRoutes.expireTokens();
        startAgreed().tap("我的");
        device.settle();
        assertFalse(AppUtils.isLogin());
        assertTrue(device.texts().contains("登录"));
    }
}
