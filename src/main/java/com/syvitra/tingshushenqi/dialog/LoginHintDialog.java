/*
 * Shows a dialog that asks the user to log in, with an optional custom title, optional custom
 * button text and an optional image. Each constructor stores its arguments, builds the views in
 * init and then calls show. If init throws, the exception is printed and show is never reached, so
 * no dialog appears. A resource id of 0 keeps the layout's own text, and a button text of 0 also
 * decides what the button does.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.utils.AppUtils;

/**
 * 显示登录提示
 */
public class LoginHintDialog extends BaseDialog implements View.OnClickListener {

    private Activity activity;
    private TextView loginBtn;
    private TextView title;
    /**
     * String resource id for the title; 0 leaves the layout's title unchanged.
     */
    private int titleHint;
    /**
     * String resource id for the button label; 0 keeps the layout's label and also makes the
     * button call AppUtils.isLoginDialog in onClick.
     */
    private int button_text;
    private ImageView close;
    /**
     * Defaults to false, so only the four-argument constructor can make the image visible.
     */
    private boolean isShowImage;

    public LoginHintDialog(Activity activity, int titleHint) {
        this.activity = activity;
        this.titleHint = titleHint;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoginHintDialog(Activity activity, int titleHint, int button_text) {
        this.activity = activity;
        this.titleHint = titleHint;
        this.button_text = button_text;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public LoginHintDialog(Activity activity, int titleHint, int button_text, boolean isShowImage) {
        this.activity = activity;
        this.titleHint = titleHint;
        this.button_text = button_text;
        this.isShowImage = isShowImage;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.login_hint_dialog_layout, 0, true);
        title = mDialog.findViewById(R.id.title);
        loginBtn = mDialog.findViewById(R.id.loginBtn);
        close = mDialog.findViewById(R.id.close);
        // GONE rather than INVISIBLE, so a hidden image takes up no space in the layout.
        mDialog.findViewById(R.id.image).setVisibility(isShowImage ? View.VISIBLE : View.GONE);
        if (titleHint!=0)
            title.setText(titleHint);
        if (button_text!=0)
            loginBtn.setText(button_text);
        close.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close://关闭
                dismiss();
                break;
            case R.id.loginBtn://登录跳转
                // Only the default button, with button_text 0, calls AppUtils.isLoginDialog. With
                // custom text, for example the three-argument constructor given a non-zero id, the
                // button only closes the dialog.
                if (button_text==0)
                    AppUtils.isLoginDialog(activity);
                dismiss();
                break;
        }
    }
}
