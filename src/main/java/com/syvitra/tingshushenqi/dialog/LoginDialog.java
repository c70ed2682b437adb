/*
 * Runs a dimmed login dialog with several modes: SMS code login, account and password login,
 * password reset, WeChat and QQ sign-in, and a token flow started through a_2 in
 * openLoginActivity. Input is copied from the edit fields into phone, password and code, put into
 * the shared params map and sent through one OKhttpRequest, whose replies come back to
 * handleActionSuccess or handleActionError tagged by action name. typeUI selects the mode, and
 * setLayout must run after every change to it so the matching views are shown. The dialog
 * registers with EventBus in init and unregisters on dismiss, receiving LoginStateEnum and
 * LoginTypeChangeEnum events in its onEvent methods. A successful login stores the returned token,
 * posts LoginStateEnum.SUCCESS and dismisses the dialog.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chuanglan.shanyan_sdk.a_2;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.HttpActionHandle;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.enumeration.LoginTypeChangeEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.CommunityUtil;
import com.syvitra.tingshushenqi.utils.ConfigUtils;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.TransformationMethod;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginDialog extends BaseDialog implements View.OnClickListener, HttpActionHandle, IUiListener {
    private Activity activity;
    /**
     * Mode read by setLayout, both text watchers and onClick; onClick also accepts 0, where the
     * login button opens the login activity with mode 2.
     */
    private int typeUI;
    private TextView title, sendBtn, loginBtn, changeLogin, forgetPassword, orText, registerText;
    private EditText phoneEdit, codeEdit, passwordEdit;
    private ImageView close, wxLogin, qqLogin, pwLogin, dxLogin, hwLogin, registerBtn;
    private LinearLayout codeLayout, otherLoginLayout;
    private View phoneLine, passwordLine;
    private RelativeLayout bigLayout;
    /**
     * Six character boxes and their underlines mirror codeEdit; init adds them to the lists in
     * order, so list index i matches character i of the code.
     */
    private TextView text1, text2, text3, text4, text5, text6;
    private View line1, line2, line3, line4, line5, line6;
    private List<TextView> textViewList;
    private List<View> viewList;


    /**
     * Copied from the edit fields just before a request; phone has the spaces inserted by the
     * phone formatter removed.
     */
    private String phone, password, code;
    /**
     * One map shared by every request method; each method clears it first so keys from an earlier
     * request, such as loginPhone's password, are not sent again.
     */
    private Map<String, String> params;
    /**
     * Built in init with this dialog as its handler, so every reply lands in handleActionSuccess
     * or handleActionError.
     */
    private OKhttpRequest request;

    /**
     * Created on the first QQ login in getQQCode and reused afterwards.
     */
    private Tencent mTencent;


    /**
     * Keyboard delays in milliseconds for showKeyboard: 500 for the first layout when the dialog
     * opens, 100 after a mode switch or a completed phone number.
     */
    private final int fiveTime = 500;
    private final int oneTime = 100;

    /**
     * Registered with MyApplication in init; a message whose obj is a String is handed to login as
     * a WeChat code.
     */
    public MyHandler handler;

    /**
     * Order matters: init binds the views and registers with EventBus, show displays the dialog,
     * listener wires handlers onto views found in init, and openLoginActivity runs last after the
     * config is applied. Any exception is printed and not rethrown, so the caller still gets an
     * instance.
     */
    public LoginDialog(Activity activity, int typeUI) {
        this.activity = activity;
        this.typeUI = typeUI;//1为验证码登录，2为账号密码登录，3为忘记密码
        try {
            init();
            show();
            listener();
            a_2.f().a(ConfigUtils.getDialogUiConfig(activity));
            openLoginActivity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the activity window's token; if the decor view does not exist yet, nothing is hidden.
     */
    private void closeKeyboard() {
        View localView = activity.getWindow().peekDecorView();
        Log.d("closeKeyboard", "关闭软键盘0");
        if (null != localView) {
            Log.d("closeKeyboard", "关闭软键盘");
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(localView.getWindowToken(), 0);
        }


    }

    /**
     * Moves input to the given field: makes it focusable, focuses it, then asks for the keyboard
     * after time milliseconds.
     */
    private void getPasswordDot(int time, EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        showKeyboard(time, editText);
    }

    /**
     * Must run before listener and setLayout, because both use the views and collections assigned
     * here.
     */
    private void init() throws Exception {
        EventBus.getDefault().register(this);
        initDialog(activity, null, R.layout.login_dialog_layout, 1, true);

        WindowManager.LayoutParams layoutParams = mDialog.getWindow().getAttributes();
        // The dim flag is OR-ed into the current attributes, keeping the other flags, and the
        // attributes are written back afterwards.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        mDialog.getWindow().setWindowAnimations(R.style.bottomPopupDialog);
        mDialog.getWindow().setAttributes(layoutParams);
        textViewList = new ArrayList<>();
        viewList = new ArrayList<>();
        params = new HashMap<>();
        handler = new MyHandler();
        MyApplication.getInstance().setHandler(handler);
        request = new OKhttpRequest(this);

        close = mDialog.findViewById(R.id.close);
        hwLogin = mDialog.findViewById(R.id.hwLogin);
        wxLogin = mDialog.findViewById(R.id.wxLogin);
        qqLogin = mDialog.findViewById(R.id.qqLogin);
        dxLogin = mDialog.findViewById(R.id.dxLogin);
        pwLogin = mDialog.findViewById(R.id.pwLogin);
        sendBtn = mDialog.findViewById(R.id.sendBtn);
        loginBtn = mDialog.findViewById(R.id.loginBtn);
        phoneEdit = mDialog.findViewById(R.id.phoneEdit);
        codeEdit = mDialog.findViewById(R.id.codeEdit);
        passwordEdit = mDialog.findViewById(R.id.passwordEdit);
        phoneLine = mDialog.findViewById(R.id.phoneLine);
        passwordLine = mDialog.findViewById(R.id.passwordLine);
        changeLogin = mDialog.findViewById(R.id.changeLogin);
        codeLayout = mDialog.findViewById(R.id.codeLayout);
        bigLayout = mDialog.findViewById(R.id.bigLayout);
        forgetPassword = mDialog.findViewById(R.id.forgetPassword);
        orText = mDialog.findViewById(R.id.orText);
        otherLoginLayout = mDialog.findViewById(R.id.otherLoginLayout);
        title = mDialog.findViewById(R.id.title);
        text1 = mDialog.findViewById(R.id.text1);
        text2 = mDialog.findViewById(R.id.text2);
        text3 = mDialog.findViewById(R.id.text3);
        text4 = mDialog.findViewById(R.id.text4);
        text5 = mDialog.findViewById(R.id.text5);
        text6 = mDialog.findViewById(R.id.text6);
        line1 = mDialog.findViewById(R.id.line1);
        line2 = mDialog.findViewById(R.id.line2);
        line3 = mDialog.findViewById(R.id.line3);
        line4 = mDialog.findViewById(R.id.line4);
        line5 = mDialog.findViewById(R.id.line5);
        line6 = mDialog.findViewById(R.id.line6);
        registerBtn = mDialog.findViewById(R.id.registerBtn);
        registerText = mDialog.findViewById(R.id.registerText);

        viewList.add(line1);
        viewList.add(line2);
        viewList.add(line3);
        viewList.add(line4);
        viewList.add(line5);
        viewList.add(line6);
        textViewList.add(text1);
        textViewList.add(text2);
        textViewList.add(text3);
        textViewList.add(text4);
        textViewList.add(text5);
        textViewList.add(text6);

        // The agreement checkbox starts from the stored consent; every login path checks
        // registerBtn.isSelected before sending anything.
        registerBtn.setSelected(AppUtils.isAgree());

        Util.getSpannableTextColor(activity, registerText, registerText.getText().toString(), "《用户协议》", "《隐私政策》", "用户协议", "隐私政策", R.color.font_color1);


        // Formats the number as 3-4-4 digits with spaces: typing the fourth digit turns "1234"
        // into "123 4", typing the eighth turns "123 45678" into "123 4567 8". Each setText call
        // re-enters this watcher with the new text.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                int length = s.toString().length();

                // count 0 means characters were removed; at length 4 the text is "123 " after
                // deleting the digit behind the space, so the trailing space is dropped to leave
                // "123", and length 9 is trimmed to 8 the same way.
                if (count == 0) {
                    if (length == 4) {
                        //软件退格  要删除空格前的一个字符
                        phoneEdit.setText(s.subSequence(0, 3));
                    }
                    if (length == 9) {
                        //软件退格  要删除空格前的一个字符
                        phoneEdit.setText(s.subSequence(0, 8));
                    }
                }

                if (count == 1) {
                    if (length == 4) {
                        String first = s.subSequence(0, 3).toString();
                        String second = s.subSequence(3, length).toString();
                        phoneEdit.setText(first + " " + second);
                    }
                    if (length == 9) {
                        String first = s.subSequence(0, 8).toString();
                        String second = s.subSequence(8, length).toString();
                        phoneEdit.setText(first + " " + second);
                    }
                }


                //粘贴时的判断，注意点：11位
                if (count == 11 && length == 11) {
                    // Pasting "12345678901" yields "123 45678901"; that setText re-enters the
                    // watcher with count 12 and length 12, and the block below turns it into "123
                    // 4567 8901".
                    String first = s.subSequence(0, 3).toString();
                    String second = s.subSequence(3, length).toString();
                    phoneEdit.setText(first + " " + second);
                }

                //粘贴时的判断，注意点：12位
                if (count == 12 && length == 12) {
                    String first = s.subSequence(0, 8).toString();
                    String second = s.subSequence(8, length).toString();
                    phoneEdit.setText(first + " " + second);
                }


                //设置光标在文字末
                phoneEdit.setSelection(phoneEdit.getText().toString().length());

                // Thirteen characters is a full 11-digit number plus its two spaces; only then is
                // the send-code button enabled, and password mode moves on to the password field
                // while code mode hides the keyboard.
                if (phoneEdit.getText().toString().trim().length() == 13) {
                    sendBtn.setEnabled(true);
                    if (typeUI == 2) {
                        getPasswordDot(oneTime, passwordEdit);
                    } else if (typeUI == 1) {
                        closeKeyboard();
                    }
                } else {
                    sendBtn.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // First layout uses useTime false: no keyboard closing and the 500 ms keyboard delay.
        setLayout(false);
        hwLogin.setVisibility(View.GONE);
    }

    private void listener() {
        // Pairs with the register call in init; without it EventBus would keep delivering events
        // to a dismissed dialog.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                EventBus.getDefault().unregister(LoginDialog.this);
            }
        });
        passwordEdit.setTransformationMethod(new TransformationMethod());
        close.setOnClickListener(this);
        wxLogin.setOnClickListener(this);
        hwLogin.setOnClickListener(this);
        qqLogin.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        loginBtn.setOnClickListener(this);
        changeLogin.setOnClickListener(this);
        forgetPassword.setOnClickListener(this);
        dxLogin.setOnClickListener(this);
        pwLogin.setOnClickListener(this);
        registerBtn.setOnClickListener(this);


        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Drives the six-box code display and the automatic submit in code-login mode.
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // In code-login mode a sixth character submits at once through loginCode, which
                // still checks the agreement; in reset mode the user must press the button.
                if (s.toString().length() == 6) {
                    closeKeyboard();
                    if (typeUI == 1) {
                        phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                        password = passwordEdit.getText().toString().trim();
                        code = codeEdit.getText().toString().trim();
                        loginCode();
                    }

                }

                // Highlights the underline at index len, the box that takes the next character:
                // after "12" line3 is highlighted, and at six characters the index is past the
                // list so none is.
                int len = codeEdit.getText().toString().length();
                for (int i = 0; i < viewList.size(); i++) {
                    if (i == len) {
                        viewList.get(i).setBackgroundColor(activity.getResources().getColor(R.color.white_tab_line_color));
                    } else {
                        viewList.get(i).setBackgroundColor(activity.getResources().getColor(R.color.white_font_color2));
                    }
                }
                // Copies each character into its box and blanks the boxes past the text's end, so
                // deleting shrinks the display; empty text blanks all six.
                if (codeEdit.getText().toString().length() != 0) {
                    String text = codeEdit.getText().toString();
                    for (int i = 0; i < text.length(); i++) {
                        textViewList.get(i).setText(text.substring(i, i + 1));
                    }
                    if (text.length() < textViewList.size()) {
                        for (int i = text.length(); i < textViewList.size(); i++) {
                            textViewList.get(i).setText("");
                        }
                    }
                } else {
                    for (int i = 0; i < textViewList.size(); i++) {
                        textViewList.get(i).setText("");
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Sends the token from openLoginActivity's second callback as isp_token under action
     * login_shanyan235, which handleActionSuccess treats as a login.
     */
    private void oneKeyLogin(String token) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("isp_token", token);
        request.get("login_shanyan235", "login_shanyan235", params);
    }

    private void openLoginActivity() {
        // In the first callback any code other than 1000 makes bigLayout visible, so the dialog's
        // own form is used.
        a_2.f().a(false, (_code, _result) -> {
            if (1000 == _code) {
                Log.e("VVV", "拉起授权页成功： _code==" + _code + "   _result==" + _result);
            } else {
                bigLayout.setVisibility(View.VISIBLE);
                Log.e("VVV", "拉起授权页失败： _code==" + _code + "   _result==" + _result);
            }
        }, (_code, _result) -> {

            // Second callback: 1011 posts dismissDialog, which this dialog's own onEvent turns
            // into dismiss; 1000 reads "token" from the result JSON and sets isSHANYAN; other
            // codes are only logged.
            if (1011 == _code) {
                Log.e("VVV", "用户点击授权页返回： _code==" + _code + "   _result==" + _result);
                EventBus.getDefault().post(LoginTypeChangeEnum.dismissDialog);

            } else if (1000 == _code) {
                Log.e("VVV", "用户点击登录获取token成功： _code==" + _code);


                try {
                    Log.e("VVV", "用户点击登录获取token成功： _code==" + _code);
                    isSHANYAN = true;
                    JSONObject object = new JSONObject(_result);
                    oneKeyLogin(object.getString("token"));

                    a_2.f().m(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                Log.e("VVV", "用户点击登录获取token失败： _code==" + _code + "   _result==" + _result);
            }

        });
    }

    /**
     * Shows the views for the current typeUI, then refills the phone and focuses a field; useTime
     * true also closes the keyboard and shortens the keyboard delay to 100 ms.
     */
    private void setLayout(boolean useTime) {
        if (useTime) {
            closeKeyboard();
        }
        try {
            if (typeUI == 1) {
                dxLogin.setVisibility(View.GONE);
                pwLogin.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.VISIBLE);
                passwordEdit.setVisibility(View.GONE);
                passwordLine.setVisibility(View.GONE);
                otherLoginLayout.setVisibility(View.VISIBLE);
                loginBtn.setText("登录");
                changeLogin.setText("账号密码登录");
                title.setText("验证码登录");
                loginBtn.setText("登录");
            } else if (typeUI == 2) {
                dxLogin.setVisibility(View.VISIBLE);
                pwLogin.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
                passwordEdit.setVisibility(View.VISIBLE);
                passwordLine.setVisibility(View.VISIBLE);
                forgetPassword.setVisibility(View.VISIBLE);
                otherLoginLayout.setVisibility(View.VISIBLE);
                changeLogin.setText("验证码登录");
                title.setText("账号密码登录");
                loginBtn.setText("登录");
            } else if (typeUI == 3) {
                otherLoginLayout.setVisibility(View.GONE);
                orText.setVisibility(View.GONE);
                codeLayout.setVisibility(View.VISIBLE);
                passwordEdit.setVisibility(View.VISIBLE);
                passwordLine.setVisibility(View.VISIBLE);
                forgetPassword.setVisibility(View.GONE);
                title.setText("修改密码");
                loginBtn.setText("确认修改");
            }


            // A phone saved by getCode, loginCode or loginPhone refills the field and passes
            // through the formatter; password mode then focuses the password field. With nothing
            // saved, the phone field is focused.
            if (!TextUtils.isEmpty(PreferenceHelper.getString("phone", ""))) {
                phoneEdit.setText(PreferenceHelper.getString("phone", ""));
                if (typeUI == 1) {
                } else if (typeUI == 2) {
                    getPasswordDot(useTime ? oneTime : fiveTime, passwordEdit);
                } else if (typeUI == 3) {
                }
            } else {
                sendBtn.setSelected(false);
                getPasswordDot(useTime ? oneTime : fiveTime, phoneEdit);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Each call creates a new Timer; the keyboard request runs on the timer's thread after time
     * milliseconds.
     */
    private void showKeyboard(int time, EditText editText) {
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(editText, 0);
            }
        }, time);
    }


    /**
     * Since this dialog is the IUiListener, the QQ result arrives in onComplete, onCancel or
     * onError; login starts only when the instance has no valid session.
     */
    public void getQQCode() {
        Log.d("dialogQQCode", "执行获取qqCode");
        if (!registerBtn.isSelected()) {
            ToastUtil.showShort("请先同意用户协议与隐私政策");
            return;
        }
        if (mTencent == null) {
            mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
        }
        if (!mTencent.isSessionValid()) {
            mTencent.login(activity, "", this);
        }
    }

    /**
     * Requests WeChat authorization with scope snsapi_userinfo; when WeChat is not installed,
     * dismissDialog runs and a toast asks the user to install it.
     */
    public void getWxCode() {

        if (!registerBtn.isSelected()) {
            ToastUtil.showShort("请先同意用户协议与隐私政策");
            return;
        }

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

    /**
     * Every failed request, whatever its action, runs dismissDialog and passes err to
     * CommunityUtil.failToast.
     */
    @Override
    public void handleActionError(String action, Object err) {
        dismissDialog();
        CommunityUtil.failToast(activity, err);
    }

    /**
     * Routes by the action tag that was given as the first argument of the request call;
     * dismissDialog runs first for every tag.
     */
    @Override
    public void handleActionSuccess(String action, Object result) {
        try {
            dismissDialog();
            if (action.equals("login_wechat") || action.equals("login_account") || action.equals("login_mobile") || action.equals("login_qq")
                    || action.equals("login_shanyan235")) {
                // The result text is parsed as JSON; a missing token throws, the exception is
                // printed below, and no login state is saved.
                PreferenceHelper.putString("token", new JSONObject(result.toString()).getString("token"));
                ToastUtil.showShort("OK~ 登录搞掂！🙆");
                PlayerUtils.addListerHistory();
                // This dialog is itself registered, so its onEvent(LoginStateEnum) also receives
                // this event and dismisses.
                EventBus.getDefault().post(LoginStateEnum.SUCCESS);
                if (action.equals("login_wechat")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "loginWeChat");

                    // isSHANYAN is set by openLoginActivity's token callback or a WeChat or QQ
                    // LoginTypeChangeEnum event; only then is a_2.f().a() also called here.
                    if (isSHANYAN) {
                        a_2.f().a();
                    }
                } else if (action.equals("login_qq")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "loginQQ");
                    if (isSHANYAN) {
                        a_2.f().a();
                    }
                } else if (action.equals("login_account")) {
                    PreferenceHelper.putString("loginType", "loginPhone");
                } else if (action.equals("login_mobile")) {
                    PreferenceHelper.putString("loginType", "loginCode");
                } else if (action.equals("login_shanyan235")) {
                    PreferenceHelper.putBoolean("first_bind", true);
                    PreferenceHelper.putString("loginType", "login_shanyan235");
                    a_2.f().a();
                }
                dismiss();
            } else if (action.equals("login_mobileget") || action.equals("login_forgotpassword")) {
                sendBtn.setEnabled(false);
                mHandler.sendEmptyMessage(0);
                ToastUtil.showShort("发送验证码成功");
                viewList.get(0).setBackgroundColor(activity.getResources().getColor(R.color.white_tab_line_color));
                getPasswordDot(oneTime, codeEdit);

            } else if (action.equals("isForget")) {
                ToastUtil.showShort("重设密码成功");
                typeUI = 2;
                setLayout(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCancel() {
        dismissDialog();
    }

    /**
     * Parses openid and access_token from the QQ response text and passes them to loginQQ; a parse
     * failure is only printed.
     */
    @Override
    public void onComplete(Object o) {
        try {
            showLoadingDialog("");
            JSONObject jsonObject = new JSONObject(o.toString());
            loginQQ(jsonObject.getString("openid"), jsonObject.getString("access_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onWarning(int i) {

    }

    /**
     * Messages without obj are ignored; obj is cast to String, so it must carry a String.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String code = (String) msg.obj;
            if (code != null) {
                login(code);
            }
        }
    }

    /**
     * greenrobot EventBus delivers posted events to public methods named onEvent by argument type;
     * SUCCESS closes the dialog.
     */
    public void onEvent(LoginStateEnum state) {
        if (state == LoginStateEnum.SUCCESS) {
            dismiss();
        }
    }


    /**
     * 发送验证码
     */
    public void getCode() {
        // The phone is saved before the reply arrives, so the next setLayout refills it even if
        // sending fails.
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phone);
        params.put("u_action", "captcha");
        PreferenceHelper.putString("phone", phone);
        showLoadingDialog("");
        // The tag login_mobileget differs from the second argument login_mobile, so success starts
        // the countdown instead of login handling.
        request.get("login_mobileget", "login_mobile", params);
    }

    /**
     * 忘记密码发送认证码
     */
    public void sendNum() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phone);
        params.put("captcha", "0");
        request.get("login_forgotpassword", "login_forgotpassword", params);
    }

    /**
     * 验证码验证确认密码
     */
    public void proveNum() {
        // Posts the reset with u_action resetpwd, parsed as BaseResponse; success arrives under
        // the tag isForget.
        showLoadingDialog("");
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phone);
        params.put("captcha", code);
        params.put("password", password);
        params.put("u_action", "resetpwd");
        request.post(BaseResponse.class, "isForget", "login_forgotpassword", params);
    }

    /**
     * Sends a WeChat code under action login_wechat; reached through MyHandler.
     */
    public void login(String code) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("code", code);
        request.get("login_wechat", "login_wechat", params);
    }

    /**
     * The agreement check sits here because the code watcher calls this method directly, bypassing
     * onClick's checks.
     */
    public void loginCode() {
        if (!registerBtn.isSelected()) {
            ToastUtil.showShort("请先同意用户协议与隐私政策");
            return;
        }

        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", phone);
        params.put("captcha", code);
        params.put("u_action", "activate");
        PreferenceHelper.putString("phone", phone);
        showLoadingDialog("");
        request.get("login_mobile", "login_mobile", params);

    }

    public void loginPhone() {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("account", phone);
        params.put("password", password);
        PreferenceHelper.putString("phone", phone);
        showLoadingDialog("");
        // the reply is handed on as JSON text, whose token handleActionSuccess reads
        request.post(JsonObject.class, "login_account", "login_account", params);
    }

    /**
     * Shows no loading dialog itself because onComplete already does.
     */
    public void loginQQ(String openid, String accessToken) {
        if (params.size() != 0) {
            params.clear();
        }
        params.put("openid", openid);
        params.put("access_token", accessToken);
        request.get("login_qq", "login_qq", params);
    }

    /**
     * Countdown for the send button: each message 0 shows the remaining seconds and reschedules
     * itself one second later; at 0 it re-enables the button, shows 重新获取 and resets time to 120.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String text;
                if (time == 0) {
                    sendBtn.setEnabled(true);
                    time = 120;
                    text = "重新获取";
                } else {
                    text = time-- + "s";
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
                sendBtn.setText(text);
            }
        }
    };

    /**
     * Starts at 119, so the first run shows "119s" down to "1s"; later runs start from 120.
     */
    private int time = 119;


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.wxLogin:
                // Consent is checked before the loading dialog, so a refused tap leaves no
                // spinner.
                if (!registerBtn.isSelected()) {
                    ToastUtil.showShort("请先同意用户协议与隐私政策");
                    return;
                }

                showLoadingDialog("");
                getWxCode();
                break;
            case R.id.qqLogin:
                if (!registerBtn.isSelected()) {
                    ToastUtil.showShort("请先同意用户协议与隐私政策");
                    return;
                }

                showLoadingDialog("");
                getQQCode();
                break;
            case R.id.sendBtn:
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                // Reset mode sends its code through sendNum; every other mode uses getCode.
                if (typeUI == 3) {
                    sendNum();
                } else {
                    getCode();
                }
                break;
            case R.id.loginBtn:
                phone = phoneEdit.getText().toString().trim().replaceAll(" ", "");
                password = passwordEdit.getText().toString().trim();
                code = codeEdit.getText().toString().trim();
                // Checks run in order: phone in every mode except 0, then the password or code
                // each mode needs, then consent.
                if (phone.isEmpty() && typeUI != 0) {
                    ToastUtil.showShort("请输入手机号");
                    return;
                }
                if (password.isEmpty() && typeUI == 2) {
                    ToastUtil.showShort("请输入密码");
                    return;
                }
                if (code.isEmpty() && typeUI == 1) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                if (code.isEmpty() && typeUI == 3) {
                    ToastUtil.showShort("请输入验证码");
                    return;
                }
                if (password.isEmpty() && typeUI == 3) {
                    ToastUtil.showShort("请输入密码");
                    return;
                }

                if (!registerBtn.isSelected()) {
                    ToastUtil.showShort("请先同意用户协议与隐私政策");
                    return;
                }


                // Mode 2 and any unlisted value fall through to loginPhone.
                if (typeUI == 1) {
                    loginCode();
                } else if (typeUI == 0) {
                    ActivityUtil.toLoginActivity(activity, 2);
                } else if (typeUI == 3) {
                    proveNum();
                } else {
                    loginPhone();
                }
                break;
            case R.id.forgetPassword:
                typeUI = 3;
                setLayout(true);
                break;
            case R.id.changeLogin:
            case R.id.dxLogin:
            case R.id.pwLogin:
                /*
                1为验证码登录，2为账号密码登录
                 */
                typeUI = typeUI == 1 ? 2 : 1;
                // The toggle maps 1 to 2 and anything else to 1, so from reset mode (3) it goes to
                // code login.
                setLayout(true);
                break;
            case R.id.registerBtn:
                // Toggles consent in the view only; nothing here saves it.
                registerBtn.setSelected(!registerBtn.isSelected());
                break;
        }
    }

    private void get_huawei_openid() {

    }

    public void login_huawei_openid(String result, String type, String errMsg) {

    }

    public void login_oppo(String result, String type) {

    }


    /**
     * Set only by openLoginActivity's token callback and the WeChat and QQ events; once set it
     * stays true for the dialog's life.
     */
    private boolean isSHANYAN = false;

    private void get_oppo_token() {

    }

    /**
     * PW and dx show bigLayout, call a_2.f().a() and switch the mode; WeChat and QQ set isSHANYAN
     * before starting that login; dismissDialog closes the dialog.
     */
    public void onEvent(LoginTypeChangeEnum type) {
        if (type == LoginTypeChangeEnum.PW) {
            bigLayout.setVisibility(View.VISIBLE);
            a_2.f().a();
            typeUI = 2;
            setLayout(true);
        } else if (type == LoginTypeChangeEnum.dx) {
            a_2.f().a();
            bigLayout.setVisibility(View.VISIBLE);
            typeUI = 1;
            setLayout(true);
        } else if (type == LoginTypeChangeEnum.WeChat) {
            isSHANYAN = true;
            getWxCode();
        } else if (type == LoginTypeChangeEnum.QQ) {
            isSHANYAN = true;
            getQQCode();
        } else if (type == LoginTypeChangeEnum.three) {
        } else if (type == LoginTypeChangeEnum.dismissDialog) {
            dismiss();
        }

    }
}
