/*
 * Centred date picker dialog shown as soon as it is built; callers read the picker and attach the
 * confirm action through the getters.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.widget.DatePicker;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 修改生日：日期选择器加确定按钮。日期的初值和提交由调用方处理。
 */
public class RevisionOfBirthdayDialog extends BaseDialog {
    private Activity activity;
    private DatePicker datePicker;
    private TextView editBirthday;

    public RevisionOfBirthdayDialog(Activity activity) {
        this.activity = activity;
        try {
            init();
            // Shown right away; if init() throws, the error is printed and show() is skipped,
            // leaving the getters returning null.
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        // Type 0 keeps the default centred placement.
        initDialog(activity, null, R.layout.revision_birthday_dialog_layout, 0, true);
        datePicker = mDialog.findViewById(R.id.birthday_picker);
        editBirthday = mDialog.findViewById(R.id.birthday_confirm);
        // 生日不能晚于今天
        datePicker.setMaxDate(System.currentTimeMillis());
    }

    public DatePicker getDatePicker() {
        return datePicker;
    }

    public TextView getEditBirthday() {
        return editBirthday;
    }
}
