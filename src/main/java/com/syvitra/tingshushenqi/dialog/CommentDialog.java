/*
 * Bottom sheet with one text field and a send label; callers reach both through the getters and
 * read the trimmed text with getContent().
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 写评论（底部输入框）。构造时只建好弹窗，由调用方 show()；发送按钮和键盘发送键的处理、
 * 内容为空或太短的检查都由调用方负责。
 */
public class CommentDialog extends BaseDialog {
    private Activity activity;
    private EditText editText;
    private TextView sendText;

    public CommentDialog(Activity activity) {
        this.activity = activity;
        // Setup errors are only printed; if init() fails partway, editText and sendText may stay
        // null.
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        // Type 1 places it at the bottom at full width, and it can be closed with the back key or
        // an outside touch.
        initDialog(activity, null, R.layout.comment_input_dialog_layout, 1, true);
        editText = mDialog.findViewById(R.id.comment_edit);
        sendText = mDialog.findViewById(R.id.comment_send);
        // 弹出时直接弹起键盘
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    /**
     * 回复对象，显示为输入框提示；为空时显示默认提示
     */
    public void setUserName(String userName) {
        editText.setHint(TextUtils.isEmpty(userName) ? "写评论..." : userName);
    }

    public String getContent() {
        // Trimmed, so input made only of spaces comes back as an empty string.
        return editText.getText().toString().trim();
    }

    public void clearText() {
        editText.setText("");
    }

    public EditText getEditText() {
        return editText;
    }

    public TextView getSendText() {
        return sendText;
    }
}
