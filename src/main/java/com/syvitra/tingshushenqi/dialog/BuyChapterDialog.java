/*
 * Bottom-sheet dialog that lets a listener pay for chapters of a book, starting at the chapter now
 * playing, or go to the VIP, recharge or invite screens. The constructor inflates the layout and
 * runs initView and then initData. initData reads the DetailBean's chapter list, fills the option
 * labels through calculatedPrice and may preselect the single-chapter option. Picking an option in
 * the XRadioGroup sets buyChapter and isAll, and setNeedPayMoney turns them into the price field
 * and the buy button text. Pressing buy either opens another activity or calls buyChapter, which
 * sends the purchase request, lowers the cached balance on success and reports back through the
 * CallBack passed in.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.ToastUtil;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.DrawableCenterTextView;
import com.syvitra.tingshushenqi.view.XRadioGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * 购买章节弹窗
 */
public class BuyChapterDialog extends Dialog implements View.OnClickListener, XRadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {
    private LinearLayout linear_subscribe;
    private TextView  total_price, balance, current_chapter_name;
    private RadioButton  radioButton3, radioButton4, radioButton5, radioButton6;
    private CheckBox open_subscribe;
    private TextView  radioButton1_price, radioButton2_price, radioButton3_price, radioButton4_price, radioButton5_price, radioButton6_price;
    private XRadioGroup radioGroup;
    private TextView tv_get_vip;
    private ImageView active_image;
    private DrawableCenterTextView buy;

    private CallBack callBack;
    private Activity activity;
    private DetailBean detailBean;//书籍详情
    private View view;
    /**
     * Read only in onCreate, where it sets whether the dialog can be cancelled.
     */
    private boolean iscancelable = true;
    private boolean isBackCancelable = false;
    /**
     * Stays at one chapter's price after initData, while price is rewritten for each selection.
     */
    private float unit_price = 0.00f;//购买一集的价格
    /**
     * Holds one chapter's price after initData, then the total for the current selection once
     * setNeedPayMoney runs; onClick compares the balance against this value.
     */
    private float price = 0.00f;
    private int position = 0;//当前播放集数 index
    /**
     * Counts the chapters from position to the end of the list, inclusive: a list of 30 with
     * position 12 gives 18.
     */
    private int total_charge_size = 0;//收费的回数，用于和一集的价格相乘得出总价
    /**
     * When 1, initData preselects the single-chapter option even if the balance cannot cover it.
     */
    private int selectBuyButton;
    /**
     * True only while radioButton6 is selected; it switches both the price source and the
     * chapter_id that is sent.
     */
    private boolean isAll = false;
    /**
     * 0 means the VIP option, for which the buy button opens the VIP screen instead of buying.
     */
    private int buyChapter = 0;//购买的章节数
    private ChapterListBean chapterBean;
    private Drawable drawable;


    public BuyChapterDialog(Activity mActivity, DetailBean detailBean, int position, int selectBuyButton, CallBack callBack) {
        super(mActivity, R.style.popBottomDialog);
        // setCompoundDrawables draws nothing without bounds, so they are set once here to the
        // icon's minimum size.
        drawable = mActivity.getResources().getDrawable(R.mipmap.white_vip_yellow_icon);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        this.callBack = callBack;
        this.selectBuyButton = selectBuyButton;
        this.position = position;
        this.activity = mActivity;
        this.detailBean = detailBean;
        // Inflated without a parent; it becomes the dialog content only in onCreate, but initView
        // can already find and fill its children.
        view = LayoutInflater.from(mActivity).inflate(R.layout.buy_chapter_dialog_layout, null);
        initView();

    }

    private void initView() {

        buy = view.findViewById(R.id.buy);
        buy.setOnClickListener(this);
        active_image = view.findViewById(R.id.active_image);
        active_image.setOnClickListener(this);
        linear_subscribe = view.findViewById(R.id.linear_subscribe);
        current_chapter_name = view.findViewById(R.id.current_chapter_name);
        total_price = view.findViewById(R.id.total_price);
        balance = view.findViewById(R.id.balance);
        tv_get_vip = view.findViewById(R.id.tv_get_vip);
        tv_get_vip.setOnClickListener(this);
        open_subscribe = view.findViewById(R.id.open_subscribe);

        // Starts from the stored preference, true if never saved; the listener is attached after
        // setChecked, so restoring the state does not open SubscribeDialog.
        open_subscribe.setChecked(PreferenceHelper.getBoolean("is_subscribe", true));
        open_subscribe.setOnCheckedChangeListener(this);
        radioGroup = view.findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        radioButton1_price = view.findViewById(R.id.radioButton1_price);

        radioButton2_price = view.findViewById(R.id.radioButton2_price);

        radioButton3_price = view.findViewById(R.id.radioButton3_price);

        radioButton4_price = view.findViewById(R.id.radioButton4_price);

        radioButton5_price = view.findViewById(R.id.radioButton5_price);

        radioButton6_price = view.findViewById(R.id.radioButton6_price);

        radioButton3 = view.findViewById(R.id.radioButton3);

        radioButton4 = view.findViewById(R.id.radioButton4);

        radioButton5 = view.findViewById(R.id.radioButton5);

        radioButton6 = view.findViewById(R.id.radioButton6);
        initData();
    }

    /**
     * 购买选中的章节
     */
    public void buyChapter() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", detailBean.getBook_id() + "");
        // For the full-book option the request starts at the first chapter in the list; otherwise
        // it starts at the current chapter, with number set to the chosen count.
        params.put("chapter_id", isAll ? detailBean.getChapterList().get(0).getId() + "" : chapterBean.getId() + "");
        params.put("number", buyChapter + "");
        new OKhttpRequest().get(BaseResponse.class, "buyChapter", "voicedbook_subscribe", params, new CallBack() {
            @Override
            public void success(String url, Object object) {
                BaseResponse baseResponse = (BaseResponse) object;
                dismiss();
                if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                    ToastUtil.showShort(baseResponse.getMessage());
                }
                // The local balance and the caller's CallBack change only when the server reports
                // a positive consumed amount; the CallBack gets an empty url and a null object.
                if (baseResponse.getConsume_price() > 0) {
                    UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - baseResponse.getConsume_price());
                    if (callBack != null) {
                        callBack.success("", null);
                    }
                }
            }

            @Override
            public void fail(String url, Object object) {
                // The cast and getMessage sit in a try, so a null or non-BaseResponse object is
                // only logged instead of crashing.
                try {
                    BaseResponse baseResponse = (BaseResponse) object;
                    if (!TextUtils.isEmpty(baseResponse.getMessage())) {
                        ToastUtil.showShort(baseResponse.getMessage());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 计算出价格
     *
     * @param i1 前一个集数
     * @param i2 后一个集数
     */
    public void calculatedPrice(int i1, int i2, RadioButton radioButton, TextView textView) {
        // An option shows only if more than i1 chapters remain, and its count is the remaining
        // chapters capped at i2. With 15 remaining and a price of 0.5, (1,10) gives 后10集 at 5.0元,
        // (10,20) gives 后15集 at 7.5元, and the 20 and 50 options are hidden.
        if (total_charge_size > i1) {
            int i = total_charge_size > i2 ? i2 : total_charge_size;  //比后面的大就取后面的
            // Relies on price still being one chapter's price when this runs.
            float count = price * i;
            // The count is kept as the tag so onCheckedChanged can read it back into buyChapter.
            radioButton.setTag(i);
            // Only the last option can pass 50, because its cap is total_charge_size and it shows
            // only above 50; it then shows the book's total price instead of the product.
            if (i > 50) {
                radioButton.setText("剩余全集");
                textView.setText(Util.myFloatOneDecimal(detailBean.getTotal_price()) + "元");
            } else {
                radioButton.setText("后" + i + "集");
                textView.setText(Util.myFloatOneDecimal(count) + "元");
            }
            radioButton.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            radioButton.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
    }


    public void initData() {
        if (detailBean == null) {
            return;
        }

        if (!TextUtils.isEmpty(detailBean.getCharge_active_img_2x())) {
            GlideUtil.loadImage(active_image, BaseActivity.screenHeight <= 1920 ? detailBean.getCharge_active_img_2x() : detailBean.getCharge_active_img_3x());
            active_image.setVisibility(View.VISIBLE);
        } else {
            active_image.setVisibility(View.GONE);
        }

        // position must be a valid index into the chapter list.
        chapterBean = detailBean.getChapterList().get(position);
        total_charge_size = detailBean.getChapterList().size() - position;
        // The chapter price is divided by 100, the same scale applied to the user's money in every
        // comparison.
        price = chapterBean.getPrice() / 100.0f;
        unit_price = price;
        // Preselects the single-chapter option when asked to, or when the balance is strictly
        // greater than one chapter's price. Otherwise nothing is selected, the total reads 0元 and
        // the subscribe row is hidden.
        if (selectBuyButton == 1 || UserInfo.getInstance().getUser_money() / 100.0 > price) {
            RadioButton linear_buy = radioGroup.findViewById(R.id.radioButton2);
            linear_buy.setChecked(true);
            total_price.setText(price + "元");
            linear_subscribe.setVisibility(View.VISIBLE);
        } else {
            total_price.setText("0元");
            linear_subscribe.setVisibility(View.GONE);
        }

        // The option labels stay unset when the chapter costs 0 or less.
        if (price > 0) {
            radioButton1_price.setText("包年会员免费");
            radioButton2_price.setText(price * 1 + "元");

            // If the preselect above reaches setNeedPayMoney, that only sets price to unit_price
            // times 1, so these options are still priced per chapter.
            calculatedPrice(1, 10, radioButton3, radioButton3_price);
            calculatedPrice(10, 20, radioButton4, radioButton4_price);
            calculatedPrice(20, 50, radioButton5, radioButton5_price);
            calculatedPrice(50, total_charge_size, radioButton6, radioButton6_price);
        }

        String title = chapterBean.getTitle();
        current_chapter_name.setText(title);
        balance.setText("(余额:" + String.valueOf(UserInfo.getInstance().getUser_money()/100.0) + "元)");

    }


    @Override
    public void onCheckedChanged(XRadioGroup xRadioGroup, int i) {
        try {
            // Cleared first so that only the last option leaves it set.
            isAll = false;
            switch (i) {
                case R.id.radioButton1:
                    buyChapter = 0;
                    setNeedPayMoney();
                    break;
                case R.id.radioButton2:
                    buyChapter = 1;
                    setNeedPayMoney();
                    break;
                case R.id.radioButton3:
                    // The tag exists only if calculatedPrice showed the button; a missing tag
                    // fails on unboxing, and the catch below keeps the previous buyChapter.
                    buyChapter = (Integer) radioButton3.getTag();
                    setNeedPayMoney();
                    break;
                case R.id.radioButton4:
                    buyChapter = (Integer) radioButton4.getTag();
                    setNeedPayMoney();
                    break;
                case R.id.radioButton5:
                    buyChapter = (Integer) radioButton5.getTag();
                    setNeedPayMoney();
                    break;
                case R.id.radioButton6:
                    isAll = true;
                    // Counts the whole chapter list, not only the chapters from position on.
                    buyChapter = detailBean.getChapterList().size();
                    setNeedPayMoney();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy:
                // Nothing happens when AppUtils.isLogin returns false.
                if (AppUtils.isLogin(activity)) {
                    // vip
                    if (buyChapter == 0) {
                        ActivityUtil.toVipActivity(activity);
                    } else {// 充值
                        // A balance equal to the price counts as enough, matching the 立即购买 check
                        // in setNeedPayMoney.
                        if (UserInfo.getInstance().getUser_money() / 100.0 < price) {
                            ActivityUtil.toRechargeActivity(activity, true);
                        } else {// 购买
                            buyChapter();
                        }
                    }
                }
                break;
            case R.id.tv_get_vip:
                ActivityUtil.toInviteFriendsActivity(activity);
                break;
            case R.id.active_image:
                ActivityUtil.toVipActivity(activity);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
        this.setCancelable(iscancelable);
        this.setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        woindowSet(window);
    }

    private void woindowSet(Window window) {
        // Anchors the dialog to the bottom at full screen width and content height.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }


    /**
     * Repeats the balance and button updates of setNeedPayMoney without recomputing price, so the
     * button reflects a changed balance for the current selection.
     */
    public void refreshUserMoney() {
        balance.setText("(余额:" + String.valueOf(UserInfo.getInstance().getUser_money()/ 100.0) + "元)");

        if (buyChapter == 0) {
            buy.setText("开通包年会员，全站免费听");
            buy.setCompoundDrawables(drawable, null, null, null);
            buy.setGravity(Gravity.CENTER_VERTICAL);
            linear_subscribe.setVisibility(View.GONE);
        } else {
            linear_subscribe.setVisibility(View.VISIBLE);
            buy.setCompoundDrawables(null, null, null, null);
            buy.setGravity(Gravity.CENTER);
            if (UserInfo.getInstance().getUser_money()/ 100.0 >= price) {
                buy.setText("立即购买");
            } else {
                buy.setText("余额不足，请充值");
            }
        }

    }


    public void setNeedPayMoney() {
        if (isAll) {
            // The book's total price is used as is, with no division by 100, unlike the chapter
            // price.
            price = detailBean.getTotal_price();
        } else {
            // Example: a unit price of 0.5 with buyChapter 10 gives 5.0; buyChapter 0 gives 0.
            price = unit_price * buyChapter;
        }
        total_price.setText(Util.myFloatOneDecimal(price) + "元");
        // For the VIP option the button shows the VIP text with the icon on its left, and the
        // subscribe row hides.
        if (buyChapter == 0) {
            buy.setText("开通包年会员，全站免费听");
            buy.setCompoundDrawables(drawable, null, null, null);
            buy.setGravity(Gravity.CENTER_VERTICAL);
            linear_subscribe.setVisibility(View.GONE);
        } else {
            linear_subscribe.setVisibility(View.VISIBLE);
            buy.setCompoundDrawables(null, null, null, null);
            buy.setGravity(Gravity.CENTER);
            if (UserInfo.getInstance().getUser_money()/ 100.0 >= price) {
                buy.setText("立即购买");
            } else {
                buy.setText("余额不足，请充值");
            }
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Unchecking writes no preference here and hands the checkbox to SubscribeDialog; checking
        // stores true at once.
        if (!b) {
            new SubscribeDialog(activity, open_subscribe).show();
        } else {
            PreferenceHelper.putBoolean("is_subscribe", b);
        }
    }
}
