/*
 * Lets a user buy or renew a VIP membership: pick a tier (yearly with a year count, or 1, 3 or 6
 * months) and a payment method (WeChat, Alipay or points), then place the order. Clicks go through
 * onClick to selectTab or selectPrice, which update shared fields (selectedTab, currentPrice,
 * productMonths, isYearly, yearCount), and fillView redraws from those fields plus UserInfo. The
 * open button calls submitPayment, which builds a request in the shared requestParams map;
 * OKhttpRequest answers in handleActionSuccess or handleActionError, keyed by the url tag passed
 * to post or get. Order responses go to the WeChat SDK or to an Alipay PayTask on a worker thread,
 * whose result returns to payHandler. Outcomes are posted on EventBus as PayResultEnum, and
 * onEvent finishes the activity for any value other than FAILED; registration happens in initData
 * and ends in onDestroy.
 */
package com.syvitra.tingshushenqi.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.AliPayBean;
import com.syvitra.tingshushenqi.bean.PayResult;
import com.syvitra.tingshushenqi.bean.UserAuthorBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.WeChatPayBean;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.dialog.WebViewDialog;
import com.syvitra.tingshushenqi.enumeration.GetUserInfoEnum;
import com.syvitra.tingshushenqi.enumeration.PayResultEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.TimeUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 支付相关页面
 */
public class VipActivity extends BaseActivity {

    private TextView userNameText;
    private TextView vipStateText;
    private TextView wechatTab;
    private TextView alipayTab;
    private TextView pointsTab;
    private TextView remainingPointsText;
    private TextView openButton;
    private TextView ruleText;
    private TextView halfPriceText;
    private TextView yearText;
    private TextView moneyText, inviteText1, inviteText2;

    private ImageView userHeadView;
    private ImageView minusButton;
    private ImageView plusButton;

    private RelativeLayout priceOneLayout;
    private RelativeLayout priceTwoLayout;
    private RelativeLayout priceThreeLayout;
    private RelativeLayout priceFourLayout;
    private LinearLayout inviteHalfLayout;
    private LinearLayout inviteFreeLayout;
    private RelativeLayout pointsLayout;

    /**
     * Per-year price; it becomes currentPrice for the yearly tier and is multiplied by yearCount
     * for the total shown in moneyText.
     */
    private double yearPrice = 365.0;
    /**
     * Price of the chosen tier shown on the open button, halved there when half_pay_status is 1.
     */
    private double currentPrice = 365.0;
    /**
     * Points cost shown on the points tab; the button's enabled check in fillView compares against
     * the literal 3650 instead.
     */
    private int pointsPerYear = 3650;
    /**
     * Number of years ordered; the minus button keeps it at 1 or more, and fillView resets it to 1
     * on the points tab.
     */
    private int yearCount = 1;

    /**
     * True only for tier index 0; it controls the points layout and whether a "year" parameter is
     * sent.
     */
    private boolean isYearly;
    /**
     * Index into paymentTabs: 0 WeChat, 1 Alipay, 2 points, matching the order built in initData.
     */
    private int selectedTab = 0;

    private List<TextView> paymentTabs;
    private List<RelativeLayout> priceLayouts;

    private String orderNo = null;
    /**
     * 0 means the yearly product; otherwise the month count used to build product_id.
     */
    private int productMonths = 0;

    /**
     * One map reused by every request method, so each method clears it before filling it.
     */
    private Map<String, String> requestParams;
    private OKhttpRequest httpRequest;
    private WebViewDialog webViewDialog;


    /**
     * @param tag 充值类型
     */
    private void requestAlipayOrder(int tag) {
        // The client and map are created lazily here or by whichever request method runs first,
        // and are then shared.
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // Clearing drops keys from an earlier request; without it a "year" left over from a yearly
        // order would also be sent with a monthly one.
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("recharge_type", tag + "");
        // productMonths 3 gives "com.quting.3months"; 0 selects the fixed yearly product id.
        requestParams.put("product_id", productMonths == 0 ? "com.audio.365_vip_yuan" : "com.quting." + productMonths + "months");
        if (isYearly) requestParams.put("year", yearCount + "");
        // The parsed AliPayBean returns in handleActionSuccess under the tag "payv2_appalipay",
        // which then starts the Alipay SDK.
        httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", requestParams);
    }


    private void exchangePoints() {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        // The response is parsed as WeChatPayBean, but the success handler only checks the
        // "voiceduser_points" tag and never reads the body.
        requestParams.put("actuon", "exchange");
        requestParams.put("format", "json");
        // On the points tab fillView has already forced yearCount to 1, so this sends "1" when
        // reached from the open button.
        requestParams.put("year", yearCount + "");
        httpRequest.post(WeChatPayBean.class, "voiceduser_points", "voiceduser_points", requestParams);
    }

    private void loadVipInfo() {
        // Does nothing for a logged-out user, since the request would have no account to read.
        if (!AppUtils.isLogin()) return;
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("format", "json");
        // The result is handled under "voiceduser_index", where the data is committed and the view
        // redrawn.
        httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", requestParams);
    }


    /**
     * @param tag 充值类型
     */
    private void requestWechatOrder(int tag) {
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        // submitPayment passes 4 for this tag, the same value as for Alipay.
        requestParams.put("recharge_type", tag + "");
        requestParams.put("product_id", productMonths == 0 ? "com.audio.365_vip_yuan" : "com.quting." + productMonths + "months");
        if (isYearly) requestParams.put("year", yearCount + "");
        httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", requestParams);
    }


    /**
     * Wraps fillView so click handlers, which cannot throw checked exceptions, can redraw;
     * failures are only printed.
     */
    private void refreshView() {
        try {
            fillView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择档次
     *
     * @param index 0包年 1一个月 2三个月 3六个月
     */
    private void selectPrice(int index) {
        try {
            // The chosen layout is disabled and the others enabled, so the current tier stops
            // responding to clicks.
            for (int i = 0; i < priceLayouts.size(); i++) {
                RelativeLayout v = priceLayouts.get(i);
                v.setEnabled(i != index);
            }
            isYearly = index == 0;
            // An index outside 0 to 3 leaves price and months unchanged while isYearly becomes
            // false. Example: index 2 sets 98 and productMonths 3, giving product id
            // "com.quting.3months".
            switch (index) {
                case 0:
                    currentPrice = yearPrice;
                    productMonths = 0;
                    break;
                case 1:
                    currentPrice = 40;
                    productMonths = 1;
                    break;
                case 2:
                    currentPrice = 98;
                    productMonths = 3;
                    break;
                case 3:
                    currentPrice = 188;
                    productMonths = 6;
                    break;
            }

            fillView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择支付方式
     */
    private void selectTab(int index) {
        // Exactly one tab ends up selected; selectedTab then drives submitPayment and the points
        // branch of fillView.
        for (int i = 0; i < paymentTabs.size(); i++) {
            TextView v = paymentTabs.get(i);
            v.setSelected(i == index);
        }
        selectedTab = index;
    }

    private void startAlipay(AliPayBean aliPayBean) {
        final String payStr = aliPayBean.getData().getPay_str();
        orderNo = aliPayBean.getData().getOrder_no();


        // PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread and hands
        // the result map to payHandler as message 1 instead of touching views here.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(VipActivity.this);
                Map<String, String> result = alipay.payV2(payStr, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 点击确认支付
     */
    private void submitPayment() {
        // Case numbers follow paymentTabs: 0 WeChat order, 1 Alipay order, 2 points exchange;
        // other values do nothing.
        switch (selectedTab) {
            case 0:
                requestWechatOrder(4);
                break;
            case 1:
                requestAlipayOrder(4);
                break;
            case 2:
                exchangePoints();
                break;
            default:
                break;
        }
    }


    private void startWechatPay(WeChatPayBean weChatPayBean) {
        WeChatPayBean.DataBean dataBean = weChatPayBean.getData();
        // Sends the signed prepay fields from the server to the WeChat SDK only when WeChat is
        // installed; nothing here waits for the payment result.
        if (MyApplication.wxApi.isWXAppInstalled()) {
            PayReq request = new PayReq();
            request.appId = dataBean.getAppid();//应用APPID
            request.prepayId = dataBean.getPrepay_id();//预支付订单ID
            request.partnerId = dataBean.getMch_id();//商户号
            request.packageValue = dataBean.getPackageX();
            request.nonceStr = dataBean.getNoncestr();//随机字符串
            request.timeStamp = dataBean.getTimestamp();//时间戳
            request.sign = dataBean.getSign();//签名
            MyApplication.wxApi.sendReq(request);
        } else {
            ToastUtil.showShort("请先安装微信");
        }
    }

    @Override
    public void fillView() throws Exception {
        // The points area is only shown for the yearly tier, the only tier whose price the points
        // exchange mirrors.
        if (isYearly) pointsLayout.setVisibility(View.VISIBLE);
        else pointsLayout.setVisibility(View.GONE);

        halfPriceText.setVisibility(View.VISIBLE);
        // Logged-out users only get the login prompt text; avatar, name, prices and button state
        // keep their previous values.
        if (!AppUtils.isLogin()) {
            openButton.setText("登录开通会员,全站任意听");
            return;
        }
        if (UserInfo.getInstance().getHalf_pay_status() == 1) {
            halfPriceText.setText("恭喜!您获得了半价开通会员特权!");
            // With half price already granted the text gets a listener that does nothing,
            // replacing the invite listener from an earlier redraw.
            halfPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            halfPriceText.setText("邀请好友注册会员，可半价购买");
            halfPriceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtil.toInviteFriendsActivity(VipActivity.this);
                }
            });
        }

        Log.d("vipInfo", "--------------执行---------------");
        GlideUtil.loadImage(userHeadView, UserInfo.getInstance().getUser_avatar());//根据网址显示用户头像
        userNameText.setText(UserInfo.getInstance().getUsername());
        yearText.setText(yearCount + "");
        // String concatenation of a double: yearPrice 365.0 and yearCount 2 show "730.0元".
        moneyText.setText(yearPrice * yearCount + "元");
        remainingPointsText.setText("当前积分 " + UserInfo.getInstance().getUser_integral());
        // getVip_end_time is used as the is-VIP flag, while getVip_end_TIME holds seconds and is
        // multiplied by 1000 to give milliseconds for formatting.
        if (UserInfo.getInstance().getVip_end_time()) {
            vipStateText.setText("包年会员有效期至:" + TimeUtil.getTime_((long) UserInfo.getInstance().getVip_end_TIME() * 1000));
            // The button shows currentPrice for one unit, not multiplied by yearCount; with half
            // price, 98 becomes "49.0元".
            openButton.setText("立即续费" + currentPrice + "元");
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                openButton.setText("立即续费" + (currentPrice / 2) + "元");
            }
        } else {
            vipStateText.setText("还不是包年会员");
            openButton.setText("立即开通" + currentPrice + "元");
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                openButton.setText("立即开通" + (currentPrice / 2) + "元");
            }
        }

        // The points tab overrides the text set above: one year, a points total, and a button
        // enabled only when the balance reaches 3650.
        if (selectedTab == 2) {
            halfPriceText.setVisibility(View.GONE);
            yearCount = 1;
            openButton.setText("立即兑换");
            moneyText.setText(pointsPerYear * yearCount + "积分");
            yearText.setText(yearCount + "");
            openButton.setEnabled(UserInfo.getInstance().getUser_integral() >= 3650);
        } else {
            openButton.setEnabled(true);
        }
    }

    @Override
    public void handleActionError(String url, Object resultData) {
        super.handleActionError(url, resultData);
        try {
            // Expects the error body to be JSON with a "message" field; a non-JSON body or missing
            // field is caught and only printed.
            String msg = new JSONObject(resultData.toString()).getString("message");
            if (!TextUtils.isEmpty(msg)) {
                ToastUtil.showShort(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void handleActionSuccess(String url, Object resultData) {
        super.handleActionSuccess(url, resultData);
        try {
            // Responses are dispatched on the tag string given to post or get; an unmatched tag is
            // ignored.
            if (url.equals("payv2_appwechat")) {
                WeChatPayBean weChatPayBean = (WeChatPayBean) resultData;
                if (weChatPayBean == null) return;
                if (weChatPayBean.getData() == null) return;
                startWechatPay(weChatPayBean);
                return;
            }
            if (url.equals("voiceduser_index")) {
                UserAuthorBean userAuthorBean = (UserAuthorBean) resultData;
                UserAuthorBean.DataBean dataBean = userAuthorBean.getData();
                // Runs before fillView, so the redraw that reads UserInfo follows it.
                dataBean.commit();
                fillView();
                return;
            }
            if (url.equals("payv2_appalipay")) {
                AliPayBean aliPayBean = (AliPayBean) resultData;
                if (aliPayBean == null) return;
                if (aliPayBean.getData() == null) return;
                startAlipay(aliPayBean);
                return;
            }
            if (url.equals("voiceduser_points")) {
                // Because this activity is registered, onEvent receives this OPEN_VIP_SUCCESS too
                // and finishes the screen.
                EventBus.getDefault().post(PayResultEnum.OPEN_VIP_SUCCESS);
                ToastUtil.showShort("兑换成功");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // msg.obj is the map returned by payV2; only the status string "9000" counts
                    // as success, every other status is reported as a failure.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(VipActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                        // Like the points exchange, this post reaches this activity's own onEvent,
                        // which finishes it with RESULT_OK; FAILED leaves it open.
                        EventBus.getDefault().post(PayResultEnum.OPEN_VIP_SUCCESS);
                    } else {
                        Toast.makeText(VipActivity.this, "支付失败,请重试", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(PayResultEnum.FAILED);
                    }
                }
                break;
                default:
                    break;
            }
        }
    };


    @Override
    public void initData() throws Exception {
        // Registered before any view work so payment events can arrive, and removed again in
        // onDestroy.
        EventBus.getDefault().register(this);
        userHeadView = findViewById(R.id.userHead);
        minusButton = findViewById(R.id.jian);
        plusButton = findViewById(R.id.jia);
        userNameText = findViewById(R.id.userName);
        vipStateText = findViewById(R.id.vipState);
        yearText = findViewById(R.id.year);
        moneyText = findViewById(R.id.money);
        wechatTab = findViewById(R.id.wechat);
        alipayTab = findViewById(R.id.alipay);
        pointsTab = findViewById(R.id.jifen);
        remainingPointsText = findViewById(R.id.shengyu);
        openButton = findViewById(R.id.open);
        ruleText = findViewById(R.id.guize);
        priceOneLayout = findViewById(R.id.priceOne);
        priceTwoLayout = findViewById(R.id.priceTwo);
        priceThreeLayout = findViewById(R.id.priceThree);
        priceFourLayout = findViewById(R.id.priceFour);
        inviteHalfLayout = findViewById(R.id.invite2);
        inviteFreeLayout = findViewById(R.id.invite1);
        halfPriceText = findViewById(R.id.half);
        pointsLayout = findViewById(R.id.jifenLayout);
        inviteText1 = findViewById(R.id.inviteText1);
        inviteText2 = findViewById(R.id.inviteText2);

        paymentTabs = new ArrayList<>();
        priceLayouts = new ArrayList<>();
        paymentTabs.add(wechatTab);
        paymentTabs.add(alipayTab);
        paymentTabs.add(pointsTab);
        priceLayouts.add(priceOneLayout);
        priceLayouts.add(priceTwoLayout);
        priceLayouts.add(priceThreeLayout);
        priceLayouts.add(priceFourLayout);

        // Defaults to WeChat and the yearly tier; selectPrice also performs the first fillView.
        selectTab(0);
        selectPrice(0);
        inviteText1.setText(Util.setTextColor(this, inviteText1.getText().toString().trim(), R.color.white_pink_color, "600"));
        inviteText2.setText(Util.setTextColor(this, inviteText2.getText().toString().trim(), R.color.white_pink_color, "半价"));
        // A stored "alipay" preference switches the default tab to Alipay, followed by a redraw to
        // match.
        if (PreferenceHelper.getString("alipay_or_wechatpay", "").equals("alipay")) {
            selectTab(1);
            refreshView();
        }
    }

    @Override
    public void initListener() throws Exception {
        // The activity itself listens to every control, and onClick dispatches by view id.
        plusButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        wechatTab.setOnClickListener(this);
        alipayTab.setOnClickListener(this);
        pointsTab.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        priceOneLayout.setOnClickListener(this);
        priceTwoLayout.setOnClickListener(this);
        priceThreeLayout.setOnClickListener(this);
        priceFourLayout.setOnClickListener(this);
        inviteHalfLayout.setOnClickListener(this);
        inviteFreeLayout.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML() throws Exception {
        setContentLayout(R.layout.activity_vip2);
        new TitleBarBuilder(this).setDefaultStyle().setTitleText("包年会员").setBackVisible(true);

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.wechat:
                selectTab(0);
                refreshView();
                break;
            case R.id.alipay:
                selectTab(1);
                refreshView();
                break;
            case R.id.jifen:
                selectTab(2);
                refreshView();
                break;
            case R.id.priceOne:
                selectPrice(0);
                break;
            case R.id.priceTwo:
                selectPrice(1);
                break;
            case R.id.priceThree:
                selectPrice(2);
                break;
            case R.id.priceFour:
                selectPrice(3);
                break;
            case R.id.jian:
                // The year stepper is ignored on the points tab, where the exchange is fixed at
                // one year.
                if (selectedTab == 2) return;
                if (yearCount > 1) {
                    yearCount--;
                    refreshView();
                }
                break;
            case R.id.jia:
                if (selectedTab == 2) return;
                // No upper bound is applied to the year count.
                yearCount++;
                refreshView();
                break;
            case R.id.open:
                // Stops here when isLoginDialog returns false, so orders are only placed for
                // logged-in users.
                if (!AppUtils.isLoginDialog(this)) return;
                submitPayment();
                break;
            case R.id.guize:
                new WebViewDialog(this, ApiUrls.hostMain + "voiced_inviteuse");
                break;
            case R.id.invite2:
                Util.eventMethod(this, "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(this, 0);
                break;
            case R.id.invite1:
                Util.eventMethod(this, "invite_friends_free_experience");
                ActivityUtil.toInviteFriendsActivity(this, 1);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initData so a destroyed activity no longer receives
        // events.
        EventBus.getDefault().unregister(this);
    }


    /**
     * SUCCESS is re-posted as OPEN_VIP_SUCCESS for other subscribers; any value except FAILED,
     * including SUCCESS itself, closes the screen with RESULT_OK.
     */
    public void onEvent(PayResultEnum payResultEnum) {

        if (payResultEnum == PayResultEnum.SUCCESS) {
            EventBus.getDefault().post(PayResultEnum.OPEN_VIP_SUCCESS);
        }
        if (payResultEnum != PayResultEnum.FAILED) {
            setResult(Activity.RESULT_OK);
            finish();
        }

    }

    /**
     * Redraws once user info has been fetched, since fillView reads everything from UserInfo.
     */
    public void onEvent(GetUserInfoEnum userInfoEnum) {
        try {
            if (userInfoEnum == GetUserInfoEnum.SUCCESS) {
                fillView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
