/*
 * Decides at launch whether the privacy dialog must come before the main screen. initData checks
 * the stored agreePrivacyProtocol flag and either opens the protocol dialog or calls toMain. The
 * dialogs report back through onPrivacyAgreed, onPrivacyDisagreed and onPrivacyReminderAgreed, so
 * the flow can go back and forth between the protocol dialog and the reminder. toMain acts at most
 * once per instance and passes the stored splash_info string on to MainActivity.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Intent;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.dialog.PrivacyProtocolDialogThree;
import com.syvitra.tingshushenqi.dialog.PrivacyProtocolDialogTwo;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

/**
 * 启动页：首次启动先弹隐私协议，同意后进入首页；以后启动直接进入首页。进入首页时带上上次
 * server_check 存下的 splash_info。
 */
public class SplashActivity extends BaseActivity {

    /**
     * Set by toMain so that a second agree callback, or one that arrives while finishing, does not
     * start MainActivity again.
     */
    private boolean goneOn = false;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void initData() throws Exception {
        // Returns without navigating, so navigation then waits for onPrivacyAgreed from the
        // dialog.
        if (!PreferenceHelper.getBoolean("agreePrivacyProtocol", false)) {
            new PrivacyProtocolDialogTwo(this);
            return;
        }
        toMain();
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    /**
     * 进入首页，带上 splash_info（为空时首页不处理）
     */
    private void toMain() {
        if (goneOn || isFinishing()) {
            return;
        }
        goneOn = true;
        Intent intent = new Intent(this, MainActivity.class);
        // Falls back to an empty string, not null, when nothing was stored.
        intent.putExtra("splash_info", PreferenceHelper.getString("splash_info", ""));
        startActivity(intent);
        finish();
    }

    /**
     * 同意隐私协议（协议弹窗已保存同意状态）
     */
    public void onPrivacyAgreed() {
        toMain();
    }

    /**
     * 不同意隐私协议：弹出提醒
     */
    public void onPrivacyDisagreed() {
        new PrivacyProtocolDialogThree(this);
    }

    /**
     * 提醒弹窗点了同意：再次弹出协议，type 为 1 时不同意即退出应用
     */
    public void onPrivacyReminderAgreed(int type) {
        new PrivacyProtocolDialogTwo(this, type);
    }
}
