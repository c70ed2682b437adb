/*
 * Asks whether to play over the current network and reports the answer through
 * OnNetWorkCheck.check as a long tag. The tag is -1 when the checkbox is ticked, 0 on cancel, and
 * the current time in milliseconds on confirm. Every answer ends in dismiss. The constructors do
 * not show the dialog, so the caller must call show.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;

/**
 * 网络环境提醒
 */
public class NetworkReminderDialog extends BaseDialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Activity activity;
    private TextView cancle, subscribe;
    private CheckBox checkBox;
    private OnNetWorkCheck onNetWorkCheck;
    /**
     * 1 replaces the content with the no-WiFi message; any other value keeps the layout's text.
     */
    private int type = 0;


    public interface OnNetWorkCheck {
        void check(long tag);
    }

    public NetworkReminderDialog(Activity activity, OnNetWorkCheck onNetWorkCheck) {
        this.onNetWorkCheck = onNetWorkCheck;
        this.activity = activity;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public NetworkReminderDialog(Activity activity,int type, OnNetWorkCheck onNetWorkCheck) {
        this.onNetWorkCheck = onNetWorkCheck;
        this.activity = activity;
        this.type = type;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() throws Exception {
        initDialog(activity, null, R.layout.network_reminder_dialog_layout, 0, true);
        // Lets the user close the dialog without answering, in which case check is never called.
        setCancelable(true);
        TextView content=mDialog.findViewById(R.id.content);
        if (type==1){
            content.setText("当前无WIFI连接,是否使用流量播放");
        }
        cancle = mDialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(this);
        subscribe = mDialog.findViewById(R.id.subscribe);
        subscribe.setOnClickListener(this);
        checkBox = mDialog.findViewById(R.id.checkBox);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unticking does nothing; only ticking reports -1 and closes the dialog.
        if (isChecked) {
            if (null != onNetWorkCheck) onNetWorkCheck.check(-1);
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each callback is null-checked, so with a null listener any button just closes the
        // dialog.
        switch (v.getId()) {
            case R.id.cancle://取消
                if (null != onNetWorkCheck) onNetWorkCheck.check(0);
                break;
            case R.id.subscribe://订阅
                if (null != onNetWorkCheck) onNetWorkCheck.check(System.currentTimeMillis());
                break;
        }
        dismiss();
    }
}
