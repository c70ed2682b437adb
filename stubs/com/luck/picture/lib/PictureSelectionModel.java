/*
 * Stands for com.luck.picture.lib's PictureSelectionModel (PictureSelector 2.x), which the
 * registry does not serve: the pick options. Only compress has an effect here (the picked file is
 * also given as the compressed path, uncompressed); the others shape the picker's screens and
 * crop page, which the stand-in does not show.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.entity.LocalMedia;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the library, whose forResult opens its picker activity with startActivityForResult, no
 * activity starts here: each pick gives at most one file whatever maxSelectNum or selectionMode
 * say, and the mimeType is ignored.
 */
public class PictureSelectionModel {
    private final PictureSelector selector;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        return this;
    }

    public PictureSelectionModel selectionMode(int mode) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enable) {
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean previewEggs) {
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enabled) {
        return this;
    }

    public PictureSelectionModel isGif(boolean gif) {
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelectionModel loadImageEngine(ImageEngine engine) {
        return this;
    }

    /** Answers on the main thread through the activity's onActivityResult(requestCode, ...). */
    public void forResult(final int requestCode) {
        final Activity activity = selector.activity;
        String path = PictureSelector.takeNextResult();
        final int resultCode;
        final Intent data;
        if (path != null) {
            LocalMedia media = new LocalMedia(path);
            if (compress) {
                media.setCompressed(true);
                media.setCompressPath(path);
            }
            ArrayList<LocalMedia> list = new ArrayList<>();
            list.add(media);
            data = new Intent().putExtra(PictureSelector.EXTRA_RESULT_SELECTION, list);
            resultCode = Activity.RESULT_OK;
        } else {
            data = null;
            resultCode = Activity.RESULT_CANCELED;
        }
        // The result is posted straight to the activity's own onActivityResult override, not
        // delivered by the framework as a finished activity's result would be.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                    m.setAccessible(true);
                    m.invoke(activity, requestCode, resultCode, data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
