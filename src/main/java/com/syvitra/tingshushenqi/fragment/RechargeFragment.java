/*
 * Shows recharge products loaded from the server and runs a WeChat or Alipay payment for the
 * chosen one. initViews finds the views, registers on EventBus, selects WeChat and requests the
 * price list. handleActionSuccess routes each response by its action string: the price list fills
 * the grid, and order data goes to startWeChatPay or startAlipay. The Alipay result comes back on
 * a worker thread through payHandler, which posts a PayResultEnum on EventBus. onEvent then
 * credits the local balance when opened from the player and finishes the activity. productId, set
 * by selectRecharge, is what the pay requests send, and payType decides which request the recharge
 * click makes.
 */
package com.syvitra.tingshushenqi.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.syvitra.tingshushenqi.MyApplication;
import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.RechargeAdapter;
import com.syvitra.tingshushenqi.bean.AliPayBean;
import com.syvitra.tingshushenqi.bean.PayResult;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.VipPriceBean;
import com.syvitra.tingshushenqi.bean.WeChatPayBean;
import com.syvitra.tingshushenqi.dialog.PaymentConfirmationDialog;
import com.syvitra.tingshushenqi.enumeration.GetUserInfoEnum;
import com.syvitra.tingshushenqi.enumeration.LoginStateEnum;
import com.syvitra.tingshushenqi.enumeration.PayResultEnum;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AmountUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RechargeFragment extends BaseFragment {
    private View rootView;
    private TextView wechatPayText;
    private TextView alipayText;
    private TextView rechargeButton;
    private TextView firstLogoText;
    private TextView priceHintText;
    private TextView rechargeMoneyText;

    private ImageView twoImage;
    private ImageView threeImage;
    private ImageView fourImage;
    private ImageView fiveImage;

    private RelativeLayout twoLayout;
    private RelativeLayout threeLayout;
    private RelativeLayout fourLayout;
    private RelativeLayout fiveLayout;

    private LinearLayout rechargeLayout;
    private RecyclerView rechargeList;

    private RechargeAdapter rechargeAdapter;
    private boolean isWechatSelected;//是否微信支付
    private List<VipPriceBean.RechargeBean> rechargeItems;
    private List<RelativeLayout> optionLayouts;

    /**
     * Read from the arguments in initViews; when true, a successful payment also credits the
     * balance and returns RESULT_OK, and it is reset afterwards so a second success event only
     * finishes.
     */
    private boolean isPlayActivity = false;
    /**
     * 0 means WeChat and 1 means Alipay; it is set through selectPayType and read by the recharge
     * click to pick the request.
     */
    private int payType = 0;
    /**
     * Holds the Alipay order number or the WeChat prepay id of the last payment started.
     */
    private String orderNo = null;

    private OKhttpRequest httpRequest;
    /**
     * Reused by both pay requests and cleared before each; initViews creates it as an ArrayMap,
     * and loadVipPrices creates a HashMap only if it is still null.
     */
    private Map<String, String> requestParams;
    /**
     * Set by selectOption and parsed by addBalance; it stays null until selectOption handles an
     * index from 0 to 3.
     */
    private String selectedSku;

    /**
     * Chooses between the two sku names in selectOption; it keeps its false default within this
     * class.
     */
    private boolean isDiscounted = false;
    // 默认选中第1个
    private int selectedIndex = 0;

    private static final int REQUEST_CODE_PAY = 991;
    public static final int PAY_ALIPAY = 1;

    /**
     * Set from the chosen RechargeBean in selectRecharge; the recharge click returns early while
     * it is empty, so no payment starts before the price list has loaded.
     */
    private String productId = null;


    /**
     * Carries the Alipay result from the worker thread in startAlipay back to this handler's
     * thread, where the toast and the event post happen.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PAY_ALIPAY: {
                    // msg.obj is the result map returned by payV2.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(getActivity(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Success and failure are both broadcast; this fragment's own onEvent acts
                        // only on success values.
                        EventBus.getDefault().post(PayResultEnum.SUCCESS);
                    } else {
                        Toast.makeText(getActivity(), "支付失败,请重试", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(PayResultEnum.FAILED);

                    }
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * The flag is read back in initViews under the same key, with false as the fallback.
     */
    public static RechargeFragment newInstance(boolean is_playActivity) {
        RechargeFragment f = new RechargeFragment();
        Bundle b = new Bundle();
        b.putBoolean("is_playActivity", is_playActivity);
        f.setArguments(b);
        return f;
    }


    /**
     * 请求充值价格列表
     */
    private void loadVipPrices() {
        // The loading dialog shown here is dismissed in handleActionSuccess or handleActionError;
        // the lazy creation lets this run even if the fields are still unset.
        showLoadingDialog();
        if (httpRequest == null) {
            httpRequest = new OKhttpRequest(this);
        }
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // The URL is also passed as the action name, which handleActionSuccess compares with
        // ApiUrls.payProduct; no parameters are sent.
        httpRequest.get(VipPriceBean.class, ApiUrls.payProduct, ApiUrls.payProduct, null);
    }

    /**
     * 发起支付宝支付
     */
    private void requestAliPay() {
        // Clearing drops keys from any earlier request; recharge_type is fixed at 3 and product_id
        // comes from selectRecharge. The action string must match the branch in
        // handleActionSuccess that calls startAlipay.
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("recharge_type", "3");
        requestParams.put("product_id", productId);
        httpRequest.post(AliPayBean.class, "payv2_appalipay", "payv2_appalipay", requestParams);

    }

    /**
     * 发起微信支付
     */
    private void requestWeChatPay() {
        // Same parameters as the Alipay request; only the action string differs, and it routes the
        // response to startWeChatPay.
        if (requestParams.size() != 0) {
            requestParams.clear();
        }
        requestParams.put("recharge_type", "3");
        requestParams.put("product_id", productId);
        httpRequest.post(WeChatPayBean.class, "payv2_appwechat", "payv2_appwechat", requestParams);

    }

    private void restorePaymentState() {
        // Reapplies the last chosen option and switches to Alipay when the saved preference says
        // alipay; otherwise the pay type set earlier is kept.
        selectOption(selectedIndex);
        if (PreferenceHelper.getString("alipay_or_wechatpay", "").equals("alipay")) {
            selectPayType(1);
        }
        noOp();
    }

    /**
     * 调用支付宝支付
     */
    private void startAlipay(AliPayBean resultData) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread, and its result map
        // is posted to payHandler under PAY_ALIPAY.
        final String payString = resultData.getData().getPay_str();
        orderNo = resultData.getData().getOrder_no();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(payString, true);
                Message msg = new Message();
                msg.what = PAY_ALIPAY;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Keeps payType, the two selected states and isWechatSelected in step; a value other than 0 or
     * 1 updates only payType.
     */
    private void selectPayType(final int payType) {
        this.payType = payType;
        if (payType == 0) {
            alipayText.setSelected(false);
            wechatPayText.setSelected(true);
            isWechatSelected = true;
        } else if (payType == 1) {
            alipayText.setSelected(true);
            wechatPayText.setSelected(false);
            isWechatSelected = false;
        }
    }

    /**
     * Marks only the layout at index as selected, then sets selectedSku, the shown price and
     * selectedIndex; for example, index 2 without the discount gives sku com.audio.100yuan and
     * shows ¥ 100.
     */
    private void selectOption(int index) {
        if (optionLayouts == null) return;
        if (optionLayouts.size() < index) return;
        for (int i = 0; i < optionLayouts.size(); i++) {
            if (i == index) {
                optionLayouts.get(i).setSelected(true);
            } else {
                optionLayouts.get(i).setSelected(false);
            }
        }

        switch (index) {
            case 0:
                selectedSku = isDiscounted ? "com.audio.9.9yuan" : "com.audio.50yuan";
                rechargeMoneyText.setText("¥ 50");
                selectedIndex = 0;
                break;
            case 1:
                selectedSku = isDiscounted ? "com.audio.50yuan" : "com.audio.30yuan";
                rechargeMoneyText.setText("¥ 30");
                selectedIndex = 1;
                break;
            case 2:
                selectedSku = isDiscounted ? "com.audio.30yuan" : "com.audio.100yuan";
                rechargeMoneyText.setText("¥ 100");
                selectedIndex = 2;
                break;
            case 3:
                selectedSku = "com.audio.600yuan";
                rechargeMoneyText.setText("¥ 600");
                selectedIndex = 3;
                break;
            default:
                break;
        }
    }

    /**
     * 补充本地金钱
     */
    public void addBalance() {
        // Removes every non-digit from the sku and adds that number times 100 to the stored money;
        // for example, com.audio.50yuan gives 50, which adds 5000.
        String sku = Pattern.compile("[^0-9]").matcher(selectedSku).replaceAll("").trim();
        UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() + (Float.parseFloat(sku) * 100));
    }

    /**
     * Public and called with 1 once the list loads; a null or empty list returns silently, and any
     * exception, such as an index past the end, is printed with productId left unchanged.
     */
    public void selectRecharge(int index) {
        try {
            if (rechargeItems==null)return;
            if (rechargeItems.size()==0)return;
            VipPriceBean.RechargeBean rechargeBean = rechargeItems.get(index);

            productId = rechargeBean.getProduct();

            String priceText = "¥ " + AmountUtil.getFloat2(rechargeBean.getAmount());
            rechargeMoneyText.setText(priceText);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initViews() throws Exception {
        // Registered here and unregistered in onDestroy, so the onEvent methods receive pay, login
        // and user-info events.
        EventBus.getDefault().register(this);
        isPlayActivity = getArguments().getBoolean("is_playActivity", false);
        twoImage = rootView.findViewById(R.id.twoImg);
        threeImage = rootView.findViewById(R.id.threeImg);
        fourImage = rootView.findViewById(R.id.fourImg);
        fiveImage = rootView.findViewById(R.id.fiveImg);

        twoLayout = rootView.findViewById(R.id.twoLayout);
        threeLayout = rootView.findViewById(R.id.threeLayout);
        fourLayout = rootView.findViewById(R.id.fourLayout);
        fiveLayout = rootView.findViewById(R.id.fiveLayout);


        wechatPayText = rootView.findViewById(R.id.wechatPay);
        alipayText = rootView.findViewById(R.id.alipay);
        rechargeButton = rootView.findViewById(R.id.rechargeBtn);
        firstLogoText = rootView.findViewById(R.id.firstLogo);
        rechargeMoneyText = rootView.findViewById(R.id.rechargeMoney);
        rechargeLayout = rootView.findViewById(R.id.rechargeLayout);
        rechargeList = rootView.findViewById(R.id.recyclerView);
        rechargeItems=new ArrayList<>();
        rechargeList.setLayoutManager(new GridLayoutManager(getActivity(),2));
        // The adapter is given the same rechargeItems list, so handleActionSuccess changes it in
        // place and then only needs notifyDataSetChanged.
        rechargeAdapter=new RechargeAdapter(getActivity(),rechargeItems,this);
        rechargeList.setAdapter(rechargeAdapter);
        optionLayouts = new ArrayList<>();
        optionLayouts.add(twoLayout);
        optionLayouts.add(threeLayout);
        optionLayouts.add(fourLayout);
        optionLayouts.add(fiveLayout);
        httpRequest = new OKhttpRequest(this);
        requestParams = new ArrayMap<>();
        // WeChat is the starting choice; restorePaymentState and then the server's
        // recharge_default can switch it to Alipay.
        selectPayType(0);
        if (!AppUtils.isLogin()) {
            rechargeButton.setText("请登录后,充值");
        }
        restorePaymentState();
        loadVipPrices();
    }

    @Override
    public void handleActionError(String action, Object error) {
        super.handleActionError(action, error);
        try {
            // The dialog is dismissed first, so an error body that is not JSON, which is caught
            // below, still leaves the screen usable; the message is shown only when it is
            // non-empty.
            dismissDialog();
            String errorMessage = new JSONObject(error.toString()).getString("message");
            if (!TextUtils.isEmpty(errorMessage)) {
                ToastUtil.showShort( errorMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发起微信支付
     */
    private void startWeChatPay(WeChatPayBean weChatPayBean) {
        WeChatPayBean.DataBean data = weChatPayBean.getData();
        // Without WeChat installed, only a toast is shown and orderNo keeps its earlier value.
        if (MyApplication.wxApi.isWXAppInstalled()) {
            orderNo = data.getPrepay_id();
            PayReq request = new PayReq();
            // Every request field is copied unchanged from the server's order response.
            request.appId = data.getAppid();
            request.prepayId = data.getPrepay_id();
            request.partnerId = data.getMch_id();
            request.packageValue = data.getPackageX();
            request.nonceStr = data.getNoncestr();
            request.timeStamp = data.getTimestamp();
            request.sign = data.getSign();
            MyApplication.wxApi.sendReq(request);
        } else {
            ToastUtil.showShort( "请先安装微信");
        }
    }

    @Override
    public void handleActionSuccess(String action, Object result) {
        super.handleActionSuccess(action, result);
        try {
            // Dismisses the dialog from loadVipPrices before dispatching on the action string.
            dismissDialog();
            if (action.equals("payv2_appwechat")) {
                WeChatPayBean weChatPayBean = (WeChatPayBean) result;
                if (weChatPayBean == null) return;
                if (weChatPayBean.getData() == null) return;
                startWeChatPay(weChatPayBean);
            } else if (action.equals("payv2_appalipay")) {
                AliPayBean aliPayBean = (AliPayBean) result;
                if (aliPayBean == null) return;
                if (aliPayBean.getData() == null) return;
                startAlipay(aliPayBean);
            } else if (action.equals(ApiUrls.payProduct)) {
                VipPriceBean vipPriceBean = (VipPriceBean) result;
                List<VipPriceBean.RechargeBean> recharge = vipPriceBean.getRecharge();
                if (recharge == null) return;
                rechargeItems.clear();
                for (int i = 0; i < recharge.size(); i++) {
                    // Items whose activate value is 1 get the selected flag for the adapter.
                    recharge.get(i).setSelectPos(recharge.get(i).getActivate() == 1);
                }
                rechargeItems.addAll(recharge);
                // Preselects position 1, the second item, which sets productId and the shown
                // price.
                selectRecharge(1);
                // A server default of ali switches to Alipay; any other value keeps the current
                // choice.
                if (vipPriceBean.getRecharge_default().equals("ali")) {
                    selectPayType(1);
                }
                rechargeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListeners() {
        twoImage.setOnClickListener(this);
        threeImage.setOnClickListener(this);
        fourImage.setOnClickListener(this);
        fiveImage.setOnClickListener(this);

        wechatPayText.setOnClickListener(this);
        wechatPayText.setOnClickListener(this);
        alipayText.setOnClickListener(this);
        // The whole recharge layout serves as the pay button handled in onClick.
        rechargeLayout.setOnClickListener(this);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return rootView = inflater.inflate(R.layout.activity_recharge, null);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.twoImg:
                selectOption(0);
                break;
            case R.id.threeImg:
                selectOption(1);
                break;
            case R.id.fourImg:
                selectOption(2);
                break;
            case R.id.fiveImg:
                selectOption(3);
                break;
            case R.id.wechatPay:
                selectPayType(0);
                break;
            case R.id.alipay:
                selectPayType(1);
                break;
            case R.id.title_rightText:
                //充值记录
                ActivityUtil.toWebViewActivity(getActivity(), ApiUrls.hostMain + "voiceduser_trade");
                break;
            case R.id.rechargeLayout:
                // Does nothing until a product is chosen or while not logged in; otherwise the
                // confirmation dialog's listener sends the request that matches payType.
                if (TextUtils.isEmpty(productId))return;
                if (!AppUtils.isLogin(getActivity())) return;
                Util.eventMethod(getActivity(),"recharge_btn");
                if (payType == 0) {
                    PaymentConfirmationDialog payment0 = new PaymentConfirmationDialog(getActivity(), 0, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestWeChatPay();
                        }
                    });
                } else if (payType == 1) {
                    PaymentConfirmationDialog payment = new PaymentConfirmationDialog(getActivity(), 1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            requestAliPay();
                        }
                    });
                }else if (payType==2){
                }else if (payType==3){
                    showLoadingDialogWithMessage("");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both SUCCESS and OPEN_VIP_SUCCESS finish the host activity; only when opened from the player
     * is the balance credited and RESULT_OK set, and the flag reset stops a second credit.
     */
    public void onEvent(PayResultEnum payResultEnum) {
        if (payResultEnum == PayResultEnum.SUCCESS || payResultEnum == PayResultEnum.OPEN_VIP_SUCCESS) {
            if (isPlayActivity) {
                addBalance();
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                isPlayActivity = false;
            } else {
                getActivity().finish();
            }
        }
    }

    /**
     * After login, subscription data is fetched and the button text changes from the login prompt
     * to the recharge label.
     */
    public void onEvent(LoginStateEnum loginState) {
        if (loginState == LoginStateEnum.SUCCESS) {
            AppUtils.getSubscribeData(getActivity(),true);
            rechargeButton.setText("立即充值");
        }
    }

    public void onEvent(GetUserInfoEnum getUserInfoEnum) {
        // Fresh user info reapplies the saved selection and reloads the price list.
        if (getUserInfoEnum == GetUserInfoEnum.SUCCESS) {
            restorePaymentState();
            loadVipPrices();
        }
    }

    private void noOp() {
    }
}
