/*
 * Listens for connectivity changes and asks the registered NotifyControl to initialise its player
 * again whenever an active network reports connected. Disconnections and other actions do nothing.
 */
package com.syvitra.tingshushenqi.Receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.NotifyControl;

/**
 * 网络状态变化：网络恢复时让播放服务重建因断网出错的播放器
 */
public class NetWorkChangReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that case is treated
        // like a disconnect.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        if (info != null && info.isConnected()) {
            NotifyControl control = ListenerManager.getInstance().getNotifyControl();
            if (control != null) {
                // Runs on every connected broadcast, including a switch from one network to
                // another.
                control.initializePlayer();
            }
        }
    }
}
