/*
 * Shows HTML in a TextView, turning each img tag into a drawable that is either found by resource
 * name among the app's drawable and mipmap resources or loaded from the network by Glide. Every
 * public call ends in the four-argument setHtmlFromString, which builds an ImageGetter only when
 * one image mode is on and hands it to Html.fromHtml. A network image starts as an empty
 * HolderDrawable inside the text. When Glide delivers the bitmap, the holder gets its inner
 * drawable and its size, and the view sets its own text again so the line is laid out anew.
 */
package com.syvitra.tingshushenqi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 显示 HTML 文本的 TextView，&lt;img src&gt; 可取本地图片（资源名）或网络图片
 */
public class HtmlTextView extends AppCompatTextView {

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param useLocalDrawables img 的 src 是本地 drawable/mipmap 资源名
     * @param prefix            加在内容前面的 HTML
     * @param suffix            加在内容后面的 HTML
     */
    public void setHtmlFromString(String html, boolean useLocalDrawables, String prefix, String suffix) {
        // Null parts count as empty, so a null html with a prefix still shows the prefix. This
        // form never loads network images.
        String content = (prefix == null ? "" : prefix) + (html == null ? "" : html) + (suffix == null ? "" : suffix);
        setHtmlFromString(content, useLocalDrawables, false);
    }

    public void setHtmlFromString(String html, boolean useLocalDrawables, boolean useNetImages) {
        setHtmlFromString(html, useLocalDrawables, useNetImages, 1f);
    }

    /**
     * @param useLocalDrawables img 的 src 是本地 drawable/mipmap 资源名
     * @param useNetImages      img 的 src 是网络地址，加载完成后刷新文字
     * @param scale             图片按原尺寸缩放的比例
     */
    public void setHtmlFromString(String html, final boolean useLocalDrawables, final boolean useNetImages, final float scale) {
        // Null or empty html clears the view without parsing anything.
        if (TextUtils.isEmpty(html)) {
            setText("");
            return;
        }
        Html.ImageGetter getter = null;
        if (useLocalDrawables || useNetImages) {
            getter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    // Local mode wins when both flags are true, so a network src is then looked up
                    // as a resource name and gives null when no resource has that name.
                    return useLocalDrawables ? getLocalDrawable(source, scale) : getNetDrawable(source, scale);
                }
            };
        }
        setText(Html.fromHtml(html, getter, null));
    }

    private Drawable getLocalDrawable(String source, float scale) {
        Context context = getContext();
        // Tries a drawable resource first, then a mipmap of the same name; getIdentifier answers 0
        // when neither exists.
        int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(source, "mipmap", context.getPackageName());
        }
        if (id == 0) {
            return null;
        }
        Drawable drawable = ContextCompat.getDrawable(context, id);
        if (drawable != null) {
            // The size is the intrinsic size times scale, truncated: a 48x48 icon at scale 0.5
            // gets bounds 0,0,24,24. Without bounds the drawable would measure as empty.
            drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
        }
        return drawable;
    }

    private Drawable getNetDrawable(String source, final float scale) {
        // The holder is returned at once with empty bounds, so the image takes no room until the
        // load completes.
        final HolderDrawable holder = new HolderDrawable();
        try {
            Glide.with(getContext()).asBitmap().load(source).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                    int w = (int) (resource.getWidth() * scale);
                    int h = (int) (resource.getHeight() * scale);
                    drawable.setBounds(0, 0, w, h);
                    holder.inner = drawable;
                    // The text layout measures the holder's bounds, and the inner drawable needs
                    // the same bounds to paint at that size. A 200x100 bitmap at scale 1.5 gives
                    // 300x150.
                    holder.setBounds(0, 0, w, h);
                    //重新设置文字，让图片所在的行按新尺寸排版
                    setText(getText());
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } catch (Exception e) {
            // Glide refuses loads for a destroyed activity; the text then shows without the image.
            e.printStackTrace();
        }
        return holder;
    }

    //网络图片加载前的占位，加载完成后画出图片
    private static class HolderDrawable extends Drawable {
        /**
         * Null until the bitmap arrives; draw paints nothing before then.
         */
        private Drawable inner;

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (inner != null) {
                inner.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(@Nullable ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
