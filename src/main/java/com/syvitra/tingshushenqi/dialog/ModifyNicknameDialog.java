/*
 * Shows a dialog for editing a nickname and hands its input field and its editName view to the
 * caller through getters. The caller does all checking and saving of the text.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 修改昵称
 */
public class ModifyNicknameDialog extends BaseDialog {


    private Activity activity;
    private EditText editText;
    private TextView editName;

    public ModifyNicknameDialog(Activity activity) {
        this.activity = activity;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.modify_nickname_layout, 0, true);
        editText = mDialog.findViewById(R.id.editText);
        editName = mDialog.findViewById(R.id.editName);
        // Starts disabled, and nothing in this class enables it again, so the caller must do so
        // through getEditName.
        editName.setEnabled(false);
    }

    public TextView getEditName() {
        return editName;
    }

    public EditText getEditText() {
        return editText;
    }
}
