/*
 * Stands for com.opensource.svgaplayer's SVGACallback, which the registry does not serve: told
 * when an SVGAImageView's animation has finished.
 */
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onFinished();
}
