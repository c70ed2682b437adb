/*
 * Offers static Glide entry points for the usual load cases: plain, with a placeholder, into a
 * custom target, as a bitmap, uncached local files, and a blurred background. The blur path adds
 * BlurTransformation to the request. That transformation shrinks the decoded bitmap, then runs
 * three horizontal-then-vertical box-blur passes over its pixel array. Its equals, hashCode and
 * disk cache key are built from radius and sampling, so Glide can reuse cached blurred results.
 */
package com.syvitra.tingshushenqi.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.syvitra.tingshushenqi.MyApplication;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Glide 加载图片的统一入口
 */
public class GlideUtil {

    public static void loadImage(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }

    public static void loadImage(ImageView imageView, int resId) {
        Glide.with(imageView).load(resId).into(imageView);
    }

    /**
     * 加载中和加载失败时显示默认图
     */
    public static void loadImage(ImageView imageView, String url, int defaultResId) {
        // The same resource serves as both placeholder and error image, so a failed load looks the
        // same as one still in progress.
        Glide.with(imageView).load(url).placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /**
     * 加载结果交给调用方的target处理（如封面加载完再开始旋转）
     */
    public static void loadImage(ImageView imageView, String url, ImageViewTarget<Drawable> target) {
        Glide.with(imageView).load(url).into(target);
    }

    /**
     * 以Bitmap加载（通知栏封面）
     */
    public static void loadImageBitmap(String url, Target<Bitmap> target) {
        // This load uses the application context because it has no view, so it is not cancelled
        // when a page goes away.
        Glide.with(MyApplication.getContext()).asBitmap().load(url).into(target);
    }

    /**
     * 本地图片（刚选择或修改的图片），不走缓存
     */
    public static void loadLocalImage(ImageView imageView, String path) {
        // Skipping both caches makes a file replaced at the same path show its new content instead
        // of a cached copy.
        Glide.with(imageView).load(path)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imageView);
    }

    /**
     * 反馈消息里的图片，完整显示，失败显示默认图
     */
    public static void loadCreateWorkImage(ImageView imageView, String url, int defaultResId) {
        Glide.with(imageView).load(url).fitCenter().placeholder(defaultResId).error(defaultResId).into(imageView);
    }

    /**
     * 高斯模糊背景
     *
     * @param radius   模糊半径
     * @param sampling 先缩小的倍数
     */
    public static void loadImg(ImageView imageView, String url, int radius, int sampling) {
        loadImg(imageView, url, null, radius, sampling, false);
    }

    /**
     * 高斯模糊背景
     *
     * @param listener  加载结果监听，可为null
     * @param crossFade 是否淡入显示
     */
    public static void loadImg(ImageView imageView, String url, RequestListener<Drawable> listener,
                               int radius, int sampling, boolean crossFade) {
        // The transform runs before the result is cached, so the blurred bitmap is what Glide
        // stores under the transformation's key.
        RequestBuilder<Drawable> builder = Glide.with(imageView).load(url)
                .transform(new BlurTransformation(radius, sampling))
                .listener(listener);
        if (crossFade) {
            builder = builder.transition(DrawableTransitionOptions.withCrossFade());
        }
        builder.into(imageView);
    }

    /**
     * 先按sampling缩小，再做radius的盒式模糊（横竖各三遍，接近高斯模糊）
     */
    private static class BlurTransformation extends BitmapTransformation {
        private static final String ID = "com.syvitra.tingshushenqi.utils.GlideUtil.BlurTransformation";
        private final int radius;
        private final int sampling;

        BlurTransformation(int radius, int sampling) {
            // Both values are raised to at least 1, which avoids division by zero below. It also
            // means a radius of 0 gives the same key and output as a radius of 1.
            this.radius = Math.max(1, radius);
            this.sampling = Math.max(1, sampling);
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // Blurring a downscaled copy keeps the pixel loops cheap, and each side stays at least
            // one pixel; for example, 1080x720 with sampling 4 becomes 270x180.
            int width = Math.max(1, toTransform.getWidth() / sampling);
            int height = Math.max(1, toTransform.getHeight() / sampling);
            Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Scaling the canvas by 1/sampling makes the full source fit the smaller bitmap, and
            // the filter flag smooths the downscale.
            canvas.scale(1f / sampling, 1f / sampling);
            canvas.drawBitmap(toTransform, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
            int[] pixels = new int[width * height];
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            // Three box passes together approximate one blur of the given radius, so each pass
            // uses a third of it. For example, radius 25 gives r 8 and a 17-pixel window.
            int r = Math.max(1, radius / 3);
            int[] tmp = new int[pixels.length];
            // Each iteration blurs rows from pixels into tmp, then columns from tmp back into
            // pixels, so pixels holds the result after every iteration.
            for (int i = 0; i < 3; i++) {
                boxBlur(pixels, tmp, width, height, r, true);
                boxBlur(tmp, pixels, width, height, r, false);
            }
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        }

        /**
         * 一个方向的滑动平均，horizontal为false时按列
         */
        private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
            // Rows and columns share one loop: for rows, a line is a row and neighbours are 1
            // apart; for columns, a line is a column and neighbours are width apart.
            int lines = horizontal ? height : width;
            int len = horizontal ? width : height;
            int step = horizontal ? 1 : width;
            for (int line = 0; line < lines; line++) {
                int start = horizontal ? line * width : line;
                int a = 0, red = 0, g = 0, b = 0;
                // The starting window is centred on index 0, and indices before the start are
                // clamped to the first pixel, so edges repeat their border colour.
                for (int k = -r; k <= r; k++) {
                    int c = in[start + clamp(k, len) * step];
                    // The unsigned shift keeps alpha positive, because the signed shift would make
                    // an opaque pixel's top byte negative.
                    a += c >>> 24;
                    red += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                int size = 2 * r + 1;
                for (int i = 0; i < len; i++) {
                    // Each channel is the window sum divided by the window size, truncated. A sum
                    // stays under 255 times the window size, so it cannot spill into the next
                    // channel.
                    out[start + i * step] = ((a / size) << 24) | ((red / size) << 16) | ((g / size) << 8) | (b / size);
                    // Sliding one step removes the pixel leaving at i-r and adds the one entering
                    // at i+r+1, moving the window's centre to i+1 without summing it again.
                    int cOut = in[start + clamp(i - r, len) * step];
                    int cIn = in[start + clamp(i + r + 1, len) * step];
                    a += (cIn >>> 24) - (cOut >>> 24);
                    red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                    g += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                    b += (cIn & 0xff) - (cOut & 0xff);
                }
            }
        }

        private static int clamp(int i, int len) {
            return i < 0 ? 0 : (i >= len ? len - 1 : i);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key includes both parameters, so blurs with different settings of the same image
            // are cached separately on disk.
            messageDigest.update((ID + radius + "_" + sampling).getBytes(StandardCharsets.UTF_8));
        }

        @Override
        public boolean equals(Object o) {
            // Glide uses equals and hashCode to match memory-cache entries, so they must agree
            // with the disk key and compare both fields.
            return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                    && ((BlurTransformation) o).sampling == sampling;
        }

        @Override
        public int hashCode() {
            return ID.hashCode() + radius * 1000 + sampling * 10;
        }
    }
}
