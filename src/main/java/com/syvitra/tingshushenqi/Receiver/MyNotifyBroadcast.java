/*
 * Routes notification button broadcasts and media key events to the NotifyControl currently held
 * by ListenerManager. When no control is registered or the intent has no action, the broadcast is
 * dropped. Custom actions map one to one onto control methods, while media buttons are decoded
 * from the attached KeyEvent.
 */
package com.syvitra.tingshushenqi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.NotifyControl;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

/**
 * 通知栏播放器的按钮（play、pause、pre、next、close）和耳机/媒体按键，转给播放服务
 */
public class MyNotifyBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotifyControl control = ListenerManager.getInstance().getNotifyControl();
        String action = intent.getAction();
        if (control == null || action == null) {
            return;
        }
        switch (action) {
            case "play":
                control.play();
                break;
            case "pause":
                control.pause();
                break;
            case "pre":
                control.pre();
                break;
            case "next":
                control.next();
                break;
            case "close":
                control.close();
                break;
            case Intent.ACTION_MEDIA_BUTTON:
                KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
                // Only the key release acts, so one press, which sends both a down and an up
                // event, triggers a single command; a missing event is ignored.
                if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
                    return;
                }
                // Key codes not listed below are ignored.
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        control.play();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        control.pause();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        // 播放服务把是否在播放存在偏好设置里
                        if (PreferenceHelper.getIsPlay()) {
                            control.pause();
                        } else {
                            control.play();
                        }
                        break;
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        control.next();
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        control.pre();
                        break;
                }
                break;
        }
    }
}
