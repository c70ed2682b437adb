/*
 * Collects a phone number and captcha and sends them through postBind, using the action tags
 * "code" and "phone" to tell the two responses apart. Sending a captcha needs only a valid number.
 * Binding needs both, shows the loading dialog and, on success, moves the saved token2 into token,
 * posts LoginStateEnum.SUCCESS and closes the screen.
 */
package com.syvitra.tingshushenqi.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 绑定手机号：登录后未绑定手机时打开，此时登录凭证暂存在 token2，请求用 postBind（token 为空时带 token2）。
 * 发验证码（user_mobile，u_action=captcha），提交手机号和验证码（voiceduser_edit）；绑定成功后
 * token2 恢复为登录凭证并通知登录成功。
 */
public class BindPhoneActivity extends BaseActivity {

    private EditText phoneEdit, codeEdit;
    private TextView getCodeButton, bindButton;
    private OKhttpRequest httpRequest;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_bind_phone);
        phoneEdit = findViewById(R.id.phone_edit);
        codeEdit = findViewById(R.id.code_edit);
        getCodeButton = findViewById(R.id.get_code_button);
        bindButton = findViewById(R.id.bind_button);
        new TitleBarBuilder(this).setLeftIcoVisible(true).setTitle(getString(R.string.screens_bind_phone));
    }

    @Override
    public void initData() throws Exception {
        httpRequest = new OKhttpRequest(this);
    }

    @Override
    public void initListener() throws Exception {
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Read before the switch because both buttons validate the same number.
        String phone = phoneEdit.getText().toString().trim();
        switch (v.getId()) {
            case R.id.get_code_button:
                if (!Util.isMobileNO(phone)) {
                    ToastUtil.showShort("请输入正确的手机号");
                    return;
                }
                Map<String, String> codeParams = new HashMap<>();
                codeParams.put("mobile", phone);
                // The captcha field is sent empty when only requesting a code.
                codeParams.put("captcha", "");
                codeParams.put("u_action", "captcha");
                httpRequest.postBind(BaseResponse.class, "code", ApiUrls.userMobile, codeParams);
                break;
            case R.id.bind_button:
                String code = codeEdit.getText().toString().trim();
                // Example: a valid number with an empty code field stops here with a toast and
                // sends nothing.
                if (!Util.isMobileNO(phone) || TextUtils.isEmpty(code)) {
                    ToastUtil.showShort("请输入手机号和验证码");
                    return;
                }
                Map<String, String> bindParams = new HashMap<>();
                bindParams.put("phone", phone);
                bindParams.put("captcha", code);
                // Only the bind request shows the loading dialog; dismissDialog in both callbacks
                // does nothing when no dialog is showing.
                showLoadingDialog();
                httpRequest.postBind(BaseResponse.class, "phone", ApiUrls.userEdit, bindParams);
                break;
        }
    }

    @Override
    public void handleActionSuccess(String action, Object data) {
        super.handleActionSuccess(action, data);
        dismissDialog();
        // Routes by the tag passed as the second argument of postBind.
        if ("code".equals(action)) {
            ToastUtil.showShort("发送验证码成功");
        } else if ("phone".equals(action)) {
            ToastUtil.showShort("绑定成功");
            String token2 = PreferenceHelper.getString("token2", "");
            // With no stored token2 the token is left as it is, but the success event is still
            // posted and the screen still closes.
            if (!TextUtils.isEmpty(token2)) {
                // Promotes the pending credential to token, and token2 is removed right after so
                // only one copy remains.
                PreferenceHelper.putString("token", token2);
                PreferenceHelper.remove("token2");
            }
            EventBus.getDefault().post(LoginStateEnum.SUCCESS);
            finish();
        }
    }

    @Override
    public void handleActionError(String action, Object data) {
        super.handleActionError(action, data);
        // Errors only close the dialog; the inputs stay filled for another try.
        dismissDialog();
    }
}
