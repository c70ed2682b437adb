/*
 * Serves banner pages as rounded, centre-cropped images. onCreateHolder builds one
 * RoundedImageView per page. onBindView passes that view and the page's data to the subclass's
 * displayImage, which alone decides how the image is loaded.
 */
package com.syvitra.tingshushenqi.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.youth.banner.adapter.BannerAdapter;

/**
 * 横幅（com.youth.banner）的图片适配器：每页一个圆角ImageView，图片怎么加载由
 * displayImage 决定；数据用 Banner.setDatas 设置
 */
public abstract class MyImageLoader extends BannerAdapter<Object, MyImageLoader.ImageHolder> {

    public MyImageLoader() {
        // The adapter starts without data, so nothing is bound until data is set on it later.
        super(null);
    }

    public abstract void displayImage(Context context, Object path, RoundedImageView imageView);

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        RoundedImageView imageView = new RoundedImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 8 dp is converted to pixels using the screen density, so on a density-3 screen the
        // corners are 24 px.
        imageView.setCornerRadius(8 * parent.getContext().getResources().getDisplayMetrics().density);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, Object data, int position, int size) {
        // The cast is valid because onCreateHolder always creates the item view as a
        // RoundedImageView.
        displayImage(holder.itemView.getContext(), data, (RoundedImageView) holder.itemView);
    }

    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(RoundedImageView itemView) {
            super(itemView);
        }
    }
}
