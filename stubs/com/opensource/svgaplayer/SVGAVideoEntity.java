/*
 * Stands for com.opensource.svgaplayer's SVGAVideoEntity, which the registry does not serve: an
 * animation handed from SVGAParser to SVGAImageView. The stand-in decodes nothing, so it holds no
 * frames.
 */
package com.opensource.svgaplayer;

public class SVGAVideoEntity {
    SVGAVideoEntity() {
    }
}
