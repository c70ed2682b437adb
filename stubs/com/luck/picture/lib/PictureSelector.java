/*
 * Stands for com.luck.picture.lib (PictureSelector 2.x), which the registry does not serve. No
 * picker screen is shown: forResult hands back, through the calling activity's onActivityResult,
 * the file set beforehand with setNextResult (RESULT_OK), or RESULT_CANCELED when none was set,
 * as if the user had backed out of the picker. setNextResult is for tests and the device stand-in.
 */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    static final String EXTRA_RESULT_SELECTION = "extra_result_media";
    private static String nextResult;

    final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /** The file the next pick answers with (used once); null makes the next pick a cancel. */
    public static void setNextResult(String path) {
        nextResult = path;
    }

    static String takeNextResult() {
        String path = nextResult;
        nextResult = null;
        return path;
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    public PictureSelectionModel openCamera(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data != null) {
            Object list = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
            if (list instanceof List) {
                return (List<LocalMedia>) list;
            }
        }
        return new ArrayList<>();
    }
}
