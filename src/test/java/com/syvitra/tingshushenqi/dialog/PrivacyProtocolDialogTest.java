/*
 * Signs in, opens settings from 我的 and unregisters, first backing out with 我再想想 and then
 * confirming. Confirming must close the app, reset the stored privacy agreement, and leave the
 * account unable to sign in.
 */
package com.syvitra.tingshushenqi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.SettingActivity;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.json.JSONObject;
import org.junit.Test;

/** Unregistering from the settings page. */
public class PrivacyProtocolDialogTest extends AppTest {

    @Test
    public void unregisteringRemovesTheAccountAndClosesTheApp() throws Exception {
        login();
        startAgreed().tap("我的");
        device.settle();
        device.tap("settingLayout");
        device.settle();
        assertTrue(device.top() instanceof SettingActivity);
        device.tap("注销账号");
        device.settle();
        device.tap("我再想想");
        device.settle();
        // Backing out keeps the settings page on top.
        assertTrue(device.top() instanceof SettingActivity);
        device.tap("注销账号");
        device.settle();
        device.tap("确认注销");
        device.settle();
        assertNull(device.top());
        // The default here is true, so the check passes only if false is actually stored.
        assertFalse(PreferenceHelper.getBoolean("agreePrivacyProtocol", true));
        // A direct login with the same credentials, sent with no token, now answers 400.
        assertEquals(400, new JSONObject(call("login_account", "account=13800000000&password=123456", null)).getInt("code"));
    }
}
