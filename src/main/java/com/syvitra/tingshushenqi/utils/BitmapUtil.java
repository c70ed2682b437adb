/*
 * Each public method first rejects a view that has not been laid out. It then draws the view onto
 * a white bitmap of the view's size and hands that bitmap to save, which writes it as a
 * timestamp-named PNG into the chosen folder. save returns the absolute path, or null on failure.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把布局画成图片并存成文件，用于分享海报和保存到相册
 */
public class BitmapUtil {

    private static Bitmap viewToBitmap(View view) {
        // The bitmap matches the view's current measured size, which is why callers first reject
        // views with zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A new ARGB_8888 bitmap starts fully transparent and PNG keeps alpha, so the white fill
        // stops transparent areas of the layout from appearing see-through.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    private static String save(Bitmap bitmap, File dir) {
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file name is the current time in milliseconds, so two saves in the same
            // millisecond into one folder overwrite each other.
            File file = new File(dir, System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The bitmap is recycled on both success and failure, so it must not be used again
            // after save returns.
            bitmap.recycle();
        }
    }

    /**
     * 生成分享用的图片，存到（外部）缓存目录；失败返回null
     */
    public static String loadBitmapFromView(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        // When external storage is unavailable, getExternalCacheDir returns null and the app's
        // internal cache is used instead.
        File cache = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        return save(viewToBitmap(view), new File(cache, "share"));
    }

    /**
     * 保存到相册目录（由调用方通知系统扫描）；失败返回null
     */
    public static String loadBitmapFromViewSave(Context context, View view) {
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "tingshushenqi");
        return save(viewToBitmap(view), dir);
    }
}
