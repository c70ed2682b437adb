/*
 * On each screen-off broadcast it calls startLockScreen on the NotifyControl held by
 * ListenerManager, if there is one; every other action, including screen-on, is ignored.
 */
package com.syvitra.tingshushenqi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.NotifyControl;

/**
 * 屏幕监听：熄屏时让播放服务判断是否打开锁屏播放页
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            NotifyControl control = ListenerManager.getInstance().getNotifyControl();
            if (control != null) {
                control.startLockScreen();
            }
        }
    }
}
