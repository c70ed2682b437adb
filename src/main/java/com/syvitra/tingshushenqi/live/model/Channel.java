/*
 * Pairs a display name with two drawable resource ids, one for the channel's image and one for its
 * background, all set together through the constructor.
 */
package com.syvitra.tingshushenqi.live.model;

import androidx.annotation.DrawableRes;

public class Channel {

    private String name;

    private int reward;

    public int getReward() {
        return reward;
    }

    @DrawableRes
    private int backgroundRes;

    @DrawableRes
    private int drawableRes;

    /**
     * Both ids are plain ints, so swapping the drawable and background arguments still compiles;
     * the order is drawable first, background second.
     */
    public Channel(@DrawableRes int drawableRes, @DrawableRes  int backgroundRes, String name) {
        this.drawableRes = drawableRes;
        this.backgroundRes = backgroundRes;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getBackgroundRes() {
        return backgroundRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public void setBackgroundRes(@DrawableRes int backgroundRes) {
        this.backgroundRes = backgroundRes;
    }

    public void setDrawableRes(@DrawableRes int drawableRes) {
        this.drawableRes = drawableRes;
    }

    public void setName(String name) {
        this.name = name;
    }

}
