/*
 * Shows the current book's cover, name and play state over the lock screen, and forwards
 * play/pause, previous and next taps to the NotifyControl held by ListenerManager. initData
 * registers the activity with ListenerManager as the NotifyLockScreen listener, so later state
 * changes arrive through play(). onDestroy removes that registration. The first play() call uses
 * the intent extras.
 */
package com.syvitra.tingshushenqi.activity;

import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.NotifyControl;
import com.syvitra.tingshushenqi.callback.NotifyLockScreen;
import com.syvitra.tingshushenqi.utils.GlideUtil;

/**
 * 锁屏播放页：熄屏时由播放服务打开（bookImg 封面，book_name 名称，book_play 是否在播放），
 * 显示在锁屏之上，上一集、播放/暂停、下一集交给播放服务（NotifyControl），播放服务经
 * NotifyLockScreen 更新本页。
 */
public class LockScreenActivity extends BaseActivity implements NotifyLockScreen {

    private ImageView coverImage, playButton;
    private TextView nameText, preButton, nextButton;
    /**
     * Last play state received through play(). It decides whether a tap on the play button pauses
     * or resumes.
     */
    private boolean isPlay;

    @Override
    public void initViewFromXML() throws Exception {
        // setShowWhenLocked exists from API 27 (O_MR1). Older systems get the same effect from the
        // window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }
        setContentView(R.layout.activity_lock_screen);
        coverImage = findViewById(R.id.cover_image);
        playButton = findViewById(R.id.play_button);
        nameText = findViewById(R.id.name_text);
        preButton = findViewById(R.id.pre_button);
        nextButton = findViewById(R.id.next_button);
    }

    @Override
    public void initData() throws Exception {
        ListenerManager.getInstance().setNotifyLockScreen(this);
        // Missing extras give a null image URL and name, and a paused state because book_play
        // defaults to false.
        play(getIntent().getStringExtra("bookImg"), getIntent().getStringExtra("book_name"),
                getIntent().getBooleanExtra("book_play", false));
    }

    @Override
    public void initListener() throws Exception {
        playButton.setOnClickListener(this);
        preButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void play(String imageUrl, String name, boolean isPlay) {
        this.isPlay = isPlay;
        GlideUtil.loadImage(coverImage, imageUrl);
        nameText.setText(name);
        // The button shows the pause icon while playing and the play icon otherwise, matching what
        // the next tap will do.
        playButton.setImageResource(isPlay ? R.mipmap.notify_pause_icon : R.mipmap.notify_play_icon);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        NotifyControl control = ListenerManager.getInstance().getNotifyControl();
        // With no control registered, every tap is ignored.
        if (control == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.play_button:
                if (isPlay) {
                    control.pause();
                } else {
                    control.play();
                }
                break;
            case R.id.pre_button:
                control.pre();
                break;
            case R.id.next_button:
                control.next();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the registration only if it still points here, so a newer lock-screen instance
        // that registered itself keeps its slot.
        if (ListenerManager.getInstance().getNotifyLockScreen() == this) {
            ListenerManager.getInstance().setNotifyLockScreen(null);
        }
        super.onDestroy();
    }
}
