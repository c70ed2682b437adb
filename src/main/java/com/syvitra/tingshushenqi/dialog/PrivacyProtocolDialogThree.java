/*
 * Shows a reminder that cannot be cancelled and has a single agree button, with the two policy
 * titles in its text coloured. Agree reports back with argument 1 when the host is a
 * SplashActivity and then closes the dialog; other hosts only see it close.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SplashActivity;
import com.syvitra.tingshushenqi.utils.Util;

public class PrivacyProtocolDialogThree extends BaseDialog{

    private Activity context;
    private TextView agree;
    private TextView xy;

    public PrivacyProtocolDialogThree(Activity context) {
        this.context = context;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        if (mDialog.isShowing()){
            mDialog.dismiss();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.privacy_protocol_three_layout, 0, true);

        agree = mDialog.findViewById(R.id.agree);
        xy = mDialog.findViewById(R.id.xy);

        // Colours "《用户协议》" and "《隐私政策》" inside the existing xy text with R.color.xy_color.
        Util.getSpannableTextColor(context,xy, xy.getText().toString(), "《用户协议》", "《隐私政策》","用户协议",
                "隐私政策", R.color.xy_color);
        initListener();
        // Back presses and outside touches are turned off, so tapping agree is the only way to
        // close it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void initListener() throws Exception {
        agree.setOnClickListener(v->{
            if(context instanceof SplashActivity){
                ((SplashActivity) context).onPrivacyReminderAgreed(1);
            }
            PrivacyProtocolDialogThree.this.dismiss();
        });
    }
}
