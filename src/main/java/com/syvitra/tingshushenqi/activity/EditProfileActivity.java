/*
 * Shows the signed-in user's profile from the UserInfo singleton and lets each field be changed
 * through its own dialog, or through SelectCityActivity for the city. Each confirm button calls a
 * submit helper that refills the shared params map and posts through one shared OKhttpRequest,
 * using the field name as the action id. Replies come back through handleActionSuccess or
 * handleActionError. On success the matching case copies the new value into UserInfo and closes
 * its dialog, then UserInfo is committed and fillView redraws the screen. Changing the phone takes
 * two steps: a "code" request starts countdownHandler, and typing six code digits submits the
 * number together with the code. The city arrives as an EventBus event, and the avatar arrives
 * from PictureSelector through onActivityResult before it is uploaded.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.CityNameBean;
import com.syvitra.tingshushenqi.bean.EditCitySuccess;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.dialog.GenderModificationDialog;
import com.syvitra.tingshushenqi.dialog.ModifyNicknameDialog;
import com.syvitra.tingshushenqi.dialog.ModifyPhoneDialog;
import com.syvitra.tingshushenqi.dialog.ModifyQQDialog;
import com.syvitra.tingshushenqi.dialog.ModifyWeChatDialog;
import com.syvitra.tingshushenqi.dialog.RevisionOfBirthdayDialog;
import com.syvitra.tingshushenqi.dialog.SelectImageDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EditProfileActivity extends BaseActivity {
    //头像
    private ImageView headImage;
    //头像
    private TextView headLabel;

    //用名称标签
    private TextView nameLabel;
    //昵称文本
    private TextView nameText;

    //性别标签
    private TextView genderLabel;
    //性别文本
    private TextView genderText;

    //生日标签
    private TextView birthdayLabel;
    //生日文本
    private TextView birthdayText;

    //城市标签
    private TextView cityLabel;
    //用户城市
    private TextView cityText;

    //手机号码
    private TextView phoneLabel;
    //用户手机号码
    private TextView phoneText;

    //QQ标签
    private TextView qqLabel;
    //QQ号码
    private TextView qqText;

    //微信标签
    private TextView weChatLabel;
    //微信号
    private TextView weChatText;

    //退出登录
    private TextView logoutView;


    //修改昵称弹出框
    private ModifyNicknameDialog nicknameDialog;
    //性别弹出框
    private GenderModificationDialog genderDialog;
    //生日弹出框
    private RevisionOfBirthdayDialog birthdayDialog;
    //QQ弹窗
    private ModifyQQDialog qqDialog;
    //微信弹窗
    private ModifyWeChatDialog weChatDialog;
    //手机号码弹窗
    private ModifyPhoneDialog phoneDialog;
    //选择头部像弹出框
    private SelectImageDialog selectImageDialog;

    /**
     * Created on first use by whichever submit or upload helper runs first, then reused for every
     * later request.
     */
    private OKhttpRequest httpRequest;
    /**
     * Shared request map, cleared and refilled by each submit helper before it posts.
     */
    private Map<String, String> params;


    /**
     * Gender picked in the dialog: 1 for man, 2 for woman. It is stored at click time so
     * handleActionSuccess can copy it into UserInfo once the server accepts it.
     */
    private int selectedGender = 0;
    /**
     * Birthday built as year-month-day with a 1-based, unpadded month, e.g. 1990-3-7. It is copied
     * into UserInfo on success.
     */
    private String selectedBirthday = "0";
    /**
     * Local path of the image picked last. fillView loads it after the remote avatar, so a fresh
     * pick replaces the server image on screen.
     */
    private String avatarPath = "";
    /**
     * Phone digits with the spaces stripped. It is captured when the send-code button is tapped
     * and reused for resends and for the final submit.
     */
    private String phoneNumber = "";

    /**
     * Passed back to PictureSelector as the current selection and replaced with the picker's
     * result in onActivityResult.
     */
    List<LocalMedia> selectedMedia = new ArrayList<>();
    /**
     * Seconds left before a new code can be requested. It starts at 120 and drops by one per
     * handler message.
     */
    private int countdown = 2 * 60;
    /**
     * Province and city from the last CityNameBean event. A non-empty province here overrides the
     * stored one in fillView.
     */
    private String province="";
    private String city="";


    /**
     * Ticks once a second after a "code" success. Each tick lowers countdown, shows it on the
     * disabled send button and schedules the next tick. Starting from 120, the first tick shows
     * 119(s) and the 120th shows 0(s). The tick after that sees zero, shows 重新获取, clears the code,
     * re-enables the button, resets to 120 and removes pending messages, which stops the loop.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // With no phone dialog the message is dropped without rescheduling, so the countdown
            // stops.
            if (phoneDialog!=null){
                if (countdown > 0) {
                    countdown--;
                    phoneDialog.getEditName().setText(countdown + "(s)");
                    phoneDialog.getEditName().setEnabled(false);
                    // Switches from the number entry to the code entry in case that has not
                    // happened already.
                    if (phoneDialog!=null&&phoneDialog.getPhoneLayout().getVisibility()==View.VISIBLE){
                        phoneDialog.getPhoneLayout().setVisibility(View.GONE);
                        phoneDialog.getCodeLayout().setVisibility(View.VISIBLE);
                    }
                    sendEmptyMessageDelayed(0, 1000);
                } else if (countdown == 0) {
                    phoneDialog.getEditName().setText("重新获取");
                    phoneDialog.getEditCode().setText("");
                    phoneDialog.getEditName().setEnabled(true);
                    countdown = 2 * 60;
                    removeCallbacksAndMessages(null);
                }
            }
        }
    };

    /**
     * Sends a GET with the device id and the stored token under the action id login_logout. Any
     * exception is only printed, so logging out locally goes ahead anyway.
     */
    private void logout() {
        try {
            Map<String, String> map = new HashMap<>();
            map.put("sn", Util.getUUid().toString());
            map.put("token", PreferenceHelper.getString("token", ""));
            new OKhttpRequest(this).get("login_logout", "login_logout", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送验证码
     *
     * @param actionName 响应动作
     * @param mPath      参数
     */
    private void sendPhoneCode(String actionName, String mPath) {
        Log.d("setData", "actionName=" + actionName + "----path===" + mPath);
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("mobile", mPath);
        params.put("captcha", "");
        params.put("u_action", "captcha");
        httpRequest.post(BaseResponse.class, actionName, "user_mobile", params);
    }

    /**
     * 显示退出登录对话框
     */
    private void showLogoutDialog() {
        // The negative button only closes the prompt.
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.book_reader_prompt))//设置对话框的标题
                .setMessage(getResources().getString(R.string.book_reader_sure_to_login_out))//设置对话框的内容
                //设置对话框的按钮
                .setNegativeButton(getResources().getString(R.string.book_reader_cancel_text), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(getResources().getString(R.string.book_reader_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // logout must run before clearToken, because it reads the token from
                        // preferences to build its request. Then the screen closes.
                        EditProfileActivity.this.logout();
                        AppUtils.clearToken();
                        dialog.dismiss();
                        finish();
                    }
                }).create().show();
    }

    /**
     * 打开相机
     */
    private void openCamera2() {
        // Takes one photo with the camera, compresses it and crops it under a circular dimmed
        // layer. The result comes back to onActivityResult under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .compress(true)
                .selectionMedia(selectedMedia)
                .compress(true)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .circleDimmedLayer(true)
                .previewEggs(true)
                .freeStyleCropEnabled(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 从相册里面取照片
     */
    private void openGallery2() {
        // Same crop and compression settings as the camera path, but picks one image from the
        // gallery and allows GIFs.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isGif(true)
                .selectionMedia(selectedMedia)
                .compress(true)
                .maxSelectNum(1)
                .selectionMode(PictureConfig.SINGLE)
                .enableCrop(true)
                .showCropFrame(false)
                .showCropGrid(false)
                .circleDimmedLayer(true)
                .previewEggs(true)
                .freeStyleCropEnabled(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * 提交所在用城市
     */
    private void submitCity(String province,String city) {
        // Posts both ids to voiceduser_edit under the action id province_id. On success an
        // EditCitySuccess event is posted, and fillView shows the values held in the province and
        // city fields.
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put("province_id", province);
        params.put("city_id", city);
        // Uses the field name "province_id" as the action id so handleActionSuccess can match it.
        httpRequest.post(BaseResponse.class, "province_id", "voiceduser_edit", params);
    }

    /**
     * 提交要修改了字段
     */
    private void submitField(String actionName, String mPath) {
        // Generic single-field edit. The action name is both the only parameter key and the action
        // id, so handleActionSuccess needs a case with the same string. For example,
        // submitField("qq", "12345") posts {qq=12345} with the id qq.
        Log.d("setData", "actionName=" + actionName + "----path===" + mPath);
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put(actionName, mPath);
        httpRequest.post(BaseResponse.class, actionName, "voiceduser_edit", params);
    }

    /**
     * 提交吧验证码
     */
    private void submitPhoneWithCode(String actionName, String mPath, String code) {
        // Final phone step: posts the number under actionName, which is "phone" from the caller,
        // together with the six-digit code as captcha.
        Log.d("setData", "actionName=" + actionName + "----path===" + mPath + "------code===" + code);
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (params == null) {
            params = new HashMap<>();
        }
        if (params.size() != 0) {
            params.clear();
        }
        params.put(actionName, mPath);
        params.put("captcha", code);
        httpRequest.post(BaseResponse.class, actionName, "voiceduser_edit", params);
    }

    /**
     * 上传头像
     */
    private void uploadAvatar(String actionName, String path) {
        // Uploads the file at path to user_avatar under the form field imgfile. It does not touch
        // the shared params map. The id "head" makes success close the picker dialog.
        Log.d("setData", "actionName=" + actionName + "----path===" + path);
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        httpRequest.upLoadImagePost(actionName, "user_avatar", "imgfile", path);
    }


    /**
     * 显示性别弹出框
     */
    private void showGenderDialog() {
        // A new dialog is built on every tap. Each option disables itself so a second tap cannot
        // resend while the request is pending, then records the value and submits it.
        genderDialog = new GenderModificationDialog(this);
        genderDialog.getMan().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderDialog.getMan().setEnabled(false);
                selectedGender = 1;
                submitField("gender", "1");
            }
        });
        genderDialog.getWoman().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                genderDialog.getWoman().setEnabled(false);
                selectedGender = 2;
                submitField("gender", "2");
            }
        });
    }

    /**
     * 显示修改昵称弹出窗口
     */
    private void showNicknameDialog() {
        // The confirm button is enabled only while the field holds text. On success,
        // handleActionSuccess reads the name again from this same dialog's field.
        nicknameDialog = new ModifyNicknameDialog(this);
        nicknameDialog.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nicknameDialog.getEditName().setEnabled(nicknameDialog.getEditText().getText().toString().length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        nicknameDialog.getEditName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitField("nick_name", nicknameDialog.getEditText().getText().toString());
            }
        });
    }

    /**
     * 显示手机号弹出框
     */
    private void showPhoneDialog() {
        // Formats the number as 3-4-4 digits separated by spaces, e.g. 138 0013 8000, which is 13
        // characters. Confirm is enabled only at exactly that length.
        phoneDialog = new ModifyPhoneDialog(this);
        phoneDialog.show();
        phoneDialog.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // position is the new text length and count is the number of characters just
                // inserted. Every setText below runs this listener again with the new text.
                int position = s.toString().length();
                // A deletion that leaves length 4 or 9 has just removed the character after a
                // space, so the now-trailing space is dropped. For example, 138 0 becomes 138 and
                // then 138 again.
                if (count == 0) {
                    if (position == 4) {
                        phoneDialog.getEditText().setText(s.subSequence(0, 3));
                    }
                    if (position == 9) {
                        phoneDialog.getEditText().setText(s.subSequence(0, 8));
                    }
                }
                // Typing a 4th or 9th character inserts the space before it. For example, 1380
                // becomes 138 0, and 138 00138 becomes 138 0013 8.
                if (count == 1) {
                    if (position == 4) {
                        String notSpace = s.subSequence(0, 3).toString();
                        String space = s.subSequence(3, position).toString();
                        phoneDialog.getEditText().setText(notSpace + " " + space);
                    }
                    if (position == 9) {
                        String notSpace = s.subSequence(0, 8).toString();
                        String space = s.subSequence(8, position).toString();
                        phoneDialog.getEditText().setText(notSpace + " " + space);
                    }
                }
                // Pasting 11 digits takes two passes. 13800138000 becomes 138 00138000 (12
                // characters), and the re-entry below then turns that into 138 0013 8000.
                if (count == 11 && position == 11) {
                    String notSpace = s.subSequence(0, 3).toString();
                    String space = s.subSequence(3, position).toString();
                    phoneDialog.getEditText().setText(notSpace + " " + space);
                }
                if (count == 12 && position == 12) {
                    String notSpace = s.subSequence(0, 8).toString();
                    String space = s.subSequence(8, position).toString();
                    phoneDialog.getEditText().setText(notSpace + " " + space);
                }
                // setText puts the cursor at the start, so it is moved back to the end after every
                // change.
                phoneDialog.getEditText().setSelection(phoneDialog.getEditText().getText().toString().length());
                phoneDialog.getEditName().setEnabled(phoneDialog.getEditText().getText().toString().length() == 13);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        phoneDialog.getEditName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After the countdown ends the button reads 重新获取 and the number entry is hidden,
                // so the number captured earlier is resent.
                if (!phoneDialog.getEditName().getText().toString().equals("重新获取")) {
                    phoneNumber = phoneDialog.getEditText().getText().toString().replaceAll(" ", "");
                }
                sendPhoneCode("code", phoneNumber);
            }
        });
        // Mirrors the hidden code field into one box per digit and highlights the underline at the
        // index equal to the current length, i.e. the next box to fill. For example, typing 12
        // fills boxes 0 and 1, clears the rest and highlights underline 2.
        phoneDialog.getEditCode().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = phoneDialog.getEditCode().getText().toString().length();
                for (int i = 0; i < phoneDialog.getViewList().size(); i++) {
                    if (i == length) {
                        phoneDialog.getViewList().get(i).setBackgroundColor(getResources().getColor(R.color.white_pink_color));
                    } else {
                        phoneDialog.getViewList().get(i).setBackgroundColor(getResources().getColor(R.color.white_font_color1));
                    }
                }
                if (phoneDialog.getEditCode().getText().toString().length() != 0) {
                    String code = phoneDialog.getEditCode().getText().toString();
                    for (int i = 0; i < code.length(); i++) {
                        String container = code.substring(i, i + 1);
                        phoneDialog.getTextViewList().get(i).setText(container);
                    }
                    if (code.length() < phoneDialog.getTextViewList().size()) {
                        for (int i = code.length(); i < phoneDialog.getTextViewList().size(); i++) {
                            String container = "";
                            phoneDialog.getTextViewList().get(i).setText(container);
                        }
                    }
                    // Reaching six digits submits right away, with no separate confirm button.
                    if (phoneDialog.getEditCode().getText().toString().length() == 6) {
                        submitPhoneWithCode("phone", phoneNumber, phoneDialog.getEditCode().getText().toString());
                    }
                } else {
                    for (int i = 0; i < phoneDialog.getTextViewList().size(); i++) {
                        String container = "";
                        phoneDialog.getTextViewList().get(i).setText(container);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 显示QQ弹出框
     */
    private void showQqDialog() {
        // Same pattern as the nickname dialog: confirm is enabled while there is text, and the
        // success handler reads the value back from this dialog.
        qqDialog = new ModifyQQDialog(this);
        qqDialog.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                qqDialog.getEditName().setEnabled(qqDialog.getEditText().getText().toString().length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        qqDialog.getEditName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitField("qq", qqDialog.getEditText().getText().toString());
            }
        });
    }

    /**
     * 显示微信弹出框
     */
    private void showWeChatDialog() {
        // Same pattern as the QQ dialog, under the field name wechat.
        weChatDialog = new ModifyWeChatDialog(this);
        weChatDialog.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                weChatDialog.getEditName().setEnabled(weChatDialog.getEditText().getText().toString().length() != 0);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        weChatDialog.getEditName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitField("wechat", weChatDialog.getEditText().getText().toString());
            }
        });
    }

    /**
     * 显示头像弹出框
     */
    private void showAvatarDialog() {
        // Both choices open PictureSelector. This dialog is closed only when the upload succeeds.
        selectImageDialog = new SelectImageDialog(this);
        selectImageDialog.getCamera().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCamera2();
            }
        });
        selectImageDialog.getPhoto().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGallery2();
            }
        });
    }

    /**
     * 显示生日弹出框
     */
    private void showBirthdayDialog() {
        // Presets the picker from the stored birthday when it splits into exactly three parts.
        // DatePicker months start at 0, so 1990-3-7 gives init(1990, 2, 7).
        birthdayDialog = new RevisionOfBirthdayDialog(this);
        String userInfo = UserInfo.getInstance().getBirthday();
        if (!TextUtils.isEmpty(userInfo)) {
            String[] date = userInfo.split("-");
            if (date.length == 3) {
                birthdayDialog.getDatePicker().init(Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                    }
                });
            }
        }
        birthdayDialog.getEditBirthday().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adds 1 back to the zero-based picker month so the stored string matches the
                // format parsed above.
                selectedBirthday = birthdayDialog.getDatePicker().getYear() + "-" + (birthdayDialog.getDatePicker().getMonth() + 1) + "-" + birthdayDialog.getDatePicker().getDayOfMonth();
                submitField("birthday", selectedBirthday);
            }
        });
    }

    /**
     * Registers with EventBus here so onEvent can receive the city choice. onDestroy unregisters
     * to match.
     */
    @Override
    public void initData() throws Exception {
        EventBus.getDefault().register(this);
        headImage=findViewById(R.id.userHeadImg);
        headLabel=findViewById(R.id.userHead);
        nameLabel=findViewById(R.id.userName);
        nameText=findViewById(R.id.userNameText);
        genderLabel=findViewById(R.id.userSex);
        genderText=findViewById(R.id.userSexText);
        birthdayLabel=findViewById(R.id.userBirth);
        birthdayText=findViewById(R.id.userBirthText);
        cityLabel=findViewById(R.id.userCity);
        cityText=findViewById(R.id.userCityText);
        phoneLabel=findViewById(R.id.userPhone);
        phoneText=findViewById(R.id.userPhoneText);
        qqLabel=findViewById(R.id.userQQ);
        qqText=findViewById(R.id.userQQText);
        weChatLabel=findViewById(R.id.userWeChat);
        weChatText=findViewById(R.id.userWeChatText);
        logoutView=findViewById(R.id.outLogin);
    }

    /**
     * The activity itself handles the clicks and dispatches them by view id in onClick. Only the
     * label rows and the logout view are wired.
     */
    @Override
    public void initListener() throws Exception {
       headLabel.setOnClickListener(this);
       nameLabel.setOnClickListener(this);
       genderLabel.setOnClickListener(this);
       birthdayLabel.setOnClickListener(this);
       cityLabel.setOnClickListener(this);
       phoneLabel.setOnClickListener(this);
       qqLabel.setOnClickListener(this);
       weChatLabel.setOnClickListener(this);
       logoutView.setOnClickListener(this);
    }

    /**
     * Sets the content layout, then styles the title bar and status bar with the same background
     * color and dark status icons.
     */
    @Override
    public void initViewFromXML() throws Exception {
        setContentLayout(R.layout.activity_edit_profile);
        new TitleBarBuilder(this)
                .setDefaultStyle()
                .setTitle("个人资料")
                .setTitleBarColor(R.color.white_edit_profile_bg)
                .setStatusBarDarkFont(true)
                .setStatusBarColor(R.color.white_edit_profile_bg);
    }

    /**
     * Each field is written only when its stored value is non-empty, so an empty value leaves the
     * previous text in place. It is called again after every committed edit.
     */
    @Override
    public void fillView() throws Exception {
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUser_avatar())) {
            GlideUtil.loadImage(headImage, UserInfo.getInstance().getUser_avatar());
        }
        if (!TextUtils.isEmpty(avatarPath)) {
            GlideUtil.loadLocalImage(headImage, avatarPath);
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getUsername())) {
            nameText.setText(UserInfo.getInstance().getUsername());
        }
        // 0 means gender is unset. 1 shows 男 and any other non-zero value shows 女.
        if (UserInfo.getInstance().getGender() != 0) {
            genderText.setText(UserInfo.getInstance().getGender() == 1 ? "男" : "女");
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getBirthday())) {
            birthdayText.setText(UserInfo.getInstance().getBirthday().trim());
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getProvince_id())) {
            cityText.setText(UserInfo.getInstance().getProvince_id() + " " + UserInfo.getInstance().getCity_id());
        }
        // A city chosen in this session overrides the stored one until UserInfo is refreshed.
        if (!TextUtils.isEmpty(province)){
            cityText.setText(province+" "+city);
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getPhone())) {
            phoneText.setText(UserInfo.getInstance().getPhone().trim());
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getQq())) {
            qqText.setText(UserInfo.getInstance().getQq().trim());
        }
        if (!TextUtils.isEmpty(UserInfo.getInstance().getWechat())) {
            weChatText.setText(UserInfo.getInstance().getWechat().trim());
        }
    }

    /**
     * Only successful CHOOSE_REQUEST results are handled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                selectedMedia = PictureSelector.obtainMultipleResult(data);
                for (int i = 0; i < selectedMedia.size(); i++) {
                    // For a GIF, the compressed path is replaced with the original path, and that
                    // path is what gets uploaded.
                    if (selectedMedia.size() != 0 && selectedMedia.get(i).getCompressPath() != null && PictureMimeType.isGif(selectedMedia.get(i).getCompressPath())) {
                        selectedMedia.get(i).setCompressed(false);
                        selectedMedia.get(i).setCompressPath(selectedMedia.get(i).getPath());
                    }
                    // Every item with a non-empty path is uploaded under the action id head.
                    avatarPath = selectedMedia.get(i).getCompressPath();
                    if (!TextUtils.isEmpty(avatarPath)) {
                        uploadAvatar("head", avatarPath);
                    }
                }
            }
        }
    }

    /**
     * Closes the loading dialog first, then lets the switch store the confirmed value and close
     * its dialog. The nickname, QQ and WeChat values are read from the dialog fields as they stand
     * when the reply arrives.
     */
    @Override
    public void handleActionSuccess(String actionId, Object result) {
        super.handleActionSuccess(actionId, result);
        try {
            dismissDialog();
            switch (actionId) {
                case "nick_name":
                    if (nicknameDialog != null) {
                        UserInfo.getInstance().setUsername(nicknameDialog.getEditText().getText().toString());
                        nicknameDialog.dismiss();
                    }
                    break;
                case "gender":
                    if (genderDialog != null) {
                        UserInfo.getInstance().setGender(selectedGender);
                        genderDialog.dismiss();
                    }
                    break;
                case "birthday":
                    if (birthdayDialog != null) {
                        UserInfo.getInstance().setBirthday(selectedBirthday);
                        birthdayDialog.dismiss();
                    }
                    break;
                // UserInfo is not changed here. The screen shows the chosen city through the
                // province and city fields in fillView.
                case "province_id":
                    //告诉我们的客户端 需要刷新我们的城市
                    EventBus.getDefault().post(new EditCitySuccess());
                    break;
                case "phone":
                    if (phoneDialog != null) {
                        UserInfo.getInstance().setPhone(phoneNumber);
                        phoneDialog.dismiss();
                    }
                    break;
                case "qq":
                    if (qqDialog != null) {
                        UserInfo.getInstance().setQq(qqDialog.getEditText().getText().toString());
                        qqDialog.dismiss();
                    }
                    break;
                case "wechat":
                    if (weChatDialog != null) {
                        UserInfo.getInstance().setWechat(weChatDialog.getEditText().getText().toString());
                        weChatDialog.dismiss();
                    }
                    break;
                // UserInfo is not changed here either. fillView keeps showing the local avatarPath
                // image.
                case "head":
                    //上传头像成功
                    if (selectImageDialog != null) {
                        selectImageDialog.dismiss();

                    }
                    break;
                // The countdown begins one second after the code is sent, and the dialog switches
                // to code entry.
                case "code":
                    //发送验证码
                    ToastUtil.showShort("发送验证码成功");
                    countdownHandler.sendEmptyMessageDelayed(0, 1000);
                    if (phoneDialog != null) {
                        phoneDialog.getPhoneLayout().setVisibility(View.GONE);
                        phoneDialog.getCodeLayout().setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;

            }
            // Every id except login_logout and code shows 修改成功, persists UserInfo and redraws the
            // screen.
            if (actionId.equals("login_logout")) {

            } else {
                if (!actionId.equals("code")) {
                    ToastUtil.showShort("修改成功");
                    UserInfo.getInstance().commit();
                    fillView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog before parsing, so it closes even when the body is not JSON. It
     * shows msg, or message when msg is missing or empty. Nothing is shown when both are empty,
     * and parse errors are only printed.
     */
    @Override
    public void handleActionError(String actionId, Object result) {
        super.handleActionError(actionId, result);
        dismissDialog();
        try {
            JSONObject jo = new JSONObject(result.toString());
            String errorMsg = "";
            if (jo.has("msg")) {
                errorMsg = jo.getString("msg");
            }
            if (TextUtils.isEmpty(errorMsg)) {
                if (jo.has("message")) {
                    errorMsg = jo.getString("message");
                }
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtil.showShort(errorMsg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most rows open a dialog. The city row opens SelectCityActivity, whose choice comes back
     * through onEvent.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.userHead:
                showAvatarDialog();
                break;
            case R.id.userSex:
                showGenderDialog();
                break;
            case R.id.userName:
                showNicknameDialog();
                break;
            case R.id.userBirth:
                showBirthdayDialog();
                break;
            case R.id.userCity:
                ActivityUtil.toCommonActivity(this, SelectCityActivity.class);
                break;
            case R.id.userPhone:
                showPhoneDialog();
                break;
            case R.id.userQQ:
                showQqDialog();
                break;
            case R.id.userWeChat:
                showWeChatDialog();
                break;
            case R.id.outLogin:
                showLogoutDialog();
                break;
            default:
                break;
        }

    }

    /**
     * Unregisters from EventBus to match the registration in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives the city picked in SelectCityActivity through EventBus's onEvent naming. A null
     * event is ignored. Otherwise the names are kept for fillView and submitted right away.
     */
    public void onEvent(CityNameBean cityNameBean){
        if (cityNameBean!=null){
            province=cityNameBean.getProvince();
            city=cityNameBean.getCity();
            submitCity(province,city);
        }
    }
}
