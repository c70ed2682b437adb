/*
 * Plays gift SVGA animations one at a time from a queue of URLs. initAnimator must run before
 * startAnimator, because it creates the parser and installs the finish callback that drives the
 * chain. startAnimator enqueues a URL, and playNext polls one and decodes it. Each finish or
 * decode error calls playNext again until the queue is empty. The playing flag keeps a second
 * chain from starting while one is running.
 */
package com.syvitra.tingshushenqi.live.util;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.syvitra.tingshushenqi.bean.UserInfo;

import java.net.URL;
import java.util.LinkedList;

/**
 * 直播间礼物的SVGA动画：按顺序排队播放，每个播放一遍；自己送的礼物排到队首。
 * 播放时显示关闭按钮，点击关闭当前动画并清空队列。
 */
public class SvgaUtils {
    private final Context context;
    private final SVGAImageView svgaImage;
    private final ImageView closeView;
    /**
     * URLs waiting to play; the current one has already been polled off.
     */
    private final LinkedList<String> queue = new LinkedList<>();
    private SVGAParser parser;
    /**
     * True from the moment an item is polled until the queue runs empty or close is tapped.
     */
    private boolean playing;

    public SvgaUtils(Context context, SVGAImageView svgaImage, ImageView closeView) {
        this.context = context;
        this.svgaImage = svgaImage;
        this.closeView = closeView;
    }

    public void initAnimator() {
        parser = new SVGAParser(context);
        // A single loop makes onFinished fire after one pass, which advances the queue.
        svgaImage.setLoops(1);
        svgaImage.setCallback(new SVGACallback() {
            public void onPause() {
            }

            public void onFinished() {
                playNext();
            }

            public void onRepeat() {
            }

            public void onStep(int frame, double percentage) {
            }
        });
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(v -> {
            // Clearing first leaves nothing for any later playNext to start.
            queue.clear();
            svgaImage.stopAnimation();
            playing = false;
            closeView.setVisibility(View.GONE);
        });
    }

    /**
     * @param uid  送礼用户
     * @param svga 动画文件地址
     */
    public void startAnimator(String uid, String svga) {
        // The current user's id is compared as a string. Own gifts go to the front, so [A, B] plus
        // own gift C becomes [C, A, B], and several own gifts play newest first.
        if (String.valueOf(UserInfo.getInstance().getUser_id()).equals(uid)) {
            queue.addFirst(svga);
        } else {
            queue.addLast(svga);
        }
        // When idle, playback starts now; otherwise the running chain reaches this item after its
        // current finish.
        if (!playing) {
            playNext();
        }
    }

    private void playNext() {
        String url = queue.poll();
        // An empty queue ends the chain and hides the close button.
        if (url == null) {
            playing = false;
            closeView.setVisibility(View.GONE);
            return;
        }
        playing = true;
        closeView.setVisibility(View.VISIBLE);
        try {
            // new URL throws on a malformed address. The catch then moves on, as onError does, so
            // one bad entry does not stall the queue.
            parser.decodeFromURL(new URL(url), new SVGAParser.ParseCompletion() {
                public void onComplete(SVGAVideoEntity videoItem) {
                    svgaImage.setVideoItem(videoItem);
                    svgaImage.startAnimation();
                }

                public void onError() {
                    playNext();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            playNext();
        }
    }
}
