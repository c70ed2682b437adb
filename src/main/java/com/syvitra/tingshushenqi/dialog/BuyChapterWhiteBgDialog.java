/*
 * Shows a bottom-anchored purchase sheet for a book's paid chapters, offering a membership option,
 * the remaining unpaid chapters, or the whole book. The constructor sorts the chapter list, finds
 * the first VIP chapter not yet paid, then builds the views and shows itself. initData seeds
 * prices and the default option from that chapter. Radio changes and setNeedPayMoney keep
 * buyChapter, isAll and price in step, and onClick uses them to send the user to the membership,
 * recharge or purchase path. A successful buyChapter request dismisses the sheet, lowers the
 * cached balance and notifies the caller's callback.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.BaseActivity;
import com.syvitra.tingshushenqi.bean.DetailBean;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.bean.response.ChapterListBean;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.GlideUtil;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.DrawableCenterTextView;
import com.syvitra.tingshushenqi.view.XRadioGroup;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyChapterWhiteBgDialog extends Dialog implements View.OnClickListener, XRadioGroup.OnCheckedChangeListener {

    private View view;
    private TextView current_chapter_name, select_count;
    private TextView total_price, balance, tv_get_vip;
    private DrawableCenterTextView buy;
    private boolean iscancelable = true;
    //是否可点击返回取消
    private boolean isBackCancelable = false;
    private ImageView active_image;
    /**
     * unit_price is the chapter price divided by 100. price is the total for the current option in
     * that same unit, and it is compared against user_money / 100.0.
     */
    private float unit_price = 0, price = 0;
    private int need_buy_position = 0;
    /**
     * Index in the sorted chapter list of the first VIP chapter not yet paid; the chapters from
     * here to the end make up the remaining-chapters option.
     */
    private int select_need_buy_position = 0;
    private Activity activity;
    private XRadioGroup radioGroup;
    private RadioButton radioButton1, radioButton2;
    private TextView radioButton1_price, radioButton2_price, radioButton3_price;
    private DetailBean detailBean;
    private int size = 0;
    /**
     * Default option requested by the caller; initData handles the values 100 and 101.
     */
    private int selectBuyButton;
    private boolean isAll = false;//是否是全本购买
    /**
     * Chapter count sent as number in the purchase request; 0 means the membership option is
     * chosen, which turns the buy button into a membership link.
     */
    private int buyChapter = 0;
    private CallBack callBack;
    private Drawable drawable;
    /**
     * First unpaid VIP chapter; its price gives unit_price and its id is the start chapter for any
     * purchase that is not the whole book.
     */
    private ChapterListBean chapterBean;

    public BuyChapterWhiteBgDialog(Activity activity, DetailBean book, int need_buy_position, int selectBuyButton, List<ChapterListBean> chapterList, CallBack callBack) {
        super(activity, R.style.popBottomDialog);
        // Bounds must be set before setCompoundDrawables can draw this VIP icon, which
        // setNeedPayMoney places left of the buy text.
        drawable = activity.getResources().getDrawable(R.mipmap.white_vip_yellow_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.callBack = callBack;
        this.selectBuyButton = selectBuyButton;
        this.need_buy_position = need_buy_position;
        size = chapterList.size();
        this.activity = activity;
        this.detailBean = book;
        view = LayoutInflater.from(activity).inflate(R.layout.buy_chapter_dialog_white_bg_layout, null);
        // Sorts the caller's list in place by ascending getSort, so positions follow chapter
        // order; the comparator reduces the difference to -1, 0 or 1.
        Collections.sort(chapterList, new Comparator<ChapterListBean>() {
            @Override
            public int compare(ChapterListBean lhs, ChapterListBean rhs) {
                int result = lhs.getSort() - rhs.getSort();
                if (result > 0)
                    return 1;
                else if (result < 0)
                    return -1;
                else
                    return 0;
            }
        });
        // Stops at the first chapter that is VIP and unpaid; initData dereferences chapterBean, so
        // the list is expected to hold at least one such chapter.
        for (int i = 0; i < chapterList.size(); i++) {
            if (chapterList.get(i).getIs_vipB() && !chapterList.get(i).getIs_payB()) {
                select_need_buy_position = i;
                chapterBean=chapterList.get(i);
                break;
            }
        }
        // The view is inflated separately, so its children can be bound and filled before show()
        // runs onCreate, which attaches it as content.
        initView();
        show();
    }

    private void initView() {
        buy = view.findViewById(R.id.buy);
        buy.setOnClickListener(this);
        active_image = view.findViewById(R.id.active_image);
        active_image.setOnClickListener(this);
        current_chapter_name = view.findViewById(R.id.current_chapter_name);
        select_count = view.findViewById(R.id.select_count);
        total_price = view.findViewById(R.id.total_price);
        balance = view.findViewById(R.id.balance);
        tv_get_vip = view.findViewById(R.id.tv_get_vip);
        tv_get_vip.setOnClickListener(this);
        radioGroup = view.findViewById(R.id.radioGroup);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) radioGroup.getLayoutParams();
        // Sets the option row height to one third of (BaseActivity.screenWidth minus 50dp).
        layoutParams.height = (BaseActivity.screenWidth - Util.dp2px(activity, 50)) / 3;
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setOnCheckedChangeListener(this);
        radioButton1 = view.findViewById(R.id.radioButton1);
        radioButton2 = view.findViewById(R.id.radioButton2);
        radioButton1_price = view.findViewById(R.id.radioButton1_price);
        radioButton2_price = view.findViewById(R.id.radioButton2_price);
        radioButton3_price = view.findViewById(R.id.radioButton3_price);
        initData();
    }

    /**
     * 购买章节
     */
    public void buyChapter() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", detailBean.getBook_id() + "");
        // A whole-book purchase starts from the first chapter of the book's own list; otherwise it
        // starts at the first unpaid VIP chapter, with buyChapter as the count.
        params.put("chapter_id", (isAll?(ChapterListBean)detailBean.getChapterList().get(0):chapterBean).getId() + "");
        params.put("number", buyChapter + "");
        new OKhttpRequest().get(BaseResponse.class, "buyChapter", "voicedbook_subscribe", params, new CallBack() {
            @Override
            public void fail(String action, Object t) {
                // A cast failure or a null response is caught here, so a malformed failure only
                // prints a stack trace.
                try {
                    BaseResponse baseResponse = (BaseResponse) t;
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        ToastUtil.showShort(baseResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(String action, Object t) {
                BaseResponse baseResponse = (BaseResponse) t;
                dismiss();
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtil.showShort(baseResponse.getMessage());
                }
                // consume_price is subtracted directly from the cached user_money, so it is in
                // that field's unit; the caller is notified only when something was charged.
                if (baseResponse.getConsume_price()>0) {
                    UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - baseResponse.getConsume_price());
                    if (callBack != null)
                        callBack.success("", null);
                }
            }
        });
    }

    public void initData() {
        if (detailBean==null){
            return;
        }
        if (!TextUtils.isEmpty(detailBean.getCharge_active_img_2x())) {
            // Uses the 2x image when BaseActivity.screenHeight is at most 1920 and the 3x image
            // above that; visibility depends only on the 2x URL being set.
            GlideUtil.loadImage(active_image, BaseActivity.screenHeight <= 1920 ? detailBean.getCharge_active_img_2x() : detailBean.getCharge_active_img_3x());
            active_image.setVisibility(View.VISIBLE);
        } else {
            active_image.setVisibility(View.GONE);
        }
        unit_price = chapterBean.getPrice() / 100f;
        // Defaults to every chapter from the first unpaid VIP one to the end. For example, size 50
        // and position 10 give buyChapter 40, and a chapter price of 20 gives unit_price 0.2 and
        // price 8.0.
        price = unit_price * (buyChapter = size - select_need_buy_position);
        // Selects the remaining-chapters option when the caller asked for 100 or the balance
        // strictly exceeds that cost. Otherwise 101 selects membership and zeroes the count; any
        // other value checks nothing and leaves buyChapter at the remaining count.
        if (selectBuyButton == 100 || UserInfo.getInstance().getUser_money() / 100.0 > price) {
            radioButton2.setChecked(true);
        }else if(selectBuyButton == 101){
            radioButton1.setChecked(true);
            buyChapter=0;
        }
        // Recomputes price for the chosen option; the price > 0 check below reads this recomputed
        // value.
        setNeedPayMoney();
        if (price > 0) {
            radioButton1_price.setText("包年会员免费");
            radioButton2_price.setText(Util.myFloatOneDecimal(price) + "元");
            radioButton3_price.setText(detailBean.getTotal_price() + "元");
        }
        String current_chapter_name_str = chapterBean.getTitle();
        current_chapter_name.setText(current_chapter_name_str);
        radioButton2.setText(size +"集") ;
        // user_money is divided by 100 for display, the same scaling used in every balance
        // comparison.
        balance.setText("(余额:" + (UserInfo.getInstance().getUser_money() / 100.0) + "元)");
        select_count.setText("您已选择" + size + "章下载");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_vip:
                ActivityUtil.toInviteFriendsActivity(activity);
                break;
            case R.id.buy:
                if (AppUtils.isLogin(activity)) {
                    // Checks run in this order: the membership option first, then the balance
                    // against price, then the purchase request. The balance test mirrors the
                    // button text set in setNeedPayMoney.
                    if (buyChapter == 0) {
                        ActivityUtil.toVipActivity(activity);
                    } else if (UserInfo.getInstance().getUser_money() / 100.0 < price) {
                        ActivityUtil.toRechargeActivity(activity, true);
                    } else
                        buyChapter();
                }
                break;
            case R.id.active_image:
                ActivityUtil.toVipActivity(activity);
                break;
        }
    }


    @Override
    public void onCheckedChanged(XRadioGroup group, int checkedId) {
        // Reset first so only the whole-book option leaves isAll set; an unrecognised id changes
        // nothing else.
        isAll = false;
        switch (checkedId) {
            case R.id.radioButton1:
                buyChapter = 0;
                setNeedPayMoney();
                break;
            case R.id.radioButton2:
                buyChapter = size - select_need_buy_position;
                setNeedPayMoney();
                break;
            case R.id.radioButton3:
                isAll = true;
                // The whole book counts every chapter of the book, and setNeedPayMoney then prices
                // it from the book total rather than from unit_price.
                buyChapter = detailBean.getChapterList().size();
                setNeedPayMoney();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(view);
        // iscancelable is true, so the back key dismisses the sheet as well as a touch outside it.
        setCancelable(iscancelable);
        setCanceledOnTouchOutside(true);
        //弹出底部dialog 由于dialog都是水平垂直居中 所以要手动设置Gravity
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        //设置布局充满屏幕宽度 达到屏幕底部
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);//设置window属性
    }


    public void setNeedPayMoney() {
        if (isAll) {
            // The whole-book total is taken as-is, the same figure shown on the radioButton3
            // label.
            price = detailBean.getTotal_price();
        } else {
            price = unit_price * buyChapter;
        }
        total_price.setText(Util.myFloatOneDecimal(price) + "元");
        // A zero count shows the membership offer with the VIP icon. Any other count clears the
        // icon and shows buy or recharge text, depending on whether the balance covers price.
        if (buyChapter == 0) {
            buy.setText("开通包年会员，全站免费听");
            buy.setCompoundDrawables(drawable,null,null,null);
            buy.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            buy.setCompoundDrawables(null,null,null,null);
            buy.setGravity(Gravity.CENTER);
            if (UserInfo.getInstance().getUser_money() / 100.0 >= price) {
                buy.setText("立即购买");
            } else {
                buy.setText("余额不足，请充值");
            }
        }
    }


}
