/*
 * Settings screen with a lock-screen playback switch, a version row with a new-version marker, an
 * update check and account cancellation. The switch state comes from PreferenceHelper, the marker
 * from the new_version extra, and the cancellation row's visibility from the login state. Tapping
 * the update row sends a version request, and its success response is handed to
 * Util.chechForUpdata. Tapping the cancellation row opens a PrivacyProtocolDialog with the
 * cancellation page.
 */
package com.syvitra.tingshushenqi.activity;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.dialog.PrivacyProtocolDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.Util;

/**
 * 设置：锁屏播放开关（open_lock_screen）、检查更新（new_version 为 1 时显示新版本标记）、注销账号
 */
public class SettingActivity extends BaseActivity {

    private Switch lockScreenSwitch;
    private TextView versionText;
    private View newVersionDot;
    private View updateLayout;
    private View unregisterLayout;
    private OKhttpRequest httpRequest;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_setting);
        lockScreenSwitch = findViewById(R.id.lock_screen_switch);
        versionText = findViewById(R.id.version_text);
        newVersionDot = findViewById(R.id.new_version_dot);
        updateLayout = findViewById(R.id.update_layout);
        unregisterLayout = findViewById(R.id.unregister_layout);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_setting));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
        // Defaults to on when the preference was never saved.
        lockScreenSwitch.setChecked(PreferenceHelper.getBoolean(PreferenceHelper.OPEN_LOCK_SCREEN, true));
        // Prefixes the version name, so version name 2.3.1 shows as "V2.3.1".
        versionText.setText("V" + Util.getVersionName());
        // Only an extra of exactly 1 shows the marker; an absent extra or any other value hides
        // it.
        newVersionDot.setVisibility(getIntent().getIntExtra("new_version", 0) == 1 ? View.VISIBLE : View.GONE);
        // Cancellation is offered only to logged-in users.
        unregisterLayout.setVisibility(AppUtils.isLogin() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initListener() throws Exception {
        updateLayout.setOnClickListener(this);
        unregisterLayout.setOnClickListener(this);
        lockScreenSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Every toggle is saved at once; there is no separate save step.
                PreferenceHelper.putBoolean(PreferenceHelper.OPEN_LOCK_SCREEN, isChecked);
            }
        });
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.update_layout:
                // The URL is serverVersionPath with the value from Util.getAppMetaData appended;
                // "checkForUpdates" is the action name matched in handleActionSuccess.
                httpRequest.get("checkForUpdates", ApiUrls.serverVersionPath + Util.getAppMetaData(this), null);
                break;
            case R.id.unregister_layout:
                new PrivacyProtocolDialog(this, ApiUrls.unregisterHtml);
                break;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        if ("checkForUpdates".equals(action)) {
            Util.chechForUpdata(action, data, this, true);
        }
    }
}
