/*
 * Builds and shows a dialog with two option rows and a cancel row. The cancel row only dismisses
 * the dialog. The other two rows get no listeners here, so callers fetch them with getCamera and
 * getPhoto and attach their own click handling after construction.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 选择头像来源：拍照或相册。拍照和相册的处理由调用方通过 getCamera / getPhoto 设置。
 */
public class SelectImageDialog extends BaseDialog {
    private Activity activity;
    private TextView camera;
    private TextView photo;

    public SelectImageDialog(Activity activity) {
        this.activity = activity;
        // Any exception from layout setup is printed and swallowed. The dialog is then never
        // shown, and the getters may return null.
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.select_image_dialog_layout, 1, true);
        camera = mDialog.findViewById(R.id.select_camera);
        photo = mDialog.findViewById(R.id.select_photo);
        mDialog.findViewById(R.id.select_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public TextView getCamera() {
        return camera;
    }

    public TextView getPhoto() {
        return photo;
    }
}
