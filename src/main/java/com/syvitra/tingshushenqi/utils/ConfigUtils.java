/*
 * Builds the configuration objects for a one-tap phone-number login page in four layouts:
 * full-screen portrait, full-screen landscape, centered dialog and landscape dialog. Each public
 * method inflates or creates custom views, sizes them with dp margins, and chains them with
 * drawables, colors, texts and policy links into a new c_2.b_2 builder whose final .a() yields the
 * returned c_2. Private helpers wire click listeners on the inflated views: most alternative-login
 * icons post a LoginTypeChangeEnum value on the default EventBus, while back icons call
 * a_2.f().a() and then either post a dismiss event or finish the host Activity. The methods share
 * no state; only getCJSConfig reads BaseActivity, so its static screen width and size must be set
 * before it runs.
 */
package com.syvitra.tingshushenqi.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chuanglan.shanyan_sdk.a_2;
import com.chuanglan.shanyan_sdk.h.i_2;
import com.chuanglan.shanyan_sdk.i.c_2;
import com.umeng.socialize.utils.ContextUtil;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.enumeration.LoginTypeChangeEnum;

import de.greenrobot.event.EventBus;

/**
 * Holds only static methods and keeps no fields, so every call starts from fresh views and freshly
 * loaded drawables.
 */
public class ConfigUtils {

    /**
     * Sets the height of the block's bigLayout from a dp value, then wires the alternative-login
     * icons. The wx, three and pw icons and the otherPhoneLogin text each post their own
     * LoginTypeChangeEnum constant, but the qq icon opens an activity through ActivityUtil instead
     * of posting. The view must come from the other_login_item layout; if any clicked id is
     * missing, findViewById returns null and setting its listener throws NullPointerException.
     */
    private static void otherLogin(final Context context, RelativeLayout rl_login, int height) {
        LinearLayout bigLayout = rl_login.findViewById(R.id.bigLayout);
        ViewGroup.LayoutParams layoutParams =  bigLayout.getLayoutParams();
        // The height argument is in dp and is converted to pixels here. getCJSLandscapeUiConfig
        // passes 38, and getCJSConfig passes its computed loginBtnOffsetY.
        layoutParams.height = Util.dp2px(context, height);
        bigLayout.setLayoutParams(layoutParams);

        ImageView wx = rl_login.findViewById(R.id.wx);
        ImageView qq = rl_login.findViewById(R.id.qq);
        ImageView pw = rl_login.findViewById(R.id.pw);
        ImageView three = rl_login.findViewById(R.id.three);

        LinearLayout wxLayout = rl_login.findViewById(R.id.wxLayout);
        LinearLayout qqLayout = rl_login.findViewById(R.id.qqLayout);
        LinearLayout pwLayout = rl_login.findViewById(R.id.pwLayout);
        LinearLayout threeLayout = rl_login.findViewById(R.id.threeLayout);

        ImageView wxHint = rl_login.findViewById(R.id.wxHint);
        ImageView qqHint = rl_login.findViewById(R.id.qqHint);
        ImageView pwHint = rl_login.findViewById(R.id.pwHint);
        ImageView threeHint = rl_login.findViewById(R.id.threeHint);

        TextView otherPhoneLogin = rl_login.findViewById(R.id.otherPhoneLogin);

        // Posting only an enum means this class holds no reference to the login screen; the action
        // taken depends on whichever subscriber receives the event on the default bus.
        wx.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.WeChat);
        });
        three.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.three);
        });
        qq.setOnClickListener(view -> {
            // Unlike the other icons, a qq tap posts nothing and navigates directly with the
            // Context captured when the config was built.
            ActivityUtil.toEmptyActivity(context);
        });
        pw.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.PW);
        });
        otherPhoneLogin.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.otherPhone);
        });
        // 标记上次使用的登录方式
        if (!TextUtils.isEmpty(AppUtils.getLastLoginType())){
            // The outer isEmpty guard skips all hints when the stored type is null or empty, so
            // equals is never called on null. At most one hint is shown. Any value other than the
            // three strings leaves every hint hidden, and no branch shows threeHint.
            if (AppUtils.getLastLoginType().equals("loginQQ")){
                qqHint.setVisibility(View.VISIBLE);
            }else if (AppUtils.getLastLoginType().equals("loginWeChat")){
                wxHint.setVisibility(View.VISIBLE);
            }else if (AppUtils.getLastLoginType().equals("loginPhone")){
                pwHint.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Dialog-layout counterpart of otherLogin. It adds a dx icon that posts LoginTypeChangeEnum.dx
     * and keeps the same qq navigation, but it sets no height, shows no last-used hint and has no
     * other-phone text. The view must come from other_login_dialog_item and contain all five icon
     * ids.
     */
    private static void otherLoginDialog(final Context context, RelativeLayout rl_login) {

        ImageView dx = rl_login.findViewById(R.id.dx);
        ImageView wx = rl_login.findViewById(R.id.wx);
        ImageView qq = rl_login.findViewById(R.id.qq);
        ImageView pw = rl_login.findViewById(R.id.pw);
        ImageView three = rl_login.findViewById(R.id.three);

        LinearLayout threeLayout = rl_login.findViewById(R.id.threeLayout);

        dx.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.dx);
        });
        wx.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.WeChat);
        });
        qq.setOnClickListener(view -> {
            ActivityUtil.toEmptyActivity(context);
        });
        pw.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.PW);
        });
        three.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.three);
        });

    }

    /**
     * Posts dismissDialog on the bus before calling a_2.f().a(). Unlike backIcon, it finishes no
     * Activity, so the page stays open unless a subscriber closes it.
     */
    private static void backIconDialog(final Context context, RelativeLayout rl_login) {
        ImageView backIcon = rl_login.findViewById(R.id.backIcon);
        backIcon.setOnClickListener(view -> {
            EventBus.getDefault().post(LoginTypeChangeEnum.dismissDialog);
            a_2.f().a();
        });

    }

    /**
     * The cast inside the listener requires context to be an Activity. A non-Activity context does
     * not fail when the config is built; the ClassCastException only appears when the icon is
     * tapped, after a_2.f().a() has already run.
     */
    private static void backIcon(final Context context, RelativeLayout rl_login) {
        ImageView backIcon = rl_login.findViewById(R.id.backIcon);
        backIcon.setOnClickListener(view -> {
            a_2.f().a();
            ((Activity)context).finish();
        });
    }
    

    /**
     * Builds the full-screen landscape variant with fixed dp geometry: an alternative-login block
     * 50 dp above the bottom, a 330 dp wide phone background 200 dp above the bottom, a privacy
     * overlay and a hidden loading layout. Unlike getCJSConfig, it reads no screen size and adds
     * no back layout, so its positions are the same on every device.
     */
    public static c_2 getCJSLandscapeUiConfig(final Context context){

        //添加其他方式登录控件
        RelativeLayout otherMethod = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        //改变控件样式
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // AbScreenUtils.dp2px is used here, while otherLogin converts with Util.dp2px; both take
        // dp values.
        relativeParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(context,50));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherMethod.setLayoutParams(relativeParams);
        // Wires the icons; the block is as tall as in getCJSConfig, the login button's vertical
        // offset (.b(130) below) less 92.
        otherLogin(context, otherMethod, 130 - 92);

        // Inflating with a null parent discards the XML root's layout params, so the
        // RelativeLayout.LayoutParams set below alone decide the size and anchoring.
        RelativeLayout daduPhoneBackground = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);

        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A 200 dp bottom margin and a 330 dp width; the same 330 is passed to the builder's
        // .g(330) later in the chain.
        relativeParams3.setMargins(0, 0, 0, AbScreenUtils.dp2px(context,200));
        relativeParams3.width = AbScreenUtils.dp2px(context,330);
        relativeParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        daduPhoneBackground.setLayoutParams(relativeParams3);

        //用于展示隐私协议弹出框
        final RelativeLayout privacy = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_privacy_land, null);
        // MATCH_PARENT in both directions makes the overlay span the whole page it is added to.
        privacy.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Cancel only hides the overlay and calls nothing on a_2.
        privacy.findViewById(R.id.shanyan_demo_privace_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacy.setVisibility(View.GONE);
            }
        });
        // Ensure calls a_2.f().i(true) before hiding the overlay. privacy is declared final so
        // these anonymous listener classes may capture it.
        privacy.findViewById(R.id.shanyan_demo_privacy_ensure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                a_2.f().i(true);
                privacy.setVisibility(View.GONE);
            }
        });

        // All drawables are loaded from the context's resources on every call; nothing is cached
        // between calls.
        Drawable navigationBg = context.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);
        Drawable bootomBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable box = context.getResources().getDrawable(R.mipmap.no_check_book);
        Drawable checkBox = context.getResources().getDrawable(R.mipmap.qt_login_xy_select_icon);
        Drawable  background = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);

        // The same loading layout is inflated in getDialogUiConfig. It starts GONE and is handed
        // to the builder later in the chain.
        RelativeLayout dialog = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        dialog.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setVisibility(View.GONE);


        // Overloads are chosen by argument type, so .a(0f), .a(45), .a(background) and .a(privacy)
        // reach different setters, as do .g(true), .g(330) and .g(box). Only the final no-argument
        // .a() turns the builder into the c_2 that is stored and returned.
        c_2 alBuilder = new c_2.b_2()
                .a("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")      //Activity进入和退出动画
                .m(Color.parseColor("#00000000")) //设置状态栏颜色  @param color 颜色资源id
                .d("")       //设置状态栏文字
                .s(0xFF080808) //设置导航栏颜色  @param color 颜色资源id
                .r(35).n(35).q(25).e(navigationBg)
                .a(background)//设置背景图片
                .a(0f)  //授权页面背景透明度
                .g(true) //状态栏颜色是否跟随导航栏
                .j(true) //弹窗是否居中   false 底部弹出， true 居中弹出
                .z(0xFFFFFFFF) //设置授权登录按钮字体颜色


                .v(200) //授权按钮在竖直方向的偏移量，单位dp
                .A(18) //授权登录按钮字体大小sp
                .u(50) //设置授权登录按钮高度dp
                .c("本机号码一键登录") //授权登录按钮上显示的字

                .e(0xFFffffff) //授权登录按钮字体颜色
                .c(bootomBg) //授权登录按钮的背景
                .b(130)



                .f(15) //授权登录按钮字体大小sp
                .g(330) //授权登录按钮宽度
                .a(45) //授权登录按钮在水平方向上的偏移量，单位dp


                .b("闪验用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .d("闪验隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html") //设置协议1的名字和url
                .a(Color.parseColor("#ffffff"),Color.parseColor("#60C4FC")) //设置协议的字体颜色和协议名字后的颜色
                .J(20) //协议的大小
                .N(10) //协议崩溃窗偏移量   单位(dp)

                .g(box) //复选框选中和未选中的图片
                .b(checkBox)
                .a(10, 5,10, 5)//复选框和协议的大小设置    参数1：表示复选框的宽高 单位(dp)，2，3，4：分别表示复选框的四周间隔 单位(dp)
                .w(false)

                .a(privacy) //添加隐私协议图层
                .C(true)       //关闭按钮自定义控件是否显示  该方法针对系统关闭按钮不显示使用
                .S(Color.parseColor("#00ffffff"))//关闭自定义控件背景颜色
                .b(dialog) //添加加载框视图
                .a(otherMethod,false, false, null) //将自定义控件添加到授权页面一键登录按钮以下
                .a(daduPhoneBackground,false, false, null) //将自定义控件添加到授权页面一键登录按钮以上
                .a();

        // The variable holds the built config, not the builder. New custom views are inflated on
        // every call, so two calls never share view instances.
        return alBuilder;
    }

    /**
     * Builds the centered dialog variant. It creates a hidden loading layout, places the dialog
     * icon row 165 dp from the top and wires it with otherLoginDialog, then chains a window whose
     * first size value is the current screen width.
     */
    public static c_2 getDialogUiConfig(final Context context) {

        String otherLogonLabel = "其他方式登录";
        TextView otherLabel = new TextView(context);
        otherLabel.setText(otherLogonLabel);
        otherLabel.setTextColor(0xFF3A404C);
        otherLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams1.setMargins(0, AbScreenUtils.dp2px(context,230), 0, 0);
        relativeParams1.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLabel.setLayoutParams(relativeParams1);



        // Starts GONE, and MATCH_PARENT lets it cover the whole dialog area once shown.
        final RelativeLayout dialog = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_dialog_layout, null);
        dialog.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setVisibility(View.GONE);

        RelativeLayout otherMethod = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_dialog_item, null);

        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored 165 dp from the top rather than from the bottom as in the full-screen layouts,
        // so its position does not depend on the window height.
        relativeParams.setMargins(0, AbScreenUtils.dp2px(context,165), 0, 0);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherMethod.setLayoutParams(relativeParams);
        // Needs the dialog item layout inflated just above, because otherLoginDialog looks up the
        // dx icon, which the full-screen item is not assumed to have.
        otherLoginDialog(context, otherMethod);

        Drawable navigationBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        Drawable returnBg = context.getResources().getDrawable(R.mipmap.qt_login_dialog_close_icon);
        Drawable logoBg = context.getResources().getDrawable(R.mipmap.qt_login_top_logo);
        Drawable bootomBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable box = context.getResources().getDrawable(R.mipmap.no_check_book);
        Drawable checkBox = context.getResources().getDrawable(R.mipmap.qt_login_xy_select_icon);


        // The screen width is read once at build time, so a later rotation does not change the
        // value captured here. Policy URLs come from String.format applied to the Constants
        // templates with the package name. A template without a format specifier is returned
        // unchanged, and one needing two arguments throws MissingFormatArgumentException.
        c_2 alBuilder = new c_2.b_2()
                //设置dialog弹窗导航栏 最后一个参数isHide ：true.隐藏  false.显示
                .a(true, AbScreenUtils.getScreenWidth(context,true), 360, 0, 0, true) //设置窗口大小和偏移  isBottom: true.居中  false.底部
                .a(navigationBg) //设置导航栏背景图片   例：R.mipmap.bg
                .a(0.6f) //授权页面背景透明度
                .m(Color.parseColor("#00ffffff")) //设置状态栏颜色
                .d("快捷登录") //设置状态栏文字
                .l(true) //状态栏字体颜色是否跟随导航栏
                .s(0xFF333333) //设置导航栏颜色  @param color 颜色资源id
                .e(returnBg) //设置导航栏左侧图片   @param back 图片资源
                .r(16).n(16).o(15)
                .d(logoBg) //设置logo的背景
                .l(108).h(45) //设置logo的宽高 单位dp
                .k(25) //logo的圆角大小
                .j(true) //弹窗是否居中   false 底部弹出， true 居中弹出
                .z(0xFF333333) //设置授权登录按钮字体颜色
                .x(40) //logo在竖直方向的偏移量, 单位dp
                .A(18) //授权登录按钮字体大小 单位sp
                .c("本机号码一键登录")  //授权登录按钮上显示的字
                .e(0xFFffffff) //授权登录按钮字体颜色

                .c(bootomBg) //授权登录按钮的背景
                .d(100) //授权登录按钮在竖直方向的偏移量
                .f(15) //授权登录按钮字体大小sp
                .g(300) //授权登录按钮宽度
                .a(50) //授权登录按钮在水平方向上的偏移量，单位dp


                .b("用户协议", String.format(Constants.SERVICE_AGREEMENT, ContextUtil.getPackageName()))
                .d("隐私政策", String.format(Constants.PRIVACY_POLICY, ContextUtil.getPackageName())) //设置协议1的名字和url
                .a(Color.parseColor("#707070"),Color.parseColor("#333333")) //设置协议的字体颜色和协议名字后的颜色
                .t(true) //隐私条款是否支持左对齐
                .J(20)


                .g(box) //复选框选中和未选中的图片
                .b(checkBox)
                .a(5,0,5,17)//复选框和协议三者的大小设置    参数1：表示复选框的宽高 单位(dp)，2，3，4：协议的偏移 单位(dp)
                .w(false)

                .C(true)       //关闭按钮自定义控件是否显示  该方法针对系统关闭按钮不显示使用
                .b(dialog) //添加加载框视图
                .a(otherMethod,false, false, null) //将自定义控件添加到授权页面一键登录按钮以下
                .A(true) //数字下面是否显示“沙漏”加载进度圈
                .X(0xFF999999)
                .W(104) //沙漏的宽高
                .Y(0) //沙漏距离数字的距离
                .a();

        return alBuilder;
    }


    /**
     * Builds the landscape dialog variant, mostly from views made in code: a 20 dp button at the
     * top right, a 1 dp divider 44 dp down, a left-aligned 15 sp label 65 dp down, and the dialog
     * icon row at the bottom. These are passed to the builder in that order at the end of the
     * chain.
     */
    public static c_2 getLandscapeUiConfig(Context context) {
        //自定义Button
        Button button = new Button(context);
        // The background is looked up by name rather than through an R constant. If no drawable
        // has that name, getIdentifier returns 0 and setBackgroundResource(0) leaves the button
        // with no background.
        button.setBackgroundResource(context.getResources().getIdentifier("shanyan_demo_return_bg",
                "drawable", context.getPackageName()));
        RelativeLayout.LayoutParams relativeParams1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Top and right margins of 15 dp, together with ALIGN_PARENT_RIGHT below, pin the 20 by 20
        // dp button 15 dp from the top-right corner.
        relativeParams1.setMargins(0, AbScreenUtils.dp2px(context,15), AbScreenUtils.dp2px(context,15), 0);
        relativeParams1.width = AbScreenUtils.dp2px(context,20);
        relativeParams1.height = AbScreenUtils.dp2px(context,20);
        relativeParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        button.setLayoutParams(relativeParams1);


        String otherLogonLabel = "其他方式登录";
        TextView otherLabel = new TextView(context);
        otherLabel.setText(otherLogonLabel);
        otherLabel.setTextColor(0xFF3A404C);
        otherLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams2.setMargins(0, AbScreenUtils.dp2px(context,175), 0, 0);
        relativeParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        otherLabel.setLayoutParams(relativeParams2);

        //添加分割线
        View view = new View(context);
        // The 1 dp height and MATCH_PARENT width make a full-width line whose top is 44 dp below
        // the top edge.
        view.setBackgroundColor(0xFFE8E8E8);
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AbScreenUtils.dp2px(context,1));
        relativeParams3.setMargins(0, AbScreenUtils.dp2px(context,44), 0, 0);
        view.setLayoutParams(relativeParams3);

        String otherLogonLabe2 = "使用该手机号登录";

        TextView otherLabel1 = new TextView(context);
        otherLabel1.setText(otherLogonLabe2);
        otherLabel1.setTextColor(0xFF1E3179);
        otherLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RelativeLayout.LayoutParams relativeParams4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 65 dp top margin puts the label below the divider, which ends at 45 dp; the 15 dp
        // left margin matches the close button's right inset.
        relativeParams4.setMargins(AbScreenUtils.dp2px(context,15), AbScreenUtils.dp2px(context,65), 0, 0);
        relativeParams4.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        otherLabel1.setLayoutParams(relativeParams4);



        // Same dialog item as in getDialogUiConfig, but anchored to the bottom with no margin
        // instead of 165 dp from the top.
        RelativeLayout otherMethod = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_dialog_item, null);
        RelativeLayout.LayoutParams relativeParams5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams5.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherMethod.setLayoutParams(relativeParams5);
        otherLoginDialog(context, otherMethod);

        // The local backIcon is a Drawable. Java keeps variables and methods in separate
        // namespaces, so it does not hide the static backIcon method, which this variant does not
        // call.
        Drawable navigationBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_dialog_bg);
        Drawable backIcon = context.getResources().getDrawable(R.drawable.shanyan_demo_return_left_bg);
        Drawable logoIcon = context.getResources().getDrawable(R.mipmap.qt_login_top_logo);
        Drawable loginBtnBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        // Unlike the other variants, the two checkbox images come from the umcsdk drawables rather
        // than the app mipmaps.
        Drawable uncheckIcon = context.getResources().getDrawable(R.drawable.umcsdk_uncheck_image);
        Drawable checkIcon = context.getResources().getDrawable(R.drawable.umcsdk_check_image);

        // The first setter gets a fixed 460 and 240 with false as its last argument, where
        // getDialogUiConfig passes the screen width, 360 and true, so these values do not vary by
        // device. Repeated names are separate calls. The two boolean .k calls reach the same
        // setter, first with false and then with true, while .k(5) is the int overload.
        c_2 alBuilder = new c_2.b_2()
                //设置dialog弹窗导航栏 最后一个参数isHide ：true.隐藏  false.显示
                .a(true, 460, 240, 0, 0, false) //设置窗口大小和偏移  isBottom: true.居中  false.底部
                .a(0.6f) //授权页面背景透明度
                .m(Color.parseColor("#ffffff")) //设置状态栏颜色
                .d("") //设置状态栏文字
                .s(0xFF080808) //设置导航栏颜色  @param color 颜色资源id
                .e(backIcon) //设置导航栏左侧图片   @param back 图片资源
                .k(false)
                .a(navigationBg) //设置导航栏背景图片   例：R.mipmap.bg
                .a(true)//授权按钮是否透明
                .k(true)
                .d(logoIcon) //设置logo的背景
                .l(108).h(36) //设置logo的宽高 单位dp
                .k(5) //logo的圆角大小
                .j(15) //手机号码的偏移量
                .j(false)
                .z(0xFF333333) //设置授权登录按钮字体颜色
                .x(100)
                .A(18) //授权登录按钮字体大小 单位sp
                .y(120)
                .w(15)//数字下面显示提示文字
                .c("本机号码一键登录")  //授权登录按钮上显示的字
                .e(0xFFffffff) //授权登录按钮字体颜色
                .c(loginBtnBg) //授权登录按钮的背景
                .d(93)
                .f(15) //授权登录按钮字体大小sp
                .g(150) //授权登录按钮宽度
                .a(45)


                .b("闪验用户协议", "https://api.253.com/api_doc/yin-si-zheng-ce/wei-hu-wang-luo-an-quan-sheng-ming.html")
                .d("闪验隐私政策", "https://api.253.com/api_doc/yin-si-zheng-ce/ge-ren-xin-xi-bao-hu-sheng-ming.html") //设置协议1的名字和url

                .L(156) //隐私条款相对于授权按钮的偏移量  参数 dp


                .g(uncheckIcon) //复选框选中和未选中的图片
                .b(checkIcon)

                .v(true)
                .X(0xFF999999)
                .W(40) //沙漏的宽高
                .Y(9) //沙漏距离数字的距离
                .C(true)       //关闭按钮自定义控件是否显示  该方法针对系统关闭按钮不显示使用
                .A(true) //数字下面是否显示“沙漏”加载进度圈
                .a(button, true, false, new i_2() {
                    // The callback's own Context parameter shadows the method's context parameter,
                    // so the toast uses the one passed in at click time.
                    @Override
                    public void onClick(Context context, View view) {
                        Toast.makeText(context, "点击关闭", Toast.LENGTH_SHORT).show();
                    }
                })
                .a(view,false, false, null)
                .a(otherLabel1,false, false, null)
                .a(otherMethod,false, false, null)
                .a();

        return alBuilder;
    }
    /**
     * Builds the full-screen portrait variant, the only one that reads BaseActivity. Its vertical
     * offsets derive from screenWidth and its logo size from getSize(). It adds a hidden loading
     * layout, a phone background raised by the number offset, a top back layout whose tap finishes
     * the Activity, and the alternative-login block that otherLogin sizes.
     */
    public static c_2 getCJSConfig(final Context context) {

        Drawable loginBtn = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_bt);
        Drawable loginBg = context.getResources().getDrawable(R.drawable.shanyan_demo_auth_no_bg);
        Drawable navigationBack = context.getResources().getDrawable(R.mipmap.qt_login_page_white_back_icon);
        Drawable logo = context.getResources().getDrawable(R.mipmap.qt_login_top_logo);

        Drawable nocheckbox = context.getResources().getDrawable(R.mipmap.no_check_book);
        Drawable checkbox = context.getResources().getDrawable(R.mipmap.qt_login_xy_select_icon);

        // The cast requires the root of one_key_login_load_dialog_layout to be a LinearLayout;
        // otherwise it throws ClassCastException while the config is being built.
        LinearLayout loadView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.one_key_login_load_dialog_layout, null);
        loadView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadView.setVisibility(View.GONE);

        // Logo height in pixels before scaling: 174 by default, replaced with 116 when getSize()
        // returns 2.
        int logoHeight = 174;

        // Offsets are in dp and chained from this one: the number offset is half of BaseActivity.screenWidth
        // converted to dp plus 60, the button sits 70 lower, and the bottom block is a further 92
        // lower. If the conversion gives 400, the offsets are 460, 390 and 298.
        int phoneNumberOffsetY = Util.px2dip(context,BaseActivity.screenWidth/2) + 60 ;
        int phoneOffsetY = phoneNumberOffsetY - 70;
        int loginBtnOffsetY = phoneOffsetY-92;
        // This check and the one below take the same branch, pairing 116 with 182 when the size is
        // 2 and 174 with 273 otherwise.
        if (BaseActivity.getSize() == 2) {
            logoHeight = 116;
        }


        // Multiplying by 1.2 and then casting to int truncates, so 174 becomes 208 (208.8) and 116
        // becomes 139 (139.2).
        double logoHeightCommon = logoHeight * 1.2;
        logoHeight = (int) logoHeightCommon;

        double pswLogoWidthCommon;
        if (BaseActivity.getSize() == 2) {
            pswLogoWidthCommon = 182 * 1.2;
        } else {
            pswLogoWidthCommon = 273 * 1.2;
        }
        // The cast truncates here too: 273 * 1.2 = 327.6 gives 327, and 182 * 1.2 = 218.4 gives
        // 218.
        int mPswLogoWidth = (int)pswLogoWidthCommon;

        RelativeLayout daduPhoneBackground = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_phobackground, null);
        RelativeLayout.LayoutParams relativeParams3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bottom margin is phoneNumberOffsetY converted to pixels, the same dp value that is
        // passed to .v(...) in the chain below.
        relativeParams3.setMargins(0, 0, 0, AbScreenUtils.dp2px(context,phoneNumberOffsetY));
        // The width is the screen width minus 50 dp in pixels; centered horizontally, this leaves
        // 25 dp on each side.
        relativeParams3.width = AbScreenUtils.getScreenWidth(context,false) - AbScreenUtils.dp2px(context,50);
        relativeParams3.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams3.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        daduPhoneBackground.setLayoutParams(relativeParams3);

        RelativeLayout backLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_back_layout, null);
        RelativeLayout.LayoutParams relativeParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeParams2.addRule(RelativeLayout.ALIGN_LEFT);
        // With ALIGN_PARENT_TOP and no margins, the back layout sits flush against the top edge.
        relativeParams2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backLayout.setLayoutParams(relativeParams2);
        backIcon(context, backLayout);

        //添加其他方式登录控件
        RelativeLayout otherMethod = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.shanyan_demo_other_login_item, null);
        //改变控件样式
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 100 dp bottom margin places the outer block; otherLogin then separately sets its
        // inner bigLayout height.
        relativeParams.setMargins(0, 0, 0, AbScreenUtils.dp2px(context,100));
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        otherMethod.setLayoutParams(relativeParams);

        // loginBtnOffsetY is used here as a height. When the half width converts to 400 dp,
        // bigLayout becomes 298 dp tall, so a wider screen gives a taller block.
        otherLogin(context, otherMethod,loginBtnOffsetY);



        // The computed values enter the chain as .v(phoneNumberOffsetY) and .b(phoneOffsetY). The
        // scaled logo sizes are converted from pixels to dp by Util.px2dip before they are passed.
        // The .g(...) call subtracts a plain 50 from getScreenWidth(context, true), whereas the
        // phone background subtracts dp2px(50) from getScreenWidth(context, false).
        c_2 alBuilder = new c_2.b_2()
                .a("shanyan_demo_fade_in_anim", "shanyan_dmeo_fade_out_anim")      //Activity进入和退出动画
                .m(Color.parseColor("#00000000")) //设置状态栏颜色  @param color 颜色资源id
                .d("")       //设置状态栏文字
                .r(0)
                .n(0)
                .a(loginBg)//设置导航栏背景图片   @param back 图片资源
                .j(false) //弹窗是否居中   false 底部弹出， true 居中弹出
                .a(0f) //授权登录界面背景透明度
                //以下是一键登录的返回按钮单独自定义设置（一键登录页获取图片从此处获取）
                .e(navigationBack)
                .g(true)
                .E(false)



                .l(Util.px2dip(context, logoHeight)) //设置logo的宽高 单位dp
                .h(Util.px2dip(context, mPswLogoWidth))
                .d(logo) //设置logo的背景

                //授权框导航栏
                .s(0xFFffffff)
                .Z(Color.parseColor("#00000000")) //设置导航栏颜色  @param color 颜色资源id

                .z(0xFFffffff) //设置授权登录按钮字体颜色
                .v(phoneNumberOffsetY) //授权按钮在竖直方向的偏移量，单位dp
                .A(15) //授权登录按钮字体大小sp
                .u(50) //设置授权登录按钮高度dp
                .w(155)

                .g(nocheckbox) //复选框选中和未选中的图片
                .b(checkbox)
                .a(5, 0, 5, 17) //复选框和协议的大小设置    参数1：表示复选框的宽高 单位(dp)，2，3，4：分别表示复选框的四周间隔 单位(dp)

                .c("本机号码一键登录") //授权登录按钮上显示的字
                .e(0xFFffffff) //授权登录按钮字体颜色
                .c(loginBtn) //授权登录按钮的背景
                .f(15) //授权登录按钮字体大小sp
                .a(45) //授权登录按钮在水平方向上的偏移量，单位dp
                .b(phoneOffsetY) //授权登录按钮在竖直方向的偏移量

                //闪验协议
                .g(AbScreenUtils.getScreenWidth(context,true) - 50)
                .b("用户协议", String.format(Constants.SERVICE_AGREEMENT, ContextUtil.getPackageName()))
                .d("隐私政策", String.format(Constants.PRIVACY_POLICY, ContextUtil.getPackageName()))
                .a(Color.parseColor("#ffffff"),Color.parseColor("#FFC600")) //设置协议的字体颜色和协议名字后的颜色
                .a("同意","和", "、","、", "并授权免费听书神器获取手机号") //设置协议前的文字1和文字2
                .J(20) //协议的大小
                .w(false)
                .N(10)
                .K(26) //隐私条款相对于授权按钮的偏移量  参数 dp
                .C(true)       //关闭按钮自定义控件是否显示  该方法针对系统关闭按钮不显示使用
                .S(Color.parseColor("#00000000"))//关闭自定义控件背景颜色


                //一键登陆页添加控件
                .a(daduPhoneBackground,false, false, null) //将自定义控件添加到授权页面一键登录按钮以下
                .b(loadView)
                .a(otherMethod,false, false, null)
                .a(backLayout,false, false, null)
                .a();

        return alBuilder;
    }
}
