/*
 * Confirmation dialog built on BaseDialog with a title and agree and disagree buttons. Each
 * constructor stores its texts and callbacks first, because init reads them while filling the
 * views, and then calls init, which shows the dialog. Exceptions from init are only printed.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.dialog.BaseDialog;

public class LiveRealNameDialog extends BaseDialog {

    private Activity                      context;
    private TextView title;
    private TextView agree;
    private TextView disagree;
    private String                        agree_text;
    private String                        disAgree_text;
    private String                        title_text;
    private DialogInterface.OnClickListener agreeBack;
    private DialogInterface.OnClickListener disAgreeBack;


    /**
     * No custom texts or callbacks, so the buttons only close the dialog; back and outside taps
     * cannot close it.
     */
    public LiveRealNameDialog(Activity context) {
        this.context = context;
        try {
            init(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void dismiss() {
        // Dismisses only while showing, so a second close does nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * isDismiss decides whether back and outside taps cancel the dialog; empty or null texts keep
     * the layout's own strings.
     */
    public void init(boolean isDismiss) throws Exception {
        initDialog(context, null, R.layout.live_real_name_layout, 0, true);
        title = mDialog.findViewById(R.id.xy);
        agree = mDialog.findViewById(R.id.agree);
        disagree = mDialog.findViewById(R.id.disagree);
        if (!TextUtils.isEmpty(title_text)){
            title.setText(title_text);
        }
        if (!TextUtils.isEmpty(agree_text)){
            agree.setText(agree_text);
        }
        if (!TextUtils.isEmpty(disAgree_text)){
            disagree.setText(disAgree_text);
        }
        initListener();
        mDialog.setCancelable(isDismiss);
        mDialog.setCanceledOnTouchOutside(isDismiss);
        mDialog.show();
    }

    public void initListener() throws Exception {
        // Each button runs its callback, if one is set, with a null dialog and 0, then closes the
        // dialog.
        agree.setOnClickListener(view -> {
            if (agreeBack != null) {
                agreeBack.onClick(null, 0);
            }
            dismiss();
        });
        disagree.setOnClickListener(view -> {
            if (disAgreeBack != null) {
                disAgreeBack.onClick(null, 0);
            }
            dismiss();
        });
    }

    /**
     * Single-button form: disagree is hidden after init, so only when init did not throw; the
     * dialog is not cancelable.
     */
    public LiveRealNameDialog(Activity context, String title_text, String agree_text, DialogInterface.OnClickListener agreeBack) {
        this.context = context;
        this.title_text=title_text;
        this.agree_text = agree_text;
        this.agreeBack = agreeBack;
        try {
            init(false);
            disagree.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Two-button form, the only one that allows cancelling by back press or outside tap.
     */
    public LiveRealNameDialog(Activity context, String title_text, String agree_text,String disAgree_text, DialogInterface.OnClickListener agreeBack,DialogInterface.OnClickListener disAgreeBack) {
        this.context = context;
        this.title_text=title_text;
        this.agree_text = agree_text;
        this.disAgree_text = disAgree_text;
        this.agreeBack = agreeBack;
        this.disAgreeBack = disAgreeBack;
        try {
            init(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
