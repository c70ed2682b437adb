/*
 * Stands for com.luck.picture.lib's PictureMimeType (PictureSelector 2.x), which the registry does
 * not serve: the image media type and the GIF test (by mime type or file name).
 */
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static int ofImage() {
        return 1;
    }

    public static boolean isGif(String pathOrMimeType) {
        return pathOrMimeType != null && (pathOrMimeType.equalsIgnoreCase("image/gif")
                || pathOrMimeType.toLowerCase().endsWith(".gif"));
    }
}
