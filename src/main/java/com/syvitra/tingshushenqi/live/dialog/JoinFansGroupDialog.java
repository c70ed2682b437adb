/*
 * Bottom sheet for joining or renewing a fan group. On open it shows the user's coin balance,
 * marks the Alipay option as selected and loads the purchasable products into a horizontal list.
 * Choosing a product sets productId and amount, and refreshData re-labels the action button by
 * comparing the balance with amount. Pressing the button either posts the purchase or opens the
 * recharge screen. A successful purchase subtracts the cost from the cached user money and
 * forwards the result to the caller's CallBack.
 */
package com.syvitra.tingshushenqi.live.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.adapter.RechargePriceAdapter;
import com.syvitra.tingshushenqi.bean.AliPayBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.VipPriceBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.dialog.BaseDialog;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.live.manager.RoomHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JoinFansGroupDialog extends BaseDialog implements View.OnClickListener, RechargePriceAdapter.OnItemClickListener {
    public static final int SDK_PAY_FLAG = 1;
    public static final int WEIXIN_PAY = 2;
    public static final int ALIPAY = 3;

    /**
     * Set only by setPayMode; the constructor sets it to ALIPAY.
     */
    public int pay_type = 0; //2:微信,3:支付宝

    private String productId = null;
    /**
     * Balance in display coins, which refreshData computes as user money divided by 10.
     */
    private int myMonery = 0;
    /**
     * Price of the chosen product in the same units as myMonery; it is 0 until an item is tapped.
     */
    private int amount = 0;
    private CallBack callBack;
    private Activity mContext;
    private boolean isInFansGroup;
    private TextView fens_dialog_title;
    private TextView money;
    private RecyclerView recyclerView;
    private TextView alipay;
    private TextView rechargeBtn;
    private TextView wechatPay;
    private List<VipPriceBean.RechargeFans> list;
    private RechargePriceAdapter rechargePriceAdapter;
    private OKhttpRequest oKhttpRequest;
    private String channel_id;
    private String follow_user_id;

    public JoinFansGroupDialog(Activity context, boolean isInFansGroup, String channel_id, String follow_user_id, DialogInterface.OnDismissListener onDismissListener, CallBack callBack) {
        this.callBack = callBack;
        mContext = context;
        this.isInFansGroup = isInFansGroup;
        this.channel_id = channel_id;
        this.follow_user_id = follow_user_id;
        oKhttpRequest = new OKhttpRequest();
        initDialog(context, null, R.layout.join_fans_group_layout, Gravity.NO_GRAVITY, true);
        Window win = this.mDialog.getWindow();
        if (win != null) {
            win.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams param = win.getAttributes();
            // Full width, content height and bottom gravity with no dim make the dialog slide up
            // from the bottom edge.
            param.gravity = Gravity.BOTTOM;
            param.dimAmount = 0;
            param.width = WindowManager.LayoutParams.MATCH_PARENT;
            param.height = WindowManager.LayoutParams.WRAP_CONTENT;
            win.setAttributes(param);
        }
        mDialog.show();
        mDialog.findViewById(R.id.rechargeBtn).setOnClickListener(this);
        fens_dialog_title = mDialog.findViewById(R.id.fens_dialog_title);
        money = mDialog.findViewById(R.id.money);
        alipay = mDialog.findViewById(R.id.alipay);
        rechargeBtn = mDialog.findViewById(R.id.rechargeBtn);
        alipay.setOnClickListener(this);
        wechatPay = mDialog.findViewById(R.id.wechatPay);
        wechatPay.setOnClickListener(this);
        recyclerView = mDialog.findViewById(R.id.recyclerView);
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        rechargePriceAdapter = new RechargePriceAdapter(context, list, this);
        recyclerView.setAdapter(rechargePriceAdapter);
        fens_dialog_title.setText(isInFansGroup ? "续费粉丝团" : "加入粉丝团");
        setOnDismissListener(onDismissListener);
        // Runs before any price is loaded, so amount is 0 and any non-negative balance shows the
        // enabled button.
        refreshData();
        setPayMode(3);
        getPrice();
    }

    /**
     * Posts the chosen product with the channel and the followed user, then forwards fail and
     * success to the caller's callBack.
     */
    private void buyFansGroup() {
        Map<String, String> params = new HashMap<>();
        params.put("product_id", productId);
        params.put("channel_userid", follow_user_id);
        params.put("channel_id", channel_id);
        oKhttpRequest.post(AliPayBean.class, RoomHttpManager.serviceHost + "live/reward/followBuy", RoomHttpManager.serviceHost + "live/reward/followBuy", params, new CallBack() {
            @Override
            public void fail(String message, Object obj) {
                if (callBack != null)
                    callBack.fail(message, obj);
            }

            @Override
            public void success(String message, Object obj) {
                // Updates the local balance without re-reading it from the server: amount 30
                // subtracts 300 from user money, matching refreshData's division by 10.
                UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - amount * 10);
                if (callBack != null)
                    callBack.success(message, obj);
            }
        });
    }

    /**
     * Replaces the product list with the server's; a failed request or a null list keeps the
     * current items.
     */
    private void getPrice() {
        Map<String, String> params = new HashMap<>();
        params.put("channel_id", channel_id);
        params.put("channel_userid", follow_user_id);
        new OKhttpRequest().get(VipPriceBean.class, RoomHttpManager.serviceHost + "live/reward/followProductConfig", RoomHttpManager.serviceHost + "live/reward/followProductConfig", params, new CallBack() {
            @Override
            public void fail(String message, Object obj) {

            }

            @Override
            public void success(String message, Object obj) {
                VipPriceBean vipPriceBean = (VipPriceBean) obj;
                List<VipPriceBean.RechargeFans> priceList = vipPriceBean.getData();
                if (priceList != null) {
                    list.clear();
                    list.addAll(priceList);
                    rechargePriceAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Highlights the Alipay view for ALIPAY and the WeChat view for WEIXIN_PAY; any other value is
     * stored without changing either highlight.
     */
    private void setPayMode(int type) {
        this.pay_type = type;
        if (type==ALIPAY){
            alipay.setSelected(true);
            wechatPay.setSelected(false);
        }else if(type ==WEIXIN_PAY){
            alipay.setSelected(false);
            wechatPay.setSelected(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismiss();
                break;
            case R.id.rechargeBtn:
                // Buys directly when the balance covers amount; otherwise it sends the user to
                // recharge for this channel.
                if (myMonery >= amount) {
                    buyFansGroup();
                } else {
                    ActivityUtil.toRechargeActivity(mContext, channel_id, false);
                }
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Reads product and amount from the tapped row, then refreshData re-evaluates whether the
        // balance is enough.
        productId = list.get(position).getProduct();
        amount = list.get(position).getAmount();
        refreshData();
    }

    public void refreshData(){
        // The cast applies before the division, so the result is integer division: user money 1234
        // shows 123 coins.
        myMonery = (int)UserInfo.getInstance().getUser_money() / 10;
        money.setText("当前余额：" + myMonery + "听币");
        // This same comparison decides, in onClick, between buying and recharging, so the label
        // and the action stay in step.
        if (myMonery >= amount) {
            rechargeBtn.setText(isInFansGroup ? "续费粉丝团" : "立即开通");
            rechargeBtn.setSelected(true);
            rechargeBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.appointment_time_live_bg));
        } else {
            rechargeBtn.setText("当前听币余额不足，立即充值");
            rechargeBtn.setSelected(false);
            rechargeBtn.setBackground(ContextCompat.getDrawable(mContext, R.drawable.exchange_card_ticket_btn_bg));
        }
    }
}
