/*
 * Asks the user to confirm turning automatic subscription off, working with a checkbox passed in
 * by the caller. The constructor only builds the dialog, so the caller must call show. The close
 * button saves the off setting. The keep button and any cancel put the check back.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

/**
 * 关闭自动订阅前的确认。确认后保存 is_subscribe = false；取消（含返回键、点外部）时把复选框
 * 勾回去。由调用方 show()。
 */
public class SubscribeDialog extends BaseDialog {
    private Activity activity;
    private CheckBox checkBox;

    public SubscribeDialog(Activity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.subscribe_confirm_dialog_layout, 0, true);
        // Android calls the cancel listener for a cancel such as the back key, not for dismiss.
        // The two buttons below therefore handle their own outcomes.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                checkBox.setChecked(true);
            }
        });
        mDialog.findViewById(R.id.subscribe_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this path writes false, and the checkbox is left in whatever state it is
                // in.
                PreferenceHelper.putBoolean(PreferenceHelper.IS_SUBSCRIBE, false);
                dismiss();
            }
        });
        mDialog.findViewById(R.id.subscribe_keep).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 勾回去时 BuyChapterDialog 的监听会再存 true
                checkBox.setChecked(true);
                dismiss();
            }
        });
    }
}
