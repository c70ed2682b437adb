/*
 * Shows a dialog for changing or binding a QQ number and exposes its input field and editName view
 * to the caller. The caller does the checking and saving.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.UserInfo;

/**
 * 修改qq
 */
public class ModifyQQDialog extends BaseDialog {


    private Activity activity;
    private EditText editText;
    private TextView editName;
    private TextView title;

    public ModifyQQDialog(Activity activity) {
        this.activity = activity;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.modify_qq_layout, 0, true);
        editText = mDialog.findViewById(R.id.editText);
        editName = mDialog.findViewById(R.id.editName);
        title = mDialog.findViewById(R.id.title);
        // A null or empty stored QQ number switches the title and hint to binding wording;
        // otherwise the layout's text stays.
        if (TextUtils.isEmpty(UserInfo.getInstance().getQq())) {
            title.setText("绑定QQ");
            editText.setHint("请输入要绑定的QQ号");
        }
        // Disabled at start; only the caller can enable it, through getEditName.
        editName.setEnabled(false);
    }

    public TextView getEditName() {
        return editName;
    }

    public EditText getEditText() {
        return editText;
    }
}
