/*
 * Tests registration on NewRegisterActivity end to end, and its input checks. The first test gets
 * a code from the test server, registers, logs out from the profile page and logs back in by
 * password, while an interceptor records every URL sent. The second test feeds bad input in turn
 * and expects each toast, with the server's request count unchanged.
 */
package com.syvitra.tingshushenqi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.utils.AppUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AccountRoutes;

/** Registering on the page that the me tab's "登录" opens, and logging in again after logging out. */
public class NewRegisterActivityTest extends AppTest {

    /**
     * Needs a signed-out start, since only then does the me tab's 登录 lead to the register page.
     */
    private void openRegisterPage() throws Exception {
        startAgreed().tap("我的");
        device.settle();
        device.tap("登录");
        device.settle();
        assertTrue(device.top() instanceof NewRegisterActivity);
    }

    @Test
    public void aNewUserRegistersAndLogsInAgainAfterLoggingOut() throws Exception {
        openRegisterPage();
        // Recording starts here, so only the registration and login traffic is checked at the end.
        List<String> urls = urlsSentFromNowOn();
        device.type("edphone", "13900001111");
        device.tap("获取验证码");
        device.settle();
        // The code is read from the server's own record of what it sent to that number.
        device.type("ednum", AccountRoutes.codeSentTo("13900001111"));
        device.type("edpassword_one", "abc123");
        device.type("password_two", "abc123");
        // registerBtn ticks the agreement box; without it, complete stops at the agreement toast,
        // as the second test shows.
        device.tap("registerBtn");
        device.tap("complete");
        device.settle();
        assertTrue(AppUtils.isLogin());
        assertTrue(device.top() instanceof MainActivity);
        // 20014 is the UID the test server gives this new account, and 听友20014 is its default
        // name.
        assertTrue(device.texts().contains("UID：20014"));

        device.tap("听友20014");
        device.settle();
        assertTrue(device.top() instanceof EditProfileActivity);
        device.tap("退出登录");
        device.settle();
        device.tap("确定");
        device.settle();
        assertFalse(AppUtils.isLogin());
        assertTrue(device.texts().contains("登录"));

        device.tap("登录");
        device.settle();
        device.tap("已有账号？去登录");
        device.settle();
        // Switches the dialog from code login to password login.
        device.tap("pwLogin");
        device.settle();
        device.type("phoneEdit", "13900001111");
        device.type("passwordEdit", "abc123");
        device.tap("登录"); // the agreement was ticked on registering
        device.settle();
        assertTrue(AppUtils.isLogin());
        assertTrue(device.top() instanceof MainActivity);
        assertTrue(device.texts().contains("UID：20014"));
        assertFalse(urls.toString().contains("abc123")); // the password goes in the requests' bodies
    }

    @Test
    public void anEmptyOrWrongPhoneOrShortPasswordIsCaughtBeforeAnyRequest() throws Exception {
        openRegisterPage();
        int requests = AccountRoutes.requestsSoFar();
        device.tap("获取验证码");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        device.type("edphone", "12345678901");
        device.tap("获取验证码");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        device.type("ednum", "123456");
        device.type("edpassword_one", "abc");
        // The phone is still checked first: 12345678901 is refused before the three-letter
        // password is looked at.
        device.tap("complete");
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        device.type("edphone", "13900002222");
        device.tap("complete");
        // "abc" has three characters, under the six-character minimum.
        assertEquals("请输入6-12位字母或数字密码", ShadowToast.getTextOfLatestToast());
        device.type("edpassword_one", "abc123");
        device.tap("complete");
        assertEquals("请先同意用户注册协议", ShadowToast.getTextOfLatestToast());
        device.settle();
        // None of the refused steps reached the server.
        assertEquals(requests, AccountRoutes.requestsSoFar());
    }
}
