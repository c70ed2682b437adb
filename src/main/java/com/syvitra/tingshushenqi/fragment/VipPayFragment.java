/*
 * Runs the VIP purchase screen: it fetches products into a horizontal list, fills four fixed price
 * tiers, and turns the chosen product and pay channel into a WeChat, Alipay or points-exchange
 * order. Every request goes through one lazily built OKhttpRequest and one shared params map. Each
 * reply returns to handleActionSuccess or handleActionError under the action string sent with it.
 * Tier labels depend on isActivityActive, the user's half-pay status and the first-recharge flags.
 * Payment results travel as PayResultEnum events on EventBus, which this fragment both posts and
 * receives.
 */
package com.syvitra.tingshushenqi.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.VipPriceAdapter;
import com.syvitra.tingshushenqi.bean.AliPayBean;
import com.syvitra.tingshushenqi.bean.FirstRechargeBean;
import com.syvitra.tingshushenqi.bean.PayResult;
import com.syvitra.tingshushenqi.bean.UserAuthorBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.VipPriceBean;
import com.syvitra.tingshushenqi.bean.WeChatPayBean;
import com.syvitra.tingshushenqi.dialog.PaymentConfirmationDialog;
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
 * Serves as the click listener for its own views through setListeners and is handed to
 * OKhttpRequest and VipPriceAdapter as this. The BaseFragment hooks createContentView, initViews,
 * setListeners and initExtra supply the setup steps.
 */
public class VipPayFragment extends BaseFragment {
    private ImageView userHead;
    private ImageView minusButton;
    private ImageView plusButton;
    private TextView userName;
    private TextView vipStateText;
    private TextView yearText;
    private TextView moneyText;
    private TextView alipayText;
    private TextView wechatText;
    private TextView openButton;
    private TextView ruleText;
    private RelativeLayout priceOneLayout;
    private RelativeLayout priceTwoLayout;
    private RelativeLayout priceThreeLayout;
    private RelativeLayout priceFourLayout;
    private TextView priceOneText;
    private TextView priceTwoText;
    private TextView priceThreeText;
    private TextView priceFourText;
    private TextView topOpenButton;
    private TextView halfButton;
    private TextView openHalfButton;
    private TextView logoOne;
    private TextView logoTwo;
    private TextView logoThree;
    private TextView logoFour;
    private View rootView;
    private TextView yearActTag;
    private TextView monthActTag;
    private TextView threeMonthActTag;
    private TextView twoYearActTag;
    private TextView saveOneText;
    private TextView saveTwoText;
    private TextView saveThreeText;
    private TextView saveFourText;
    private TextView countDownText;
    private LinearLayout countDownLayout;
    private HorizontalScrollView tabScrollView;
    private ImageView oneYearCheck;
    private ImageView twoYearCheck;
    private TextView moneySymbolOne;
    private TextView moneySymbolTwo;
    private TextView moneySymbolThree;
    private TextView moneySymbolFour;
    private TextView twoYearOriginalPrice;
    private TextView oneYearOriginalPrice;
    private TextView oneMonthOriginalPrice;
    private TextView threeMonthOriginalPrice;
    private LinearLayout openLayout;
    private TextView payAmountText;
    private TextView discountText;
    private RecyclerView vipRecyclerView;
    private VipPriceAdapter vipAdapter;

    private TextView inviteText1;
    private TextView inviteText2;
    /**
     * Created only in initViews, when the promo is running and the countdown preference is 1;
     * otherwise it stays null.
     */
    public PayCountDownTimer countDownTimer;

    /**
     * Shared with VipPriceAdapter and only ever cleared and refilled in place, so the adapter
     * keeps seeing the same list instance.
     */
    private List<VipPriceBean.VipBean> vipBeans;
    private WebViewDialog webViewDialog;


    private LinearLayout oneYearLayout;
    private LinearLayout twoYearLayout;
    private LinearLayout saveOneLayout;
    private LinearLayout saveTwoLayout;
    private LinearLayout saveThreeLayout;
    private LinearLayout saveFourLayout;
    private RelativeLayout priceOneInner;
    private RelativeLayout priceTwoInner;
    private RelativeLayout priceThreeInner;
    private RelativeLayout priceFourInner;
    /**
     * Scratch value holding the number inside the savings text last handled by the bold loop in
     * updatePriceLabels.
     */
    String boldText;

    /**
     * Holds the four original-price views in tier order (two-year, one-year, one-month,
     * three-month) so they toggle together with the other per-tier lists.
     */
    private List<TextView> symbolTexts;

    /**
     * selectPriceTier overwrites selectedPrice for each tier. initExtra shows basePrice times
     * yearCount in moneyText, and it uses integralPrice per year when points mode is on.
     */
    private double selectedPrice = 365.00;
    private double basePrice = 365.00;
    private int integralPrice = 3650;
    /**
     * Kept at 1 or more by the minus button. It is sent as "year" in points exchange, and in pay
     * orders only when isTwelveMonths is true.
     */
    private int yearCount = 1;

    private OKhttpRequest httpRequest;
    private Map<String, String> params;

    /**
     * Set by selectVip from a fetched product. toPay does nothing while this is null or empty.
     */
    private String productId = null;
    /**
     * 0 is WeChat and 1 is Alipay, matching the order of payMethodTexts. toPay also branches on 3
     * and 5, and 5 puts initExtra into points mode.
     */
    private int payMethod = 0;
    private String orderNo = null;
    /**
     * True when the product id contains "12". It decides whether order requests carry the "year"
     * parameter.
     */
    private boolean isTwelveMonths = false;
    private int vipType = 0;

    private int activityType = 0;
    /**
     * Compared against the tier price times 100 in updateSavingsLabel, so both share that unit. A
     * zero in either one turns the discount display off.
     */
    private int discountAmount;
    private int minDiscountLimit;

    private RelativeLayout activityLayout;
    private ImageView bannerImage;

    /**
     * Parallel per-tier lists. Index i means the same tier in all of them, and it matches the
     * index passed to selectPriceTier by the priceOne to priceFour click cases.
     */
    private List<TextView> saveTexts;
    private List<TextView> payMethodTexts;
    private List<TextView> priceTexts;
    private List<RelativeLayout> priceLayouts;
    private List<TextView> logoTexts;
    private List<TextView> originalPriceTexts;
    private List<RelativeLayout> priceInnerLayouts;

    /**
     * True only while the stored promo end time is still ahead; the countdown's onFinish sets it
     * back to false.
     */
    private boolean isActivityActive = false;
    /**
     * The tier whose price text updateSavingsLabel parses. It is 0 until initViews calls
     * selectPriceTier(1).
     */
    private int selectedIndex;

    /**
     * First-recharge flags copied from the voiceduser_pay reply. A value of 1 shows the matching
     * badge layout and swaps in the lower one-year or two-year price.
     */
    private int oneYearSelected = 0;
    private int twoYearSelected = 0;

    /**
     * Stores the argument under "vip_act". initViews reads it back as activityType, and only 1
     * turns on the promo branch.
     */
    public static VipPayFragment newInstance(int test) {
        VipPayFragment vpf = new VipPayFragment();
        Bundle bdl = new Bundle();
        bdl.putInt("vip_act", test);
        vpf.setArguments(bdl);
        return vpf;
    }

    /**
     * Skipped when logged out and sends no parameters. initExtra calls it on every logged-in
     * refresh, so each refresh asks again, and the reply updates the first-recharge flags and
     * redraws the labels.
     */
    private void queryFirstRecharge() {
        if (!AppUtils.isLogin()) return;
        if (this.httpRequest == null)
            this.httpRequest = new OKhttpRequest(this);
        if (this.params == null)
            this.params = new HashMap();
        this.httpRequest.get(FirstRechargeBean.class, "voiceduser_pay", "voiceduser_pay", null);
    }

    /**
     * Clears the shared params before refilling them, so keys left by an earlier order request are
     * not sent with the exchange. A successful reply posts OPEN_VIP_SUCCESS and shows a toast.
     */
    private void exchangePoints() {
        if (this.httpRequest == null)
            this.httpRequest = new OKhttpRequest(this);
        if (this.params == null)
            this.params = new HashMap();
        if (this.params.size() != 0)
            this.params.clear();
        this.params.put("actuon", "exchange");
        this.params.put("format", "json");
        this.params.put("year", "" + this.yearCount);
        this.httpRequest.post(WeChatPayBean.class, "voiceduser_points", "voiceduser_points", this.params);
    }

    /**
     * Shows a loading dialog, which both reply handlers dismiss. ApiUrls.payProduct serves as both
     * the path and the action name matched in handleActionSuccess.
     */
    private void loadVipPrices() {
        showLoadingDialog();
        if (this.httpRequest == null)
            this.httpRequest = new OKhttpRequest(this);
        if (this.params == null)
            this.params = new HashMap();
        this.httpRequest.get(VipPriceBean.class, ApiUrls.payProduct, ApiUrls.payProduct, null);
    }

    /**
     * Skipped when logged out. Its reply commits the returned user data and reruns initExtra so
     * the header shows the new values.
     */
    private void loadUserIndex() {
        if (!AppUtils.isLogin()) return;
        if (this.httpRequest == null)
            this.httpRequest = new OKhttpRequest(this);
        if (this.params == null)
            this.params = new HashMap();
        if (this.params.size() != 0)
            this.params.clear();
        this.params.put("format", "json");
        this.httpRequest.get(UserAuthorBean.class, "voiceduser_index", "voiceduser_index", this.params);
    }

    /**
     * Drives the promo countdown label. Because it writes fragment views on each tick, it relies
     * on those views existing for its whole run.
     */
    class PayCountDownTimer extends CountDownTimer {

        long days = 0;
        long hours = 0;

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            countDownTimer.cancel();
            countDownText.setText("0天00时00分00秒");
            activityLayout.setVisibility(View.GONE);
            yearActTag.setVisibility(View.INVISIBLE);
            monthActTag.setVisibility(View.INVISIBLE);
            twoYearActTag.setVisibility(View.INVISIBLE);
            threeMonthActTag.setVisibility(View.INVISIBLE);
            isActivityActive = false;
            updatePriceLabels();


        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Worked example: 90,000,000 ms left gives hours = 25, then days = 1 and hours = 1,
            // which shows as "1天01时…". With less than an hour left, days and hours both stay 0,
            // and TimeUtil supplies the minutes and seconds.
            days = 0;
            hours = 0;
            if (millisUntilFinished >= 1000 * 60 * 60) {
                hours = millisUntilFinished / (1000 * 60 * 60);
                if (hours >= 24) {
                    days = hours / 24;
                    hours %= 24;
                }
            }
            String hourString;
            // Pads single-digit hours to two characters so the label keeps a fixed width.
            if (hours < 10) {
                hourString = "0" + hours;
            } else {
                hourString = hours + "";
            }
            countDownText.setText(days + "天" + hourString + "时" + TimeUtil.getDateMinute(millisUntilFinished) + "分" + TimeUtil.getDateSecond(millisUntilFinished) + "秒");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        // Inflated with no parent. rootView is kept so initViews can look up every child view.
        rootView = inflater.inflate(R.layout.activity_vip3, null);
        return rootView;
    }

    @Override
    public void initViews() throws Exception {
        // Registers for the two onEvent methods below; onDestroy unregisters.
        EventBus.getDefault().register(this);
        activityType = getArguments().getInt("vip_act", 0);
        userHead = rootView.findViewById(R.id.userHead);
        minusButton = rootView.findViewById(R.id.jian);
        plusButton = rootView.findViewById(R.id.jia);

        userName = rootView.findViewById(R.id.userName);
        vipStateText = rootView.findViewById(R.id.vipState);
        yearText = rootView.findViewById(R.id.year);
        moneyText = rootView.findViewById(R.id.money);
        wechatText = rootView.findViewById(R.id.wechat);
        alipayText = rootView.findViewById(R.id.alipay);
        openButton = rootView.findViewById(R.id.open);
        ruleText = rootView.findViewById(R.id.guize);
        priceOneLayout = rootView.findViewById(R.id.priceOne);
        priceTwoLayout = rootView.findViewById(R.id.priceTwo);
        priceThreeLayout = rootView.findViewById(R.id.priceThree);
        priceFourLayout = rootView.findViewById(R.id.priceFour);
        halfButton = rootView.findViewById(R.id.half);
        inviteText1 = rootView.findViewById(R.id.inviteText1);
        inviteText2 = rootView.findViewById(R.id.inviteText2);

        //10 初始化控件
        priceOneText = rootView.findViewById(R.id.yuanOne);
        priceTwoText = rootView.findViewById(R.id.yuanTwo);
        priceThreeText = rootView.findViewById(R.id.yuanThree);
        priceFourText = rootView.findViewById(R.id.yuanFour);

        topOpenButton = rootView.findViewById(R.id.topOpenBtn);
        openHalfButton = rootView.findViewById(R.id.openHalf);


        logoOne = rootView.findViewById(R.id.logoOne);
        logoTwo = rootView.findViewById(R.id.logoTwo);
        logoThree = rootView.findViewById(R.id.logoThree);
        logoFour = rootView.findViewById(R.id.logoFour);
        yearActTag = rootView.findViewById(R.id.yearAct);
        monthActTag = rootView.findViewById(R.id.monthAct);
        threeMonthActTag = rootView.findViewById(R.id.threeMonthAct);
        twoYearActTag = rootView.findViewById(R.id.twoYearAct);
        saveOneText = rootView.findViewById(R.id.sqOne);
        saveTwoText = rootView.findViewById(R.id.sqTwo);
        saveThreeText = rootView.findViewById(R.id.sqThree);
        saveFourText = rootView.findViewById(R.id.sqFour);
        countDownText = rootView.findViewById(R.id.countDown);
        bannerImage = rootView.findViewById(R.id.bannerImage);
        activityLayout = rootView.findViewById(R.id.actLayout);
        tabScrollView = rootView.findViewById(R.id.horizontalScrollView);
        oneYearCheck = rootView.findViewById(R.id.oneYear);
        twoYearCheck = rootView.findViewById(R.id.twoYear);
        oneYearLayout = rootView.findViewById(R.id.oneYearLayout);
        twoYearLayout = rootView.findViewById(R.id.twoYearLayout);

        saveOneLayout = rootView.findViewById(R.id.sqOneLayout);
        saveTwoLayout = rootView.findViewById(R.id.sqTwoLayout);
        saveThreeLayout = rootView.findViewById(R.id.sqThreeLayout);
        saveFourLayout = rootView.findViewById(R.id.sqFourLayout);
        priceOneInner = rootView.findViewById(R.id.priceOneIn);
        priceTwoInner = rootView.findViewById(R.id.priceTwoIn);
        priceThreeInner = rootView.findViewById(R.id.priceThreeIn);
        priceFourInner = rootView.findViewById(R.id.priceFourIn);


        moneySymbolOne = rootView.findViewById(R.id.moneySymbolOne);
        moneySymbolTwo = rootView.findViewById(R.id.moneySymbolTwo);
        moneySymbolThree = rootView.findViewById(R.id.moneySymbolThree);
        moneySymbolFour = rootView.findViewById(R.id.moneySymbolFour);

        twoYearOriginalPrice = rootView.findViewById(R.id.twoYearOriginalPrice);
        oneYearOriginalPrice = rootView.findViewById(R.id.oneYearOriginalPrice);
        oneMonthOriginalPrice = rootView.findViewById(R.id.oneMonthOriginalPrice);
        threeMonthOriginalPrice = rootView.findViewById(R.id.threeMonthOriginalPrice);
        openLayout = rootView.findViewById(R.id.openLayout);
        payAmountText = rootView.findViewById(R.id.open1);
        discountText = rootView.findViewById(R.id.open2);
        vipRecyclerView = rootView.findViewById(R.id.recyclerView);
        countDownLayout = rootView.findViewById(R.id.countDownLayout);


        vipBeans = new ArrayList<>();
        vipRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // The adapter gets this fragment and the same vipBeans list that the price reply fills
        // later.
        vipAdapter = new VipPriceAdapter(getActivity(), vipBeans, this);
        vipRecyclerView.setAdapter(vipAdapter);
        // The request is asynchronous, so the reply is handled after initViews has finished
        // building the lists below.
        loadVipPrices();

        // These lists must be filled before the updatePriceLabels call below. That method loops
        // over saveTexts, and updateSavingsLabel reads priceTexts.get(selectedIndex).
        payMethodTexts = new ArrayList<>();
        priceTexts = new ArrayList<>();
        priceLayouts = new ArrayList<>();
        logoTexts = new ArrayList<>();
        saveTexts = new ArrayList<>();
        priceInnerLayouts = new ArrayList<>();
        originalPriceTexts = new ArrayList<>();
        symbolTexts = new ArrayList<>();

        payMethodTexts.add(wechatText);
        payMethodTexts.add(alipayText);

        priceLayouts.add(priceOneLayout);
        priceLayouts.add(priceTwoLayout);
        priceLayouts.add(priceThreeLayout);
        priceLayouts.add(priceFourLayout);

        priceInnerLayouts.add(priceOneInner);
        priceInnerLayouts.add(priceTwoInner);
        priceInnerLayouts.add(priceThreeInner);
        priceInnerLayouts.add(priceFourInner);

        priceTexts.add(priceOneText);
        priceTexts.add(priceTwoText);
        priceTexts.add(priceThreeText);
        priceTexts.add(priceFourText);

        logoTexts.add(logoOne);
        logoTexts.add(logoTwo);
        logoTexts.add(logoThree);
        logoTexts.add(logoFour);

        saveTexts.add(saveOneText);
        saveTexts.add(saveTwoText);
        saveTexts.add(saveThreeText);
        saveTexts.add(saveFourText);

        originalPriceTexts.add(moneySymbolOne);
        originalPriceTexts.add(moneySymbolTwo);
        originalPriceTexts.add(moneySymbolThree);
        originalPriceTexts.add(moneySymbolFour);

        symbolTexts.add(twoYearOriginalPrice);
        symbolTexts.add(oneYearOriginalPrice);
        symbolTexts.add(oneMonthOriginalPrice);
        symbolTexts.add(threeMonthOriginalPrice);

        updatePriceLabels();

        if (activityType == 1) {
            // 1.获取活动时间
            String actTime = PreferenceHelper.getString("vip_act_time", "");
            // Seconds since the epoch, the same unit the stored vip_act_time is compared in. A
            // non-numeric stored value makes Long.parseLong throw out of initViews.
            long currentTime = System.currentTimeMillis() / 1000;
            if (!TextUtils.isEmpty(actTime)) {
                long timeLong = Long.parseLong(actTime);
                //2.判断是否是活动期间内
                if (currentTime < timeLong) {
                    isActivityActive = true;
                    activityLayout.setVisibility(View.VISIBLE);
                    //10展示顶部活动角标
                    yearActTag.setVisibility(View.VISIBLE);
                    monthActTag.setVisibility(View.VISIBLE);
                    twoYearActTag.setVisibility(View.VISIBLE);
                    threeMonthActTag.setVisibility(View.VISIBLE);
                    //11. 展示价格布局
                    updatePriceLabels();
                    //3. 展示活动图片
                    String bannerImg = PreferenceHelper.getString("vip_act_img", "");
                    Log.d("getBannerImage", "图片地址=" + bannerImg);
                    GlideUtil.loadImage(bannerImage, PreferenceHelper.getString("vip_act_img", ""));
                    //4.是否展示倒计时
                    int isShow = PreferenceHelper.getInt("vip_show_count_down", 0);
                    if (isShow == 1) {
                        countDownLayout.setVisibility(View.VISIBLE);
                        //5进行倒计时计算
                        countDownTimer = new PayCountDownTimer(1000 * (timeLong - currentTime), 1000);
                        countDownTimer.start();
                    } else {
                        countDownLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
        // A preference value of 0 hides the third tier (the 40 元 one); any other value shows it.
        int isShowMonth = PreferenceHelper.getInt("one_month", 0);
        if (isShowMonth == 0) {
            Log.d("one_month", "隐藏40");
            priceThreeLayout.setVisibility(View.GONE);   //1.隐藏40
        } else {
            Log.d("one_month", "显示40");
            priceThreeLayout.setVisibility(View.VISIBLE);
        }

        //8. 设置默认支付方式
        selectPayMethod(0);
        //v9. 设置默认价位
        selectPriceTier(1);
        String alipayOrWechatPay = PreferenceHelper.getString("alipay_or_wechatpay", "");
        // A stored preference of "alipay" switches the default channel to Alipay and refreshes.
        if (alipayOrWechatPay.equals("alipay")) {
            selectPayMethod(1);
            refreshPayInfo();
        }
    }

    /**
     * Wraps initExtra and prints any exception, so a failed refresh does not stop the calling
     * click handler.
     */
    private void refreshPayInfo() {
        try {
            initExtra();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the discounted layout when a discount applies. Example: price text "182.5元" gives v =
     * 18250. With minDiscountLimit 10000 and discountAmount 2000, it shows "实际支付162.5元" and
     * "已优惠20.0元"; otherwise only the plain open button is shown.
     */
    private void updateSavingsLabel() {
        // Expects the text to be a number followed by 元. Any other text throws
        // NumberFormatException up to the caller.
        double v = (Double.parseDouble(priceTexts.get(selectedIndex).getText().toString().replace("元", ""))) * 100;
        Log.d("yesGet", "v=" + v);
        if (minDiscountLimit != 0 && discountAmount != 0 && v > minDiscountLimit) {
            openButton.setVisibility(View.GONE);
            openLayout.setVisibility(View.VISIBLE);
            double amountB = discountAmount;
            amountB /= 100;
            double finalAmount = v - discountAmount;
            finalAmount /= 100;
            payAmountText.setText("实际支付" + finalAmount + "元");
            discountText.setText("已优惠" + amountB + "元");

        } else {
            openLayout.setVisibility(View.GONE);
            openButton.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Records the tier, flips the per-tier view states, sets the tier's price and vipType, then
     * refreshes the pay info and the savings label. Any exception is printed and swallowed.
     */
    private void selectPriceTier(int index) {
        selectedIndex = index;
        try {
            for (int i = 0; i < priceLayouts.size(); i++) {
                //如果到了需要选择的项了，则不置灰
                priceLayouts.get(i).setEnabled(index != i);
                priceInnerLayouts.get(i).setEnabled(index != i);

                priceTexts.get(i).setSelected(index != i);
                saveTexts.get(i).setSelected(index != i);
                logoTexts.get(i).setSelected(index != i);
                originalPriceTexts.get(i).setSelected(index != i);
                symbolTexts.get(i).setSelected(index != i);
            }

            // Index 0 gives 699 with vipType -1, 1 gives 365 with 0, 2 gives 40 with 1, and 3
            // gives 98 with 3. Any other index keeps the previous values.
            switch (index) {
                case 0:
                    selectedPrice = 699.00;
                    vipType = -1;
                    break;
                case 1:
                    selectedPrice = 365.00;
                    vipType = 0;
                    break;
                case 2:
                    selectedPrice = 40.00;
                    vipType = 1;
                    break;
                case 3:
                    selectedPrice = 98.00;
                    vipType = 3;
                    break;
            }
            //2.刷新支付信息
            initExtra();
            //3.刷新省钱标签
            updateSavingsLabel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Marks only the text at index as selected and stores index as payMethod. Within this file it
     * is called only with 0 or 1.
     */
    private void selectPayMethod(int index) {
        for (int i = 0; i < payMethodTexts.size(); i++) {
            payMethodTexts.get(i).setSelected(i == index);
        }
        payMethod = index;
    }

    @SuppressLint("ResourceAsColor")
    private void updatePriceLabels() {
        oneYearLayout.setVisibility(oneYearSelected == 1 ? View.VISIBLE : View.INVISIBLE);
        twoYearLayout.setVisibility(twoYearSelected == 1 ? View.VISIBLE : View.INVISIBLE);

        // OR-ing in the strike-through flag leaves it unchanged when this runs again.
        twoYearOriginalPrice.setPaintFlags(twoYearOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        oneYearOriginalPrice.setPaintFlags(oneYearOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The half-pay check needs both a login and getHalf_pay_status() == 1. Either one failing
        // selects the full-price set.
        if (isActivityActive) {
            saveThreeLayout.setVisibility(View.VISIBLE);
            if (AppUtils.isLogin() && UserInfo.getInstance().getHalf_pay_status() == 1) {
                saveOneText.setText("节省1570.5元");
                saveTwoText.setText("节省777.5元");
                saveThreeText.setText("节省60元");
                saveFourText.setText("节省191元");
                priceOneText.setText("349.5元");
                priceTwoText.setText("182.5元");
                priceThreeText.setText("20元");
                priceFourText.setText("49元");
                //一年的状态
                if (oneYearSelected == 1) {
                    priceTwoText.setText("149元");
                    saveTwoText.setText("节省811元");
                }
                //两年的状态
                if (twoYearSelected == 1) {
                    priceOneText.setText("199元");
                    saveOneText.setText("节省1721元");
                }
            } else {
                saveOneText.setText("节省1221元");
                saveTwoText.setText("节省595元");
                saveThreeText.setText("节省40元");
                saveFourText.setText("节省142元");
                priceOneText.setText("699元");
                priceTwoText.setText("365元");
                priceThreeText.setText("40元");
                priceFourText.setText("98元");
                //一年的状态
                if (oneYearSelected == 1) {
                    priceTwoText.setText("298元");
                    saveTwoText.setText("节省662元");
                }
                //两年的状态
                if (twoYearSelected == 1) {
                    priceOneText.setText("398元");
                    saveOneText.setText("节省1522元");
                }
            }
        } else {
            if (AppUtils.isLogin() && UserInfo.getInstance().getHalf_pay_status() == 1) {
                // Outside the promo, the third savings label is visible only in the half-pay case.
                saveThreeText.setVisibility(View.VISIBLE);
                saveOneText.setText("节省610.5元");
                saveTwoText.setText("节省297.5元");
                saveThreeText.setText("节省20元");
                saveFourText.setText("节省71元");
                priceOneText.setText("349.5元");
                priceTwoText.setText("182.5元");
                priceThreeText.setText("20元");
                priceFourText.setText("49元");
                //一年的状态
                if (oneYearSelected == 1) {
                    priceTwoText.setText("149元");
                    saveTwoText.setText("节省331元");
                }
                //两年的状态
                if (twoYearSelected == 1) {
                    priceOneText.setText("199元");
                    saveOneText.setText("节省761元");
                }
            } else {
                saveThreeText.setVisibility(View.INVISIBLE);
                saveOneText.setText("节省261元");
                saveTwoText.setText("节省115元");
                saveThreeText.setText("节省40元");
                saveFourText.setText("节省22元");
                priceOneText.setText("699元");
                priceTwoText.setText("365元");
                priceThreeText.setText("40元");
                priceFourText.setText("98元");
                //一年的状态
                if (oneYearSelected == 1) {
                    priceTwoText.setText("298元");
                    saveTwoText.setText("节省182元");
                }
                //两年的状态
                if (twoYearSelected == 1) {
                    priceOneText.setText("398元");
                    saveOneText.setText("节省562元");
                }
            }
        }

        // Example: "节省1570.5元" becomes boldText "1570.5", and Util.setTextBold gets the full text
        // plus that substring.
        for (int i = 0; i < saveTexts.size(); i++) {
            Log.d("boldText", "boldText=" + boldText);
            String text = saveTexts.get(i).getText().toString();
            String replace = text.replace("节省", "");
            boldText = replace.replace("元", "");
            Log.d("boldText", "boldText=" + boldText);
            int index = i;
            saveTexts.get(index).setText(Util.setTextBold(getActivity(), saveTexts.get(index).getText().toString(), boldText));
        }
        //刷新省钱标签
        updateSavingsLabel();

    }

    /**
     * The code becomes recharge_type (toPay passes 4), and "year" is added only for twelve-month
     * products. The reply is routed to startAliPay.
     */
    private void requestAliPayOrder(int code) {
        if (this.httpRequest == null)
            this.httpRequest = new OKhttpRequest(this);
        if (this.params == null)
            this.params = new HashMap();
        if (this.params.size() != 0)
            this.params.clear();
        this.params.put("recharge_type", "" + code);
        this.params.put("product_id", this.productId);
        if (this.isTwelveMonths)
            this.params.put("year", "" + this.yearCount);
        this.httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", this.params);
    }

    /**
     * Builds the same parameters as the Alipay request. The reply is routed to startWeChatPay.
     */
    private void requestWeChatPayOrder(int code) {
        if (this.httpRequest == null)
            this.httpRequest = new OKhttpRequest(this);
        if (this.params == null)
            this.params = new HashMap();
        if (this.params.size() != 0)
            this.params.clear();
        this.params.put("recharge_type", "" + code);
        this.params.put("product_id", this.productId);
        if (this.isTwelveMonths)
            this.params.put("year", "" + this.yearCount);
        this.httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", this.params);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initExtra() throws Exception {
        //更改顶部按钮文字为立即购买
        topOpenButton.setText("立即购买");
        if (AppUtils.isLogin()) {
            if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                halfButton.setVisibility(View.VISIBLE);
                halfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                halfButton.setVisibility(View.INVISIBLE);
                halfButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtil.toInviteFriendsActivity(getActivity());

                    }
                });
            }

            GlideUtil.loadImage(userHead, UserInfo.getInstance().getUser_avatar());
            userName.setText(UserInfo.getInstance().getUsername());
            yearText.setText("" + this.yearCount);
            // Example: basePrice 365.0 and yearCount 2 give "730.0元", since a double converts to a
            // string with one decimal place.
            this.moneyText.setText(basePrice * yearCount + "元");
            if (UserInfo.getInstance().getVip_end_time()) {
                vipStateText.setText("会员有效期至:" + TimeUtil.getTime_(UserInfo.getInstance().getVip_end_TIME() * 1000L));
                topOpenButton.setText("立即续费");
            } else {
                vipStateText.setText("还不是会员 :-( ");
            }
            // Points mode forces yearCount to 1, shows integralPrice points and hides the half-pay
            // button. The button is enabled only if the user has at least 3650 points for one
            // year.
            if (payMethod == 5) {//积分兑换
                yearCount = 1;
                openButton.setText("立即兑换");
                this.moneyText.setText((this.integralPrice * this.yearCount) + "积分");
                yearText.setText("" + this.yearCount);
                if (halfButton.getVisibility() == View.VISIBLE) {
                    halfButton.setVisibility(View.INVISIBLE);
                }
                openButton.setEnabled((UserInfo.getInstance().getUser_integral() >= this.integralPrice * this.yearCount) ? true : false);
            } else {
                // Leaving points mode shows the half-pay button again for half-pay users and
                // always re-enables the open button.
                if (UserInfo.getInstance().getHalf_pay_status() == 1) {
                    halfButton.setVisibility(View.VISIBLE);
                }
                openButton.setText("立即购买");
                openButton.setEnabled(true);
            }
            //刷新价格标签并查询首充信息
            updatePriceLabels();
            queryFirstRecharge();
        } else {
            openButton.setText("立即购买");
            topOpenButton.setText("立即登录");
        }
    }

    @Override
    public void setListeners() {
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        wechatText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        ruleText.setOnClickListener(this);
        priceOneLayout.setOnClickListener(this);
        priceTwoLayout.setOnClickListener(this);
        priceThreeLayout.setOnClickListener(this);
        priceFourLayout.setOnClickListener(this);
        topOpenButton.setOnClickListener(this);
        openHalfButton.setOnClickListener(this);
        openLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.wechat:
                selectPayMethod(0);
                refreshPayInfo();
                break;
            case R.id.alipay:
                selectPayMethod(1);
                refreshPayInfo();
                break;
            case R.id.jian:
                // Year changes are ignored in points mode, because initExtra pins yearCount to 1
                // there.
                if (payMethod == 5) return;
                // Stops at 1, so the year count never drops below one.
                if (yearCount > 1) {
                    --yearCount;
                    refreshPayInfo();
                }
                break;
            case R.id.jia:
                if (payMethod == 5)
                    return;
                ++yearCount;
                refreshPayInfo();
                break;
            case R.id.guize:
                new WebViewDialog(getActivity(), ApiUrls.hostMain + "voiced_inviteuse");
                break;
            case R.id.open:
                // The open button and openLayout check login with isLoginDialog, while the top
                // button uses isLogin with the activity.
                if (!AppUtils.isLoginDialog(getActivity())) return;
                toPay();
                break;
            case R.id.openHalf:
                ActivityUtil.toInviteFriendsActivity(getActivity(), 0);
                break;
            case R.id.invite1:
                //统计，邀请好友免费体验点击
                Util.eventMethod(getActivity(), "invite_friends_free_experience");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 1);
                break;
            case R.id.invite2:
                //统计，邀请好友注册半价购买点击
                Util.eventMethod(getActivity(), "invite_friends_register_half_price");
                ActivityUtil.toInviteFriendsActivity(getActivity(), 0);
                break;
            case R.id.priceOne:
                selectPriceTier(0);
                break;
            case R.id.priceTwo:
                selectPriceTier(1);
                //选择一年
                break;
            case R.id.priceThree:
                selectPriceTier(2);
                break;
            case R.id.priceFour:
                selectPriceTier(3);
                break;
            case R.id.topOpenBtn:
                if (!AppUtils.isLogin(getActivity())) return;
                toPay();
                break;
            case R.id.openLayout:
                if (!AppUtils.isLoginDialog(getActivity())) return;
                toPay();
                break;
            default:
                break;
        }
    }

    private void toPay() {
        // Nothing happens until selectVip has set a product id.
        if (TextUtils.isEmpty(this.productId)) {
            Log.d("toPay1", "product为空");
            return;
        }
        switch (this.payMethod) {
            case 0:
                if (!AppUtils.isLogin(getActivity())) return;
                // The order request is made only from the listener handed to
                // PaymentConfirmationDialog, so creating the dialog sends nothing by itself.
                new PaymentConfirmationDialog(getActivity(), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestWeChatPayOrder(4);
                    }
                });
                break;
            case 1:
                if (!AppUtils.isLogin(getActivity())) return;
                new PaymentConfirmationDialog(getActivity(), 1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestAliPayOrder(4);
                    }
                });
                break;
            case 3:
                showLoadingDialogWithMessage("");
                break;
            // In points mode no dialog is shown; the exchange request goes out at once.
            case 5:
                exchangePoints();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleActionError(String action, Object entity) {
        super.handleActionError(action, entity);
        try {
            dismissDialog();
            String str = new JSONObject(entity.toString()).getString("message");
            if (!TextUtils.isEmpty(str)) ToastUtil.showShort(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == 1) {
                PayResult payResult = new PayResult((Map<String, String>) message.obj);
                payResult.getResult();
                //比对状态码
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                    EventBus.getDefault().post(PayResultEnum.OPEN_VIP_SUCCESS);
                    return;
                }
                Toast.makeText(getActivity(), "支付失败,请重试", Toast.LENGTH_SHORT).show();
                EventBus.getDefault().post(PayResultEnum.FAILED);
            }
        }

    };

    /**
     * Copies the server-signed fields one to one into a PayReq and sends it through the app-wide
     * wxApi. If WeChat is not installed, it only shows a toast.
     */
    private void startWeChatPay(WeChatPayBean weChatPayBean) {
        WeChatPayBean.DataBean dataBean = weChatPayBean.getData();
        if (MyApplication.wxApi.isWXAppInstalled()) {
            PayReq payReq = new PayReq();
            payReq.appId = dataBean.getAppid();
            payReq.prepayId = dataBean.getPrepay_id();
            payReq.partnerId = dataBean.getMch_id();
            payReq.packageValue = dataBean.getPackageX();
            payReq.nonceStr = dataBean.getNoncestr();
            payReq.timeStamp = dataBean.getTimestamp();
            payReq.sign = dataBean.getSign();
            MyApplication.wxApi.sendReq(payReq);
        } else {
            ToastUtil.showShort("请先安装微信");
        }
    }

    /**
     * Keeps the order number. payV2 runs on a new thread because it blocks until the Alipay flow
     * returns, and its result map is passed to payResultHandler.
     */
    private void startAliPay(AliPayBean aliPayBean) {
        final String payMD5 = aliPayBean.getData().getPay_str();
        this.orderNo = aliPayBean.getData().getOrder_no();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payMD5, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payResultHandler.sendMessage(msg);
            }
        };
        Thread thread = new Thread(runnable);
        thread.start();
    }

    @Override
    public void handleActionSuccess(String action, Object entity) {
        super.handleActionSuccess(action, entity);
        try {
            dismissDialog();
            if (action.equals("payv2_appwechat")) {//微信支付
                WeChatPayBean data = (WeChatPayBean) entity;
                if (data == null) return;
                if (data.getData() == null) return;
                startWeChatPay(data);
            } else if (action.equals("voiceduser_index")) {//刷新用户信息。
                UserAuthorBean data = (UserAuthorBean) entity;
                // Commits the returned user data before initExtra, so initExtra reads the updated
                // user info.
                data.getData().commit();
                initExtra();
            } else if (action.equals("payv2_appalipay")) {//支付宝支付
                AliPayBean data = (AliPayBean) entity;
                if (data == null) return;
                if (data.getData() == null) return;
                startAliPay(data);
            } else if (action.equals("voiceduser_points")) {//积分兑换
                EventBus.getDefault().post(PayResultEnum.OPEN_VIP_SUCCESS);
                ToastUtil.showShort("兑换成功");
            } else if (action.equals("voiceduser_pay")) {//首充信息
                FirstRechargeBean data = (FirstRechargeBean) entity;
                FirstRechargeBean.DataBean netBean = data.getData();
                if (netBean == null) return;
                oneYearSelected = netBean.getOne_year();
                twoYearSelected = netBean.getTwo_year();
                updatePriceLabels();
            } else if (action.equals(ApiUrls.payProduct)) {
                VipPriceBean vipPriceBean = (VipPriceBean) entity;
                List<VipPriceBean.VipBean> vipList = vipPriceBean.getVip();
                if (vipList == null) return;
                vipBeans.clear();
                // Pre-marks as selected each product whose activate value is 1.
                for (int i = 0; i < vipList.size(); i++) {
                    vipList.get(i).setSelectPos(vipList.get(i).getActivate() == 1);
                }

                vipBeans.addAll(vipList);
                // Defaults to the second product. With fewer than two products, get(1) throws
                // inside selectVip, which catches it and leaves productId unchanged.
                selectVip(1);
                String vip_default = vipPriceBean.getVip_default();
                // A server default of "ali" switches the channel to Alipay before the list is
                // redrawn.
                if (vip_default.equals("ali")) {
                    selectPayMethod(1);
                }
                vipAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets productId and isTwelveMonths from the product at pos, then reruns initExtra. A null or
     * empty list is ignored.
     */
    public void selectVip(int pos) {
        try {
            if (vipBeans == null) return;
            if (vipBeans.size() == 0) return;
            VipPriceBean.VipBean vipBean = vipBeans.get(pos);
            this.productId = vipBean.getProduct();//商品编号
            this.isTwelveMonths = vipBean.getProduct().contains("12");
            initExtra();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus to match the registration in initViews.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * SUCCESS is re-posted as OPEN_VIP_SUCCESS only while the fragment is visible to the user.
     * Every value except FAILED, including OPEN_VIP_SUCCESS, then finishes the host activity with
     * RESULT_OK.
     */
    public void onEvent(PayResultEnum resultEnum) {
        if (resultEnum == PayResultEnum.SUCCESS) {
            Log.d("pay_success_open", "收到广播");
            if (getUserVisibleHint()) {
                Log.d("pay_success_open", "收到广播并且用户可见");
                EventBus.getDefault().post(PayResultEnum.OPEN_VIP_SUCCESS);
            }
        }
        if (resultEnum == PayResultEnum.FAILED) {
            return;
        }
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();

    }

    /**
     * After user info loads successfully, it refreshes subscription data, re-renders the pay info
     * and fetches the prices again. Other values are ignored.
     */
    public void onEvent(GetUserInfoEnum resultEnum) {
        try {
            if (resultEnum != GetUserInfoEnum.SUCCESS) return;
            AppUtils.getSubscribeData(getActivity(), true);
            initExtra();
            loadVipPrices();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
