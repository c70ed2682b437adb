/*
 * Stands for com.opensource.svgaplayer (SVGAPlayer-Android) SVGAImageView, which the registry does
 * not serve: a plain ImageView that draws no SVGA frames. startAnimation shows the view for a
 * short while (two seconds per loop) and then reports onFinished to its SVGACallback.
 */
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private static final long LOOP_MILLIS = 2000;

    private SVGACallback callback;
    private SVGAVideoEntity videoItem;
    private int loops = 1;
    private boolean animating;
    private final Runnable finish = new Runnable() {
        @Override
        public void run() {
            stopAnimation();
        }
    };

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    /** Number of plays; 0 or less counts as one here (the stand-in does not loop forever). */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    public boolean isAnimating() {
        return animating;
    }

    /** Plays the item set with setVideoItem; without one nothing starts. */
    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        removeCallbacks(finish);
        animating = true;
        setVisibility(VISIBLE);
        postDelayed(finish, LOOP_MILLIS * Math.max(1, loops));
    }

    public void stopAnimation() {
        removeCallbacks(finish);
        if (!animating) {
            return;
        }
        animating = false;
        if (callback != null) {
            callback.onFinished();
        }
    }
}
