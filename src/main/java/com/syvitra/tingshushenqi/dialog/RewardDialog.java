/*
 * Loads reward tiers, lets the user pick one, and spends the balance on the current chapter. The
 * constructor runs init() for the views and an initial balance, then show(), then the tier
 * request. Tapping a tier row sets selected and calls setData(). The button's onClick() either
 * opens recharge or calls reward(). setData() and onClick() both read the shared in-memory
 * UserInfo balance, which reward() lowers on success.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.UserInfo;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.ApiUrls;
import com.syvitra.tingshushenqi.utils.ActivityUtil;
import com.syvitra.tingshushenqi.utils.AppUtils;
import com.syvitra.tingshushenqi.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打赏书籍：从 voicedbook_rewardconfig 取可选的打赏档位（听币），用余额打赏当前章节。
 * 余额按听币显示，1 听币 = user_money 的 10。余额不足时去充值，充值回来后由调用方 setData() 刷新。
 * 打赏成功后回调 callBack.success。构造时即显示。
 */
public class RewardDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private int bookId;
    private int chapterId;
    private int type;
    private CallBack callBack;
    private LinearLayout optionLayout;
    private TextView balanceText;
    private TextView rewardBtn;
    private List<RewardConfig.Option> options;
    /**
     * The tier last tapped; it stays null until a tap, and while it is null onClick asks the user
     * to choose.
     */
    private RewardConfig.Option selected;

    public RewardDialog(Activity activity, int bookId, int chapterId, int type, CallBack callBack) {
        this.activity = activity;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.type = type;
        this.callBack = callBack;
        try {
            // init() must come first: show() does nothing while mDialog is null, and setData()
            // inside init() needs the balance views.
            init();
            show();
            // Tiers arrive after the dialog is visible, so the list starts empty and fills in when
            // the request returns.
            requestConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.reward_book_dialog_layout, 1, true);
        optionLayout = mDialog.findViewById(R.id.reward_options);
        balanceText = mDialog.findViewById(R.id.reward_balance);
        rewardBtn = mDialog.findViewById(R.id.reward_btn);
        rewardBtn.setOnClickListener(this);
        setData();
    }

    private void requestConfig() {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId + "");
        new OKhttpRequest().get(RewardConfig.class, ApiUrls.bookRewardConfig, ApiUrls.bookRewardConfig, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                options = ((RewardConfig) data).getData();
                showOptions();
            }

            // A failed config request is ignored: no tiers are shown and no message appears.
            @Override
            public void fail(String action, Object data) {
            }
        });
    }

    private void showOptions() {
        // Cleared first, so a repeat call rebuilds the list instead of appending duplicates.
        optionLayout.removeAllViews();
        if (options == null) {
            return;
        }
        for (int i = 0; i < options.size(); i++) {
            final RewardConfig.Option option = options.get(i);
            TextView view = (TextView) LayoutInflater.from(activity).inflate(R.layout.reward_option_item, optionLayout, false);
            // Each row shows the title and the amount in 听币; for example, title A with amount 5
            // gives two lines, A and 5听币.
            view.setText(option.getTitle() + "\n" + option.getAmount() + "听币");
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selected = option;
                    // Recolours every row, the tapped one blue and the rest in the normal font
                    // colour; this cast assumes each child is a TextView.
                    for (int j = 0; j < optionLayout.getChildCount(); j++) {
                        TextView child = (TextView) optionLayout.getChildAt(j);
                        child.setTextColor(ContextCompat.getColor(activity, child == v ? R.color.blue_color : R.color.font_color1));
                    }
                    setData();
                }
            });
            optionLayout.addView(view);
        }
    }

    /**
     * 刷新余额和打赏按钮（充值成功后调用）
     */
    public void setData() {
        // The cast binds before the division: user_money 155.0 becomes 155, then integer division
        // gives 15 听币, and anything below 10 shows 0.
        int balance = (int) UserInfo.getInstance().getUser_money() / 10;
        balanceText.setText("余额：" + balance + "听币");
        // The shortage text appears only once a tier is chosen and the balance is below it; with
        // nothing selected the button reads 打赏.
        rewardBtn.setText(selected != null && balance < selected.getAmount() ? "余额不足，去充值" : "打赏");
    }

    @Override
    public void onClick(View v) {
        if (!AppUtils.isLogin(activity)) {
            return;
        }
        if (selected == null) {
            ToastUtil.showShort("请选择打赏金额");
            return;
        }
        // The balance is read again here rather than taken from the label, so a recharge since the
        // last setData() still counts.
        if ((int) UserInfo.getInstance().getUser_money() / 10 < selected.getAmount()) {
            ActivityUtil.toRechargeActivity(activity, true);
            return;
        }
        reward(selected.getAmount());
    }

    private void reward(final int amount) {
        Map<String, String> params = new HashMap<>();
        params.put("book_id", bookId + "");
        params.put("chapter_id", chapterId + "");
        params.put("amount", amount + "");
        params.put("type", type + "");
        new OKhttpRequest().get(BaseResponse.class, ApiUrls.bookReward, ApiUrls.bookReward, params, new CallBack() {
            @Override
            public void success(String action, Object data) {
                // Lowers the shared balance in memory by amount × 10 to match user_money units;
                // for example, amount 5 subtracts 50. No commit() follows, so storage keeps the
                // old value.
                UserInfo.getInstance().setUser_money(UserInfo.getInstance().getUser_money() - amount * 10);
                ToastUtil.showShort("打赏成功");
                dismiss();
                if (callBack != null) {
                    callBack.success(action, data);
                }
            }

            @Override
            public void fail(String action, Object data) {
                // The server message is shown only when the failure data is a BaseResponse; the
                // caller, when set, is told of the failure in every case.
                if (data instanceof BaseResponse) {
                    ToastUtil.showShort(((BaseResponse) data).getMessage());
                }
                if (callBack != null) {
                    callBack.fail(action, data);
                }
            }
        });
    }

    /**
     * voicedbook_rewardconfig 的返回：data 为打赏档位
     */
    public static class RewardConfig {
        private List<Option> data;

        public List<Option> getData() {
            return data;
        }

        public static class Option {
            private String title;
            private int amount;

            public String getTitle() {
                return title;
            }

            public int getAmount() {
                return amount;
            }
        }
    }
}
