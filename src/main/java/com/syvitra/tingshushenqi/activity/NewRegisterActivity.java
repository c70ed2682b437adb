/*
 * Drives a phone-number sign-up screen that becomes a password-reset screen when the launching
 * intent carries 1 under FORGET_EXTRA_KEY. The user types a phone number, which is spaced as 3-4-4
 * digits, and asks for a text code. The six-digit code is typed into a hidden field that is
 * mirrored into six digit boxes, and then a password is submitted; a WeChat authorization request
 * is the other route. Requests go through one OKhttpRequest and a reused params map, and their
 * outcomes come back by action name to handleActionSuccess or handleActionError. A Handler-driven
 * countdown locks the send button between code requests, an EventBus LoginStateEnum.SUCCESS event
 * closes the screen, and a background video plays behind the form.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Context;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.TransformationMethod;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.utils.VideoUtils;
import com.syvitra.tingshushenqi.view.MyVideoView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class NewRegisterActivity extends BaseActivity {
    public static final String FORGET_EXTRA_KEY = "isForget";
    /**
     * 0 for sign-up and 1 for reset. It is read once in initData and then checked by the layout
     * set-up, the code underline colors, both request builders and the chosen action names.
     */
    private int mode;
    private EditText phoneEdit, codeEdit, passwordEdit, confirmPasswordEdit;
    /**
     * These are copied from the inputs in onClick, with spaces stripped from the phone, just
     * before requestCaptcha or submitRegistration reads them, so those methods depend on that copy
     * having been made first.
     */
    private String phone, captcha, password;
    private TextView chinaView,wechatView;
    private ImageView hideShowIcon, otherImage, registerButton;
    private RelativeLayout registerLayout;
    private TextView loginView,sendButton, completeButton, agreementLink, weixinLoginView, bigTitle,registerText;
    private LinearLayout agreementLayout;

    private TitleBarBuilder statusBar;
    private final int delayLong = 500;
    private final int delayShort = 100;

    /**
     * Seconds shown on the send button. handleMessage counts it down from 59 to 0, then sets it to
     * 60, so each later round starts at 60.
     */
    private int countdown = 59;
    /**
     * Index i of digitViews and lineViews is the i-th code position, so the add order in initData
     * must follow the on-screen order.
     */
    private List<TextView> digitViews = new ArrayList<>();
    private List<View> lineViews = new ArrayList<>();
    private TextView codeDigit1, codeDigit2, codeDigit3, codeDigit4, codeDigit5, codeDigit6;
    private View codeLine1, codeLine2, codeLine3, codeLine4, codeLine5, codeLine6;

    // 实例化网络访问类
    private OKhttpRequest httpRequest;

    // 请求参数
    private Map<String, String> params;

    /**
     * Anchor view for the error Snackbars; it is set in initData to the layout's outermost view.
     */
    private View rootView;

    /**
     * Starts the background video from a resource URI built from the package name; onRestart
     * repeats the same call after onStop has stopped playback.
     */
    private void playBackgroundVideo() {
        //播放视频
        VideoUtils.startBgVideo(videoView, this.getApplicationContext(), "android.resource://" + this.getPackageName() + "/2131623937");
    }

    /**
     * Created in initData and inserted at child index 0 of registerLayout, so it sits beneath the
     * form views that come after it.
     */
    private MyVideoView videoView = null;

    @Override
    public void fillView() throws Exception {
        // Creates the HTTP helper and the parameter map that requestCaptcha and submitRegistration
        // both reuse; those methods dereference these fields.
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
    }

    @Override
    public void handleActionError(String actionName, Object errorObjectData) {
        super.handleActionError(actionName, errorObjectData);
        dismissDialog();
        if (actionName.equals("login_register")) {
            try {
                JSONObject jsb1 = new JSONObject(errorObjectData.toString());
                Snackbar.make(rootView, jsb1.getString("message") + "", Snackbar.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionName.equals("proveNum") || actionName.equals("isForget")) {
            try {
                JSONObject jsb1 = new JSONObject(errorObjectData.toString());
                Snackbar.make(rootView, jsb1.getString("message") + "", Snackbar.LENGTH_SHORT).show();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object successData) {
        super.handleActionSuccess(actionName, successData);
        dismissDialog();
        if (actionName.equals("login_register") || actionName.equals("login_forgotpassword")) {
            sendButton.setEnabled(false);
            // Message 0 begins the countdown loop in handleMessage; the button is disabled first,
            // so no second code request can be sent until the count reaches zero.
            handler.sendEmptyMessage(0);
            focusEditText(100, codeEdit);
            // The code field is empty at this point, so the first underline marks the current
            // position.
            lineViews.get(0).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
        } else if (actionName.equals("proveNum") || actionName.equals("login__wechat")) {
            try {
                JSONObject jsonObject = new JSONObject(successData.toString());
                // The token is saved before the event is posted, so listeners reacting to SUCCESS
                // can read it. A reply without "token" throws JSONException, which skips the event
                // and leaves the screen open.
                PreferenceHelper.putString("token", jsonObject.getString("token"));
                // This activity also receives this event in onEvent, which calls finish as well.
                EventBus.getDefault().post(LoginStateEnum.SUCCESS);
                setResult(RESULT_OK);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (actionName.equals("isForget")) {
            ToastUtil.showShort("重设密码成功");
            finish();
        }
    }

    @Override
    public void initData() throws Exception {
        // Any value other than 1 gives the sign-up layout, including the default 0 when the extra
        // is absent.
        mode = getIntent().getIntExtra(FORGET_EXTRA_KEY, 0);
        sendButton = findViewById(R.id.send_btn);
        completeButton = findViewById(R.id.complete);
        agreementLink = findViewById(R.id.agreement);
        phoneEdit = findViewById(R.id.edphone);
        codeEdit = findViewById(R.id.ednum);
        passwordEdit = findViewById(R.id.edpassword_one);
        confirmPasswordEdit = findViewById(R.id.password_two);
        hideShowIcon = findViewById(R.id.hide_or_show);
        otherImage = findViewById(R.id.other_img);
        weixinLoginView = findViewById(R.id.login_dialog_weixin_img);
        bigTitle = findViewById(R.id.big_title);
        agreementLayout = findViewById(R.id.agreement_layout);
        loginView = findViewById(R.id.login);
        wechatView = findViewById(R.id.wechat);
        chinaView = findViewById(R.id.china);
        rootView = findViewById(R.id.bigLayout);
        // The custom transformation masks both password fields at start; the show/hide toggle
        // later swaps only passwordEdit's method.
        passwordEdit.setTransformationMethod(new TransformationMethod());
        confirmPasswordEdit.setTransformationMethod(new TransformationMethod());
        hideShowIcon.setColorFilter(getResources().getColor(R.color.white_themes_color));// 对图标着色
        codeDigit1 = findViewById(R.id.text1);
        codeDigit2 = findViewById(R.id.text2);
        codeDigit3 = findViewById(R.id.text3);
        codeDigit4 = findViewById(R.id.text4);
        codeDigit5 = findViewById(R.id.text5);
        codeDigit6 = findViewById(R.id.text6);
        codeLine1 = findViewById(R.id.line1);
        codeLine2 = findViewById(R.id.line2);
        codeLine3 = findViewById(R.id.line3);
        codeLine4 = findViewById(R.id.line4);
        codeLine5 = findViewById(R.id.line5);
        codeLine6 = findViewById(R.id.line6);
        registerButton = findViewById(R.id.registerBtn);
        registerText = findViewById(R.id.registerText);
        registerLayout = findViewById(R.id.registerLayout);
        videoView = new MyVideoView(this.getApplicationContext());
        // This local LayoutParams shadows the request-parameter field only within this method; it
        // makes the video fill the whole layout.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        registerLayout.addView(videoView, 0, params);
        playBackgroundVideo();

        // Colors the two bracketed agreement titles inside the registration text in the accent
        // color.
        Util.getSpannableTextColor(this,registerText,registerText.getText().toString(),"《用户协议》", "《隐私政策》","用户协议","隐私政策",R.color.white_tab_line_color);

        lineViews.add(codeLine1);
        lineViews.add(codeLine2);
        lineViews.add(codeLine3);
        lineViews.add(codeLine4);
        lineViews.add(codeLine5);
        lineViews.add(codeLine6);

        digitViews.add(codeDigit1);
        digitViews.add(codeDigit2);
        digitViews.add(codeDigit3);
        digitViews.add(codeDigit4);
        digitViews.add(codeDigit5);
        digitViews.add(codeDigit6);

        // Reset mode hides the confirm field, the agreement row, the WeChat and other images and
        // the login link, and it relabels the title and the complete button.
        if (mode == 1) {
            completeButton.setText("确认");
            confirmPasswordEdit.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.GONE);
            weixinLoginView.setVisibility(View.GONE);
            otherImage.setVisibility(View.GONE);
            bigTitle.setText("找回密码");
            loginView.setVisibility(View.INVISIBLE);
            wechatView.setVisibility(View.VISIBLE);
            // setText on a stored phone also runs the phone watcher below, which may reformat it;
            // the send button is then enabled regardless. With no stored phone, the phone field
            // gets focus and the keyboard after delayLong.
            String phone = PreferenceHelper.getString("phone", "");
            if (!TextUtils.isEmpty(phone)) {
                phoneEdit.setText(phone);
                chinaView.setText("+86 "+phone);
                sendButton.setEnabled(true);
                updateButtonState(false);
            } else {
                focusEditText(delayLong, phoneEdit);
            }
        } else {
            focusEditText(delayLong, phoneEdit);
        }
    }

    @Override
    public void initListener() throws Exception {
        sendButton.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        agreementLink.setOnClickListener(this);
        hideShowIcon.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        weixinLoginView.setOnClickListener(this);
        loginView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the number in the 3-4-4 form "138 1234 5678", which is 13 characters with
                // spaces at indexes 3 and 8. Each setText here re-enters this method with count
                // equal to the new whole length, and those inner calls take no branch except in
                // the paste case.
                int length = s.toString().length();
                // A count of 0 means characters were deleted. If the text now ends in a separator,
                // the trailing space is dropped: deleting the "1" from "138 1" leaves "138 ", of
                // length 4, which becomes "138".
                if (count == 0) {
                    if (length == 4) {
                        phoneEdit.setText(s.subSequence(0, 3));
                    }
                    if (length == 9) {
                        phoneEdit.setText(s.subSequence(0, 8));
                    }
                }
                // When one character is typed at length 4 ("1381") or 9 ("138 12345"), the last
                // character is moved behind a new space, giving "138 1" or "138 1234 5".
                if (count == 1) {
                    if (length == 4) {//当输入到4位(包括空格)自动用空格将其划分并显示输入的字符
                        String preStr = s.subSequence(0, 3).toString();
                        String postStr = s.subSequence(3, length).toString();
                        phoneEdit.setText(preStr + " " + postStr);
                    }
                    if (length == 9) {
                        String preStr = s.subSequence(0, 8).toString();
                        String postStr = s.subSequence(8, length).toString();
                        phoneEdit.setText(preStr + " " + postStr);
                    }
                }
                // Pasting or setting 11 raw digits, such as "13812345678", inserts the first space
                // to give "138 12345678". That setText re-enters with count and length 12, and the
                // next branch adds the second space to reach "138 1234 5678".
                if (count == 11) {//根据规律特殊处理（输入大段字符串或长字符串以及等号赋值的形式具体看实现代码）
                    if (length == 11) {
                        String preStr = s.subSequence(0, 3).toString();
                        String postStr = s.subSequence(3, length).toString();
                        phoneEdit.setText(preStr + " " + postStr);
                    }
                }
                if (count == 12) {//根据规律特殊处理（输入大段字符串或长字符串以及等号赋值的形式具体看实现代码）
                    if (length == 12) {
                        String preStr = s.subSequence(0, 8).toString();
                        String postStr = s.subSequence(8, length).toString();
                        phoneEdit.setText(preStr + " " + postStr);
                    }
                }
                // Each reformatting setText moves the caret, so it is put back at the end after
                // every change.
                phoneEdit.setSelection(phoneEdit.getText().toString().length());//光标放在末尾
                // Only a full 13-character formatted number enables the send button, and the
                // keyboard is hidden once the number is complete.
                if (phoneEdit.getText().toString().trim().length() == 13) {
                    sendButton.setEnabled(true);
                    hideKeyboard();
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The sixth digit moves focus on to the password field, with a 100 ms keyboard
                // delay.
                if (s.toString().length() == 6) {
                    focusEditText(100, passwordEdit);
                }
                int codeLength = codeEdit.getText().toString().length();

                // The underline whose index equals the typed length marks the next position to
                // fill, and all others get the idle color, which differs between sign-up and
                // reset. With all six digits typed, no index matches, so no underline is lit.
                for (int i = 0; i < lineViews.size(); i++) {
                    if (i == codeLength) {//点亮当前位的下划线
                        lineViews.get(i).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                    } else {//清除其他位的下划线
                        if (mode == 0){
                            lineViews.get(i).setBackgroundColor(getResources().getColor(R.color.white_phone_line_color));
                        }else{
                            lineViews.get(i).setBackgroundColor(getResources().getColor(R.color.white_font_color1));
                        }
                    }
                }
                // Each typed character is copied into its digit box and the remaining boxes are
                // cleared; for example, "123" fills boxes 1 to 3 and empties 4 to 6.
                if (codeEdit.getText().toString().length() != 0) {
                    String string = codeEdit.getText().toString();
                    for (int i = 0; i < string.length(); i++) {//循环将输入的内容取出
                        digitViews.get(i).setText(string.substring(i, i + 1));
                    }
                    if (string.length() < digitViews.size()) {//如果输入长度不够，将TextView的显示初始化
                        for (int i = string.length(); i < digitViews.size(); i++) {
                            digitViews.get(i).setText("");
                        }
                    }
                } else {//如果文本输入框的内容长度为零，将TextView的显示初始化
                    for (int i = 0; i < digitViews.size(); i++) {
                        digitViews.get(i).setText("");
                    }
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                int length = codeEdit.getText().toString().length();
                if (hasFocus) {
                    if (length == 0) {
                        lineViews.get(0).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                    } else if (length == 6) {
                        lineViews.get(5).setBackgroundColor(getResources().getColor(R.color.white_tab_line_color));
                    }
                } else {
                    if (length == 0) {
                        lineViews.get(0).setBackgroundColor(getResources().getColor(R.color.white_phone_line_color));
                    }
                }
            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentLayout(R.layout.activity_new_register);
        // This registration pairs with the unregister in onDestroy; onEvent is the method EventBus
        // calls for LoginStateEnum posts.
        EventBus.getDefault().register(this);
        statusBar = new TitleBarBuilder(NewRegisterActivity.this).init().setBackVisible(true).setBackIcon(R.mipmap.qt_login_page_white_back_icon).setBackgroundColor(R.color.white_transparent_color).setStatusBarColor(R.color.white_transparent_color);
    }

    /**
     * 处理Handler消息
     */
    @Override
    protected void handleMessage(Message msg) throws Exception {
        super.handleMessage(msg);
        // Message 0 drives the resend countdown: each run shows the count, decrements it and posts
        // itself again one second later, so from 59 the button shows "59s", "58s" and so on down
        // to "1s". The run at 0 shows the retry text, re-enables the button and stops reposting.
        // Message 1 shows the String carried in obj as a toast.
        switch (msg.what) {
            case 0:
                String str;
                if (countdown == 0) {
                    sendButton.setEnabled(true);
                    // The count is reset to 60, not 59, so a later round starts its display at
                    // "60s".
                    countdown = 60;
                    str = "重新获取";
                } else {
                    str = countdown + "s";
                    countdown--;
                    handler.sendEmptyMessageDelayed(0, 1000);
                }
                sendButton.setText(str);
                break;
            case 1:
                ToastUtil.showShort((String) msg.obj);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.agreement:
                ActivityUtil.toWebViewActivity(NewRegisterActivity.this,
                        "file:///android_asset/service_agreement.html");
                break;
            case R.id.registerBtn://点击用户协议
                // The toggle's selected state is the only record of agreement, and the complete
                // button checks it.
                registerButton.setSelected(!registerButton.isSelected());
                break;
            case R.id.send_btn: // 发送验证码按钮
                // Spaces added by the phone formatter are removed before validation, so "138 1234
                // 5678" is sent as "13812345678".
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                if (phone.isEmpty()) {
                    ToastUtil.showShort("请输入手机号");
                } else if (Util.isMobileNO(phone)) {
                    requestCaptcha();
                } else {
                    ToastUtil.showShort("请输入正确的手机号");
                }
                break;
            case R.id.complete: // 完成按钮
                // Checks run in order and only the first failure is shown. Phone, code and
                // password must be non-empty, and the phone must pass Util.isMobileNO. The trimmed
                // password must have 6 to 12 characters, so a 5-character "abc12" is rejected, and
                // the agreement toggle must be selected.
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                captcha = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showShort("请输入手机号");
                } else if (captcha.isEmpty()) {
                    ToastUtil.showShort("请输入验证码");
                } else if (password.isEmpty()) {
                    ToastUtil.showShort("请输入密码");
                } else if (!Util.isMobileNO(phone)) {
                    ToastUtil.showShort("请输入正确的手机号");
                } else if (password.length() > 12 || password.length() < 6) {
                    ToastUtil.showShort("请输入6-12位字母或数字密码");
                } else if (!registerButton.isSelected()) {
                    ToastUtil.showShort("请先同意用户注册协议");
                } else {
                    submitRegistration();
                }
                break;
            case R.id.hide_or_show: // 显示密码
                // Selected means the password is visible. The toggle swaps the mask on
                // passwordEdit only, so the confirm field stays masked.
                if (hideShowIcon.isSelected()) {
                    hideShowIcon.setSelected(false);
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    hideShowIcon.setSelected(true);
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.login_dialog_weixin_img:
                // The loading dialog opened here is closed by requestWechatLogin when WeChat is
                // missing, or by dismissDialog in the result handlers.
                showLoadingDialog();
                requestWechatLogin();
                break;
            case R.id.login:
                // Opens the login screen, passing 1 as its argument.
                ActivityUtil.toLoginActivity(NewRegisterActivity.this, 1);
                break;
            default:
                break;
        }
    }

    private void updateButtonState(boolean e) {
    }

    /**
     * Rebuilds the shared map for a code request. Sign-up sends u_action "captcha", while reset
     * sends captcha "0" instead. Both string arguments are the same name, "login_register" or
     * "login_forgotpassword", which handleActionSuccess treats as a sent code.
     */
    public void requestCaptcha() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phone);
        if (mode == 1) {
            params.put("captcha", "0");
        }
        if (mode != 1) {
            params.put("u_action", "captcha");
        }
        httpRequest.get(mode == 1 ? "login_forgotpassword" : "login_register", mode != 1 ? "login_register" : "login_forgotpassword", params);
    }

    /**
     * Shows the loading dialog, which both result handlers dismiss, then sends the phone, code and
     * password with u_action "activate" for sign-up or "resetpwd" for reset. The success and error
     * handlers have branches for "proveNum" and "isForget", the names passed here.
     */
    public void submitRegistration() {
        showLoadingDialog();
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phone);
        params.put("captcha", captcha);
        params.put("password", password);
        params.put("u_action", mode == 1 ? "resetpwd" : "activate");
        // a form post, so that the password stays out of the URL; the reply goes on as JSON text
        httpRequest.post(JsonObject.class, mode == 1 ? "isForget" : "proveNum",
                mode == 1 ? "login_forgotpassword" : "login_register", params);
    }

    /**
     * Sends a WeChat authorization request for the user-info scope through the application's
     * shared API object. If WeChat is not installed, the dialog opened by the caller is closed and
     * a toast asks the user to install it.
     */
    public void requestWechatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_deme_test";
        if (MyApplication.wxApi.isWXAppInstalled()) {
            MyApplication.wxApi.sendReq(req);
        } else {
            dismissDialog();
            ToastUtil.showShort("请先安装微信");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus, so the destroyed activity no longer receives login events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 提供给回调使用
     */
    public void onEvent(LoginStateEnum e) {
        // A SUCCESS post from anywhere closes this activity, including the one this activity posts
        // itself after storing a token; other states are ignored.
        if (e == LoginStateEnum.SUCCESS) {
            finish();
        }
    }

    private void showKeyboardDelayed(int delayMillis, EditText editText) {
        // Shows the soft keyboard for the field after delayMillis on a java.util.Timer; each call
        // creates its own Timer.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(editText, 0);
            }
        }, delayMillis);
    }

    private void hideKeyboard() {
        View v = getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor view yet, and in that case nothing
        // is hidden.
        if (null != v) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    private void focusEditText(int ms, EditText editText) {
        // Makes the field focusable for both touch and non-touch input before requesting focus,
        // then opens the keyboard after ms milliseconds. Callers pass delayLong for the phone
        // field and 100 for the later fields.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyboardDelayed(ms, editText);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restarts the background video that onStop stopped, using the same URI as
        // playBackgroundVideo.
        VideoUtils.startBgVideo(videoView, this.getApplicationContext(), "android.resource://" + this.getPackageName() + "/2131623937");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops playback whenever the activity leaves the screen; onRestart starts it again.
        videoView.stopPlayback();
    }
}
