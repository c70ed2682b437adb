/*
 * Asks the user to confirm before going on to payment, naming Alipay when type is 1 and WeChat
 * otherwise. Cancel only closes the dialog; confirm passes the clicked view to the caller's
 * listener and then closes it.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 支付确认
 */
public class PaymentConfirmationDialog extends BaseDialog implements View.OnClickListener {
    private Activity activity;
    private View.OnClickListener clickListener;
    private TextView cancle, subscribe;
    private int type;

    public PaymentConfirmationDialog(Activity activity, int type, View.OnClickListener clickListener) {
        this.activity = activity;
        this.clickListener = clickListener;
        this.type = type;
        try {
            init();
            show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.payment_confirmation_dialog_layout, 0, true);
        cancle = mDialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        subscribe = mDialog.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(this);

        TextView content=mDialog.findViewById(R.id.content);
        // For example, type 1 gives "即将进入支付宝支付，确认并继续", while type 0 or 2 gives the 微信 wording.
        content.setText(new StringBuilder().append("即将进入").append(type==1?"支付宝":"微信").append("支付，确认并继续").toString());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancle://取消
                break;
            case R.id.subscribe://订阅
                // The listener receives the subscribe view itself, so v.getId() there is
                // R.id.subscribe. With a null listener, confirm only closes the dialog.
                if (null != clickListener) this.clickListener.onClick(v);
                break;
        }
        dismiss();
    }
}
