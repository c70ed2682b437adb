/*
 * Plays one short audio source at a time through a single MediaPlayer, held by the instance that
 * getInstance creates lazily and shares with every caller. play compares url and id with the
 * current source. A match toggles between pause and resume; anything else stops and releases the
 * old player, stores the new icon, animation view and listener, and prepares a new player
 * asynchronously, with playback starting in the prepared callback. setPlaying keeps isPlaying, the
 * icon's selected state and the Lottie animation in step. stop clears the source, so the next play
 * starts from the beginning.
 */
package com.syvitra.tingshushenqi.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * 短音频播放（本地音频试听、播放条），全局只有一个 MediaPlayer。
 * play 对正在播放的同一地址是暂停，对暂停中的同一地址是继续，其他地址从头播放。
 * 传入的 play_icon 播放时为选中状态，recordProgressView 播放时走动画。
 */
public class AudioPlayerManager {

    private static AudioPlayerManager instance;

    public boolean isPlaying = false;

    private MediaPlayer mediaPlayer;
    private String currentUrl;
    private int currentId;
    private ImageView playIcon;
    private LottieAnimationView progressView;
    private MediaPlayer.OnCompletionListener completionListener;

    public static synchronized AudioPlayerManager getInstance() {
        if (instance == null) {
            instance = new AudioPlayerManager();
        }
        return instance;
    }

    public void play(Context context, int id, String url, String name, String cover, ImageView play_icon,
                     LottieAnimationView recordProgressView, MediaPlayer.OnCompletionListener listener) {
        // Both url and id must match. The same url under another id counts as a new source and
        // restarts from the beginning.
        if (mediaPlayer != null && url != null && url.equals(currentUrl) && id == currentId) {
            if (isPlaying) {
                pause();
            } else {
                mediaPlayer.start();
                setPlaying(true);
            }
            return;
        }
        // stop runs before the new views are stored, so its setPlaying(false) deselects the
        // previous item's icon and pauses the previous animation.
        stop();
        currentUrl = url;
        currentId = id;
        playIcon = play_icon;
        progressView = recordProgressView;
        completionListener = listener;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(mp -> {
                mp.start();
                setPlaying(true);
            });
            mediaPlayer.setOnCompletionListener(mp -> {
                // Read before stop, because stop sets completionListener to null.
                MediaPlayer.OnCompletionListener l = completionListener;
                stop();
                if (l != null) {
                    l.onCompletion(mp);
                }
            });
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                stop();
                return true;
            });
            // Preparation runs asynchronously, and isPlaying stays false until the prepared
            // callback starts playback.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            stop();
        }
    }

    public void pause() {
        if (mediaPlayer != null && isPlaying) {
            mediaPlayer.pause();
        }
        // Runs even when there is no player, so the current icon and animation always show the
        // stopped state.
        setPlaying(false);
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // 尚未准备好时 stop 会抛出，直接释放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        setPlaying(false);
        // Clearing url and id sends the next play with the same values down the new-player path.
        currentUrl = null;
        currentId = 0;
        completionListener = null;
    }

    private void setPlaying(boolean playing) {
        isPlaying = playing;
        if (playIcon != null) {
            playIcon.setSelected(playing);
        }
        if (progressView != null) {
            if (playing) {
                progressView.playAnimation();
            } else {
                progressView.pauseAnimation();
            }
        }
    }
}
