/*
 * Callbacks for a player bar: show a live-room bar from its url, icon, name, number and id, hide
 * it, or push playback state into given views.
 */
package com.syvitra.tingshushenqi.live.manager;

import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

public interface AudioPlayBarShow {
    void onLiveBarShow(String url, String icon,String name,String number,int live_id);
    void hideBar();
    void onPlayBarController(boolean playing, int progress, LottieAnimationView gif, ImageView subscribe, long endTime, long currentTime, String content, String bookName, String icon);
}
