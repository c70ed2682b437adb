/*
 * Plays a video as a muted, endlessly looping background; looping and volume are set in the
 * prepared callback because the MediaPlayer exists only from then on.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.VideoView;

/**
 * 背景视频：静音循环播放
 */
public class VideoUtils {

    public static void startBgVideo(VideoView videoView, Context context, String uri) {
        videoView.setVideoURI(Uri.parse(uri));
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            mp.setVolume(0f, 0f);
        });
        videoView.start();
    }
}
