/*
 * Shows a privacy-consent dialog that cannot be cancelled, with agree and disagree buttons and
 * three policy titles coloured in its text. Agree stores "agreePrivacyProtocol" as true and, for a
 * SplashActivity host, reports consent and runs SDK pre-initialisation before closing. Disagree
 * depends on type: 0 reports refusal to a SplashActivity host, while 1 finishes the host's whole
 * task affinity.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.activity.SplashActivity;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;
import com.syvitra.tingshushenqi.utils.SDKInitHelper;
import com.syvitra.tingshushenqi.utils.Util;

public class PrivacyProtocolDialogTwo extends BaseDialog {
    private Activity context;
    private TextView disagree;
    private TextView agree;
    private TextView xy;
    private int type = 0;//1时不同意即退出应用

    public PrivacyProtocolDialogTwo(Activity context) {
        this.context = context;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public PrivacyProtocolDialogTwo(Activity context,int type) {
        this.context = context;
        this.type = type;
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
        initDialog(context, null, R.layout.privacy_protocol_two_layout, 0, true);

        disagree = mDialog.findViewById(R.id.disagree);
        agree = mDialog.findViewById(R.id.agree);
        xy = mDialog.findViewById(R.id.xy);

        if(type == 1){
            // With type 1 the button text warns that refusing also exits the app.
            disagree.setText("不同意并退出");
        }
        Util.getSpannableTextColor(context,xy, xy.getText().toString(), "《用户协议》", "《隐私政策》", "《全部权限及说明》", "用户协议",
                "隐私政策", "《全部权限及说明》",R.color.xy_color);
        initListener();
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    public void initListener() throws Exception {
        agree.setOnClickListener(v->{
            // The consent flag is saved before the splash screen is told, whatever the host is.
            PreferenceHelper.putBoolean("agreePrivacyProtocol",true);
            if(context instanceof SplashActivity){
                ((SplashActivity) context).onPrivacyAgreed();
                SDKInitHelper.preInit(getContext(),true);
            }
            PrivacyProtocolDialogTwo.this.dismiss();
        });

        disagree.setOnClickListener(v->{
            // With type 0 and a host that is not a SplashActivity, the tap does nothing and the
            // dialog stays open.
            if(type == 0){
                if(context instanceof SplashActivity){
                    ((SplashActivity) context).onPrivacyDisagreed();
                    dismiss();
                }
            }else if(type == 1){
                // finishAffinity closes this activity and the ones below it in the same task that
                // share its affinity, without dismissing the dialog first.
                context.finishAffinity();
            }
        });
    }
}
