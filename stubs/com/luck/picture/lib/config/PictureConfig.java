/*
 * Stands for com.luck.picture.lib's PictureConfig (PictureSelector 2.x), which the registry does
 * not serve: the selection mode and the request code the app uses.
 */
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int SINGLE = 1;
    public static final int CHOOSE_REQUEST = 188;
}
