/*
 * Reaches LoginDialog through the privacy prompt, the me tab and the register page. The tests then
 * cover code login, password login and its refusals, password reset, and the WeChat and QQ
 * buttons. AccountRoutes supplies the codes the test server sent. In the dialog, registerBtn ticks
 * the agreement box, which the tests tick before each login or reset.
 */
package com.syvitra.tingshushenqi.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.syvitra.tingshushenqi.AppTest;
import com.syvitra.tingshushenqi.activity.MainActivity;
import com.syvitra.tingshushenqi.activity.NewRegisterActivity;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import server.AccountRoutes;

/** The login dialog as the me tab's "登录" reaches it: through the register page's "去登录". */
public class LoginDialogTest extends AppTest {

    private void openLoginDialog() throws Exception {
        // Taps the privacy prompt instead of using startAgreed, so the agreed start runs as it
        // does on a device.
        device.start().tap("同意"); // agreeing also starts the sign-in SDKs (WeChat's)
        device.settle();
        device.tap("我的");
        device.settle();
        device.tap("登录");
        device.settle();
        assertTrue(device.top() instanceof NewRegisterActivity);
        device.tap("已有账号？去登录");
        device.settle();
        assertTrue(device.texts().contains("验证码登录"));
    }

    @Test
    public void codeLoginWithTheCodeTheServerSent() throws Exception {
        openLoginDialog();
        device.type("phoneEdit", "13800000002");
        // Ticks the agreement before the code is requested.
        device.tap("registerBtn");
        device.tap("获取验证码");
        device.settle();
        assertEquals("发送验证码成功", ShadowToast.getTextOfLatestToast());
        device.type("codeEdit", AccountRoutes.codeSentTo("13800000002")); // six digits log in at once
        device.settle();
        assertTrue(AppUtils.isLogin());
        assertEquals("loginCode", AppUtils.getLastLoginType());
        assertTrue(device.top() instanceof MainActivity);
        // 夜读人 is the name of this account on the me tab.
        assertTrue(device.texts().contains("夜读人"));
    }

    @Test
    public void aWrongPasswordIsRefusedAndTheAgreementMustBeTicked() throws Exception {
        openLoginDialog();
        device.tap("账号密码登录"); // the words beside the switch icon switch as the icon does
        assertEquals("验证码登录", ((TextView) device.find("changeLogin")).getText().toString());
        device.type("phoneEdit", "13800000001");
        device.type("passwordEdit", "654321");
        device.tap("登录");
        device.settle();
        // With the agreement unticked, the login stops before the server is asked.
        assertEquals("请先同意用户协议与隐私政策", ShadowToast.getTextOfLatestToast());
        device.tap("registerBtn");
        device.tap("登录");
        device.settle();
        // With the box ticked, the server's refusal shows and the dialog stays in password mode.
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.isLogin());
        assertTrue(device.texts().contains("账号密码登录"));
    }

    @Test
    public void aForgottenPasswordIsResetWithACode() throws Exception {
        openLoginDialog();
        List<String> urls = urlsSentFromNowOn();
        device.tap("pwLogin");
        device.settle();
        // The reset form opens from password mode.
        device.tap("忘记密码？");
        device.settle();
        assertTrue(device.texts().contains("修改密码"));
        device.type("phoneEdit", "13800000000");
        device.tap("获取验证码");
        device.settle();
        String code = AccountRoutes.codeSentTo("13800000000");
        device.type("codeEdit", code);
        device.type("passwordEdit", "newpass1");
        // The reset also needs the agreement ticked.
        device.tap("registerBtn");
        device.tap("确认修改");
        device.settle();
        assertEquals("重设密码成功", ShadowToast.getTextOfLatestToast());
        assertTrue(device.texts().contains("账号密码登录"));
        // After the reset the dialog is back in password mode, and 登录 signs in with the new
        // password.
        device.tap("登录");
        device.settle();
        assertTrue(AppUtils.isLogin());
        assertEquals("loginPhone", AppUtils.getLastLoginType());
        // the new password and the code go in the requests' bodies, not in their URLs
        assertTrue(urls.toString().contains("login_account"));
        assertFalse(urls.toString().contains("newpass1"));
        // captcha= followed by the code must not appear in any URL.
        assertFalse(urls.toString().contains("captcha=" + code));
    }

    @Test
    public void weChatAndQqSignInLeaveTheUserSignedOut() throws Exception {
        openLoginDialog();
        device.tap("registerBtn");
        // The test device has no WeChat, so only the toast appears.
        device.tap("wxLogin");
        device.settle();
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());
        // Opens the dialog again from the register page behind it.
        device.tap("已有账号？去登录");
        device.settle();
        device.tap("qqLogin");
        device.settle();
        assertFalse(AppUtils.isLogin());
        // No login type was stored, and no loading text is left on screen.
        assertEquals("", PreferenceHelper.getString("loginType", ""));
        assertFalse(device.texts().contains("加载中..."));
        assertTrue(device.texts().contains("验证码登录"));
    }
}
