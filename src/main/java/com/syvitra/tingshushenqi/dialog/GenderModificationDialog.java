/*
 * Sets up a BaseDialog with the gender modification layout and shows it at once, exposing the man
 * and woman text views for the caller to act on.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

public class GenderModificationDialog extends BaseDialog {
    private Activity activity;
    private TextView woman;
    private TextView man;

    public GenderModificationDialog(Activity activity) {
        this.activity = activity;
        // Setup failures are caught and printed, so the getters return null if init failed before
        // finding the views.
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.gender_modification_layout, 0, true);
        man = mDialog.findViewById(R.id.man);
        woman = mDialog.findViewById(R.id.woman);
    }

    public TextView getMan() {
            return man;
    }


    public TextView getWoman() {
            return woman;
    }


}
