/*
 * Hosts the app's main screen: a four-page ViewPager with a bottom tab bar, plus a floating player
 * button that shows the last played book's cover, a progress ring and a spin animation while audio
 * plays. initViewFromXML binds views, registers with EventBus and builds the pages, so it must run
 * before initListener, fillView and any player callback that touches views. initData creates the
 * shared httpRequest and fires the update check and "server_check" requests; their responses come
 * back through handleActionSuccess, keyed by the same action strings. PlayerButtonShow callbacks,
 * registered through ListenerManager, and EventBus onEvent methods drive the player button and
 * page switches.
 */
package com.syvitra.tingshushenqi.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.makeramen.roundedimageview.RoundedImageView;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.FragmentPageAdapter;
import com.syvitra.tingshushenqi.bean.BackHomeBean;
import com.syvitra.tingshushenqi.bean.HisToryItem;
import com.syvitra.tingshushenqi.bean.PayBean;
import com.syvitra.tingshushenqi.bean.ServerCheckBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.callback.ListenerManager;
import com.syvitra.tingshushenqi.callback.PlayerButtonShow;
import com.syvitra.tingshushenqi.dialog.ActivityPopDialog;
import com.syvitra.tingshushenqi.dialog.PrivacyProtocolDialogTwo;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.enumeration.RefreshDynamicEnum;
import com.syvitra.tingshushenqi.fragment.mainfragment.BigCollectFragment;
import com.syvitra.tingshushenqi.fragment.mainfragment.HomePageFragment;
import com.syvitra.tingshushenqi.fragment.mainfragment.ListenHistoryFragment;
import com.syvitra.tingshushenqi.fragment.mainfragment.HomeFragment;
import com.syvitra.tingshushenqi.fragment.mainfragment.MeFragment;
import com.syvitra.tingshushenqi.fragment.mainfragment.FindFragment;
import com.syvitra.tingshushenqi.fragment.mainfragment.MeFragment3;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PlayerUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.CircleProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainActivity extends BaseActivity implements PlayerButtonShow {
    /**
     * Static reference to the running activity, assigned in initData.
     */
    public static  MainActivity instance;
    private Map<String, String> params;
    private PrivacyProtocolDialogTwo dialog;
    public static boolean isActive=false;
    /**
     * Extra "splash_info" taken from the launching intent in initViewFromXML and consumed once by
     * handleSplashInfo.
     */
    private String splashInfo;

    /**
     * Builds the privacy dialog only while the stored agreePrivacyProtocol flag is false, which is
     * also the default when the flag was never saved.
     */
    private void showPrivacyDialog() {
        boolean isAgree = PreferenceHelper.getBoolean("agreePrivacyProtocol", false);
        if (isAgree) {
            return;
        }
        dialog = new PrivacyProtocolDialogTwo(this);
    }

    /**
     * The response is parsed as ServerCheckBean and delivered to handleActionSuccess under action
     * "server_check". httpRequest must already exist, which initData ensures by creating it before
     * calling this.
     */
    private void requestServerCheck() throws Exception {
        httpRequest.get(ServerCheckBean.class, "server_check", "server_check", null);
    }

    private void guardFastClick() {
        Util.isFastClick(500);
    }

    private List<Fragment> fragments;
    private HomePageFragment recommendFragment;
    private HomeFragment homeFragment;
    private ListenHistoryFragment rankFragment;
    private MeFragment categoryFragment;
    private ImageView bigPlayButton;
    private ViewPager viewPager;
    private RelativeLayout homeNavigation;
    private CircleProgressBar progressBar;
    private ImageView playIcon;
    private RoundedImageView playerButton;
    private LinearLayout homeLayout, findLayout, collectLayout, myLayout;
    private ImageView homeImage, findImage, collectImage, myImage;
    private TextView homeText, findText, collectText, myText;
    /**
     * Index of the highlighted tab, 0 to 3. It addresses the fragments list and tabImages/tabTexts
     * alike, so all three must keep the same page order.
     */
    private int currentTab = 0;
    /**
     * Filled in initViewFromXML in pager order: home, collect, find, my. This is not the visual
     * order of the layout fields.
     */
    private List<ImageView> tabImages = new ArrayList<>();
    private List<TextView> tabTexts = new ArrayList<>();
    public OKhttpRequest httpRequest;
    private String[] titles = new String[]{"趣听小说", "", "", ""};
    private boolean isResumed = false;

    /**
     * Builds the four pager pages in the index order that onClick, selectTab and the tab lists
     * depend on: home 0, collect 1, find 2, me 3.
     */
    private void initFragments() throws Exception {
        fragments = new ArrayList<>();
        homeFragment = new HomeFragment();

        rankFragment = new ListenHistoryFragment();
        categoryFragment = new MeFragment();
        fragments.add(homeFragment);
        fragments.add(new BigCollectFragment());
        // The find page (dynamics, radio, ranking; selectTab refreshes its dynamics) holds RankFragment.
        fragments.add(new FindFragment());
        fragments.add(new MeFragment3());
        FragmentPageAdapter fpagerAdapter = new FragmentPageAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(fpagerAdapter);
        // The limit equals the page count, so every page stays attached to the pager and is not
        // rebuilt when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        // With currentTab still 0, both arguments are 0, so this only marks the home tab selected
        // and deselects nothing.
        selectTab(currentTab, 0);
    }

    /**
     * A value starting with "http" (which also covers "https") opens a web view. Any other value
     * is parsed as a URI whose book_id query parameter opens the book details. For example, a
     * string ending in "?book_id=123" opens book 123, while "book_id=abc" is dropped because it is
     * not numeric.
     */
    private void handleSplashInfo() {
        if (TextUtils.isEmpty(splashInfo)) {
            return;
        }
        if (splashInfo.startsWith("http")) {//如果是网页
            ActivityUtil.toWebViewActivity(this, splashInfo);
            return;
        } else {
            String bookId = Uri.parse(splashInfo).getQueryParameter("book_id");
            // The "start_ad_image" event is logged for every non-web value, even when no usable
            // book id follows.
            Util.eventMethod(this, "start_ad_image");
            if (TextUtils.isEmpty(bookId)) {
                return;
            }
            if (Util.isNumeric(bookId)) {
                ActivityUtil.toBookDetailsActivity(this, bookId);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are always forwarded to page 0 (HomeFragment), whichever page is visible.
        fragments.get(0).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Reads the first history row. When its duration is positive, the ring shows the saved
     * progress; otherwise it gets the fixed value 360, the same value onShow uses. The button is
     * made visible and given the cover only when a history row exists.
     */
    private void showLastPlayed() {
        HisToryItem item = PlayerUtils.QueryHistoryFirstDB();
        if (item != null) {
            if (item.getDuration() > 0) {
               progressBar.update(PreferenceHelper.getNowProgress());
            } else {
               progressBar.update(360);
            }
            playerButton.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(playerButton,item.getBook_image());

        }
    }

    private void setPlayIconSelected(boolean isSelected) {
        try {
            // Returns quietly when the icon is not bound yet, so early player callbacks cannot
            // fail here.
            if(playIcon==null){
                return;
            }
            playIcon.setSelected(isSelected);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViewFromXML, so the onEvent methods stop receiving
        // events after destruction.
        EventBus.getDefault().unregister(this);

    }

    @Override
    public void fillView() throws Exception {
        // Needs progressBar and playerButton, which initViewFromXML binds.
        showLastPlayed();

    }

    @Override
    public void handleActionError(String action, Object errorStr) {
        super.handleActionError(action, errorStr);
    }

    /**
     * Copies the server configuration into PreferenceHelper: pay settings, splash image and link,
     * and activity banner and popup data. When the pay block is absent, ad type and pay keys keep
     * their previous values. Empty pay type and default pay fall back to "app" and "wechatpay".
     */
    private void handleServerCheck(Object object) {
        try {
            ServerCheckBean bean = (ServerCheckBean) object;
            if (bean == null) {
                return;
            }
            if (bean.getData() == null) {
                return;
            }
            if (bean.getData().getPay() != null) {
                PayBean payBean = bean.getData().getPay();
                PreferenceHelper.putInt("server_ad", bean.getData().getAd_type());
                PreferenceHelper.putString("app_or_html", TextUtils.isEmpty(payBean.getType()) ? "app" : payBean.getType());
                PreferenceHelper.putString("alipay_or_wechatpay", TextUtils.isEmpty(payBean.getDefault_pay()) ? "wechatpay" : payBean.getDefault_pay());
                PreferenceHelper.putString("recharge_url", payBean.getUrl_recharge());
                PreferenceHelper.putString("vip_url", payBean.getUrl_vip());
                Log.d("app_or_html", "执行正确");

                if (payBean.getVip() != null && payBean.getVip().getOne_month() != null) {
                    Log.d("one_month", "解析成功===" + payBean.getVip().getOne_month().getSupport());
                    PreferenceHelper.putInt("one_month", payBean.getVip().getOne_month().getSupport());
                }
            }
            // The 0.1 * 2 factors cancel, so checkMin is simply baseHeight / baseWidth. At
            // 1920x1080 the ratio is 1.78, below 1.8, so splashscreen_3x is chosen. At 2340x1080
            // it is 2.17, so splashscreen is chosen. A zero width gives Infinity or NaN, and both
            // choose splashscreen.
            double shouldMax = baseHeight * 0.1 * 2;
            double shouldMin = baseWidth * 0.1 * 2;
            double checkMin = (shouldMax / shouldMin);
            String splashPath = "";
            if (checkMin < 1.8) {
                splashPath = bean.getData().getSplashscreen_3x();
            } else {
                splashPath = bean.getData().getSplashscreen();
            }
            PreferenceHelper.putString("splash_img", splashPath);
            PreferenceHelper.putString("splash_info", bean.getData().getSplashscreen_url());
            // Without an activities block the method stops here, so pay_activities data is not
            // stored even when it is present.
            if (bean.getData().getActivities() == null) {
                return;
            }
            ServerCheckBean.DataBean.ActivitiesBean activities = bean.getData().getActivities();
            ServerCheckBean.DataBean.PayActivitiesBean activitiesBean = bean.getData().getPay_activities();
            if (activitiesBean != null) {
                if (activitiesBean.getStop_time() != null) {
                    PreferenceHelper.putString("vip_act_time", activitiesBean.getStop_time());

                }
                PreferenceHelper.putInt("vip_show_count_down", activitiesBean.getStop_time_show());
                PreferenceHelper.putInt("vip_act", activitiesBean.getOpen());
                if (activitiesBean.getOpen() == 1) {
                    // The banner is saved only when both the x2 and x3 images are non-empty.
                    // Widths of 1080 or more take x3.
                    if (activitiesBean.getBanner() != null && !TextUtils.isEmpty(activitiesBean.getBanner().getX2()) && !TextUtils.isEmpty(activitiesBean.getBanner().getX3())) {
                        String imgUrl = "";
                        if(baseWidth>=1080){
                            imgUrl=activitiesBean.getBanner().getX3();
                        }else{
                            imgUrl=activitiesBean.getBanner().getX2();
                        }
                        PreferenceHelper.putString("vip_act_img", imgUrl);
                    }

                }
            }

            // install_app_time is stored in seconds, so the check compares now in seconds minus
            // 86400. For example, if the app was installed at 1000000 and now is 1090000, then
            // 1003600 > 1000000 and the popup is built. A missing images block throws, and the
            // catch below absorbs it, keeping values stored so far.
            if (activities.getOpen() == 1) {
                long installTime = PreferenceHelper.getLong("install_app_time", 0);
                Log.d("install_app_time", "安装时间=" + installTime);
                if (installTime == 0) return;//如果安装时间是0，则跳出该程序
                long shouldShowTime = (System.currentTimeMillis() / 1000) - 3600 * 24;
                if (shouldShowTime > installTime) {//now-一天大于安装时间就彈出活动弹窗
                    ActivityPopDialog dialog = new ActivityPopDialog(this, baseWidth >= 1080 ? activities.getImages().getX3() : activities.getImages().getX2(), activities.getUrl());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void handleActionSuccess(String action, Object responseObj) {
        super.handleActionSuccess(action, responseObj);
        // Actions other than these two are left to the base class only.
        switch (action) {
            case "server_check":
                handleServerCheck(responseObj);
                break;
            case "checkForUpdates":
                Util.chechForUpdata(action, responseObj, this,false);
                break;
        }
    }

    /**
     * Sets up the shared request client and player callback registration, then starts the update
     * check (URL = serverVersionPath plus the app meta-data value), the server check and
     * subscription loading.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initData() throws Exception {
        instance=this;
        httpRequest = new OKhttpRequest(this);
        params = new HashMap<>();
        ListenerManager.getInstance().setPlayerButtonShow(this);
        httpRequest.get("checkForUpdates", ApiUrls.serverVersionPath + Util.getAppMetaData(this), null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 48 hours is 172800000 ms. A missing saved time reads as 0, so the first run always
            // passes the check and stores the current time.
            long period = 48 * 60 * 60 * 1000;//2天对请求权限区间
            long long_saveTime = PreferenceHelper.getLong("request_permissions_time", 0);
            long long_now = System.currentTimeMillis();
            if ((long_now - long_saveTime) >= period) {

                PreferenceHelper.putLong("request_permissions_time", System.currentTimeMillis());


            }
        }
        requestServerCheck();
        // Loads subscriptions with flag false; a successful login repeats the call with true.
        AppUtils.getSubscribeData(this, false);

    }

    @Override
    public void initListener() throws Exception {
        homeLayout.setOnClickListener(this);
        findLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        myLayout.setOnClickListener(this);
        bigPlayButton.setOnClickListener(this);
        // Opens the player only when Util.isFastClick(500) returns true.
        playerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(Util.isFastClick(500)){
                    PlayerUtils.startListener(MainActivity.this);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Fires for swipes and for setCurrentItem calls alike, so the tab highlight
                // follows every page change, with currentTab passed as the previous index.
                selectTab(currentTab, i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_main);

        EventBus.getDefault().register(this);
        splashInfo = getIntent().getStringExtra("splash_info");
        homeNavigation = findViewById(R.id.home_navigation);
        viewPager = findViewById(R.id.viewPager);
     playerButton = findViewById(R.id.player_button);
        progressBar = findViewById(R.id.progress_bar);
        playIcon = findViewById(R.id.play_icon);
        //底部导航
        homeLayout = findViewById(R.id.sy_layout);//首页
        findLayout = findViewById(R.id.find_layout);//发现
        collectLayout = findViewById(R.id.collect_layout);//收藏
        myLayout = findViewById(R.id.my_layout);//我的

        homeImage = findViewById(R.id.sy_img);
        findImage = findViewById(R.id.find_img);
        collectImage = findViewById(R.id.collect_img);
        myImage = findViewById(R.id.my_img);
        homeText = findViewById(R.id.sy_text);
        findText = findViewById(R.id.find_text);
        collectText = findViewById(R.id.collect_text);
        myText = findViewById(R.id.my_text);
        bigPlayButton = findViewById(R.id.big_play_btn);//大播放按钮

        tabImages.add(homeImage);
        tabImages.add(collectImage);
        tabImages.add(findImage);
        tabImages.add(myImage);

        tabTexts.add(homeText);
        tabTexts.add(collectText);
        tabTexts.add(findText);
        tabTexts.add(myText);

        // Saves the first-launch time once, in seconds, which the activity-popup check in
        // handleServerCheck compares against.
        long int_now = 0;
        long saveTime = PreferenceHelper.getLong("install_app_time", 0);
        if (saveTime == 0) {
            int_now = System.currentTimeMillis() / 1000;
            PreferenceHelper.putLong("install_app_time", int_now);
        }
        UserInfo.getInstance().setHaveVersion(false);
        // Must run after tabImages and tabTexts are filled, because it ends in selectTab, which
        // indexes them.
        initFragments();
        handleSplashInfo();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The big play button falls through to the collect page, index 1.
            case R.id.big_play_btn:
            case R.id.collect_layout://收藏
                viewPager.setCurrentItem(1);
                break;
            case R.id.find_layout://发现
                viewPager.setCurrentItem(2);
                break;
            case R.id.my_layout://我的
                viewPager.setCurrentItem(3);
                break;
            case R.id.sy_layout://首页
                viewPager.setCurrentItem(0);
                break;
        }
    }


    /**
     * Indexes outside 0 to 3 throw from the list lookups. Entering page 2 posts REFRESH for the
     * find page. For example, going from 0 to 2 posts REFRESH, selects the find tab, deselects
     * home and sets currentTab to 2. When both indexes match, only the select step runs.
     */
    public void selectTab(int prePosition, int currentPosition) {
        if (currentPosition != 3) {
            if (currentPosition == 2) {//发现的位置刷新一下动态栏目
                EventBus.getDefault().post(RefreshDynamicEnum.REFRESH);
            }
        }
        tabImages.get(currentPosition).setSelected(true);
        tabTexts.get(currentPosition).setEnabled(true);
        if (prePosition != currentPosition) {
            tabImages.get(prePosition).setSelected(false);
            tabTexts.get(prePosition).setEnabled(false);
        }
        currentTab = currentPosition;

    }




    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;

    }

    /**
     * Loaded lazily on the first playing update and reused afterwards.
     */
    Animation rotateAnimation;

    /**
     * Reads the stored play flag. While playing, the cover spins at constant speed and the icon is
     * selected; otherwise the spin is cleared and the icon deselected.
     */
    public void updatePlayerAnimation() {
        if(PreferenceHelper.getIsPlay()) {
            if (rotateAnimation == null) {
                 rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_anim);
            }
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setInterpolator(lin);//匀速
            playerButton.startAnimation(rotateAnimation);
            setPlayIconSelected(true);
        }else {
            if(playerButton!=null){
                setPlayIconSelected(false);
                playerButton.clearAnimation();
            }

        }
    }

    @Override
    public void onShow(boolean isShowCircle, boolean isStart, String imgUrl) {
        // 360 matches the value showLastPlayed uses when no duration is known.
        if (isShowCircle) {
            progressBar.update(360);
        }
        // Without an image the animation updates at once. With an image, it updates from
        // setResource after Glide delivers the drawable, and a failed load shows the default white
        // icon instead.
        if (TextUtils.isEmpty(imgUrl)) {
            updatePlayerAnimation();
        }else{

            GlideUtil.loadImage(playerButton,imgUrl, new ImageViewTarget<Drawable>(playerButton) {
                @Override
                protected void setResource(@Nullable Drawable resource) {
                   if(resource!=null){
                       playerButton.setImageDrawable(resource);

                   }
                  updatePlayerAnimation();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    playerButton.setImageDrawable(ContextCompat.getDrawable(MyApplication.getContext(), R.mipmap.white_default_icon));
                }

                @Override
                public void onResourceReady(Drawable resource, @Nullable  Transition<? super Drawable> transition) {
                    super.onResourceReady(resource, transition);
                }
            });
        }

        // Unhides the button that showLastPlayed leaves alone when there is no history.
        if(playerButton.getVisibility()==View.GONE){
            playerButton.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onPlayProgress(boolean isPlaying, String imgUrl, float progress) {
        // The float is truncated toward zero, so 123.9 becomes 123.
        progressBar.update((int) progress);
    }


    @Override
    protected void onResume() {
        super.onResume();
        guardFastClick();
        isResumed = true;
        // Only starts the animation when none is attached, so an ongoing spin is not restarted on
        // each resume.
        if(playerButton!=null&&playerButton.getAnimation()==null){
            updatePlayerAnimation();
        }

    }

    /**
     * 选中首页标签
     */
    public void selectHomeTab() {
        // Changes only the tab highlight; the pager's current page is left as it is.
        selectTab(currentTab, 0);
    }

    /**
     * Back pressed twice within 2000 ms sends the task to the background instead of finishing the
     * activity. exitTime starts at 0, so the first press always shows the toast. For example, a
     * press at t and another at t+1500 gives a gap of 1500 < 2000, so the task is moved back.
     */
    long exitTime;
    public boolean handleBackPress() {
        //退出程序
        if ((System.currentTimeMillis() - exitTime) < 2000) {
         moveTaskToBack(true);
        } else {
            ToastUtil.showShort("再按一次，退出程序");
            exitTime = System.currentTimeMillis();
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. Home moves the task back and still falls through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBackPress();
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * 接收跳转操作
     * @param backHomeBean 跳转为那个位置
     */
    public void onEvent(BackHomeBean backHomeBean) {
        // setSelectPos is used as a pager index, so when the page changes, onPageSelected also
        // updates the tab highlight.
        if (backHomeBean != null && viewPager != null) {
            viewPager.setCurrentItem(backHomeBean.getSelectPos());
        }
    }


    public void onEvent(LoginStateEnum userLoginState) {
        // After login, subscriptions reload with flag true, unlike the false used in initData.
        if (userLoginState == LoginStateEnum.SUCCESS) {//登录成功，获取订阅
            AppUtils.getSubscribeData(this,true);
        }
    }
    /**
     * Logs the "setting" event, then opens SettingActivity.
     */
    View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Util.eventMethod(MainActivity.this, "setting");
            ActivityUtil.toCommonActivity(MainActivity.this, SettingActivity.class);
        }
    };

}
