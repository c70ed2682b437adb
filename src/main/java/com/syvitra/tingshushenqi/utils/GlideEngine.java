/*
 * Gives the picture selector a single shared engine object, created lazily by createGlideEngine.
 */
package com.syvitra.tingshushenqi.utils;

import com.luck.picture.lib.engine.ImageEngine;

/**
 * 交给图片选择器（PictureSelector）的图片加载引擎，单例
 */
public class GlideEngine implements ImageEngine {
    private static GlideEngine instance;

    private GlideEngine() {
    }

    public static GlideEngine createGlideEngine() {
        if (instance == null) {
            synchronized (GlideEngine.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each creating an instance.
                if (instance == null) {
                    instance = new GlideEngine();
                }
            }
        }
        return instance;
    }
}
