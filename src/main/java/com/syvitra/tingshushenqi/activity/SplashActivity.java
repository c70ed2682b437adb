package com.syvitra.tingshushenqi.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.dialog.PrivacyProtocolDialogThree;
import com.syvitra.tingshushenqi.dialog.PrivacyProtocolDialogTwo;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

/**
 * 启动页：首次启动先弹隐私协议，同意后进入首页；以后启动时有启动图（上次 server_check 存下的
 * splash_img）就展示片刻，点击启动图把 splash_info 带给首页，没有启动图直接进入首页。
 */
public class SplashActivity extends BaseActivity {

    /**
     * 启动图展示时长（毫秒）
     */
    private static final long SPLASH_TIME = 3000;

    private ImageView splashImage;
    private boolean goneOn = false;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_splash);
        splashImage = findViewById(R.id.splash_image);
    }

    @Override
    public void initData() throws Exception {
        if (!PreferenceHelper.getBoolean("agreePrivacyProtocol", false)) {
            new PrivacyProtocolDialogTwo(this);
            return;
        }
        showSplash();
    }

    @Override
    public void initListener() throws Exception {
        splashImage.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    private void showSplash() {
        String splashImg = PreferenceHelper.getString("splash_img", "");
        if (TextUtils.isEmpty(splashImg)) {
            toMain(null);
            return;
        }
        GlideUtil.loadImage(splashImage, splashImg);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                toMain(null);
            }
        }, SPLASH_TIME);
    }

    /**
     * 进入首页，splashInfo 不为空时交给首页打开
     */
    private void toMain(String splashInfo) {
        if (goneOn || isFinishing()) {
            return;
        }
        goneOn = true;
        Intent intent = new Intent(this, MainActivity.class);
        if (!TextUtils.isEmpty(splashInfo)) {
            intent.putExtra("splash_info", splashInfo);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.splash_image) {
            toMain(PreferenceHelper.getString("splash_info", ""));
        }
    }

    /**
     * 同意隐私协议（协议弹窗已保存同意状态）
     */
    public void onPrivacyAgreed() {
        toMain(null);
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
