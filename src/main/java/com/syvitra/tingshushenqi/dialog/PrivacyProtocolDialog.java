/*
 * Shows a privacy dialog as soon as it is constructed. Agree only closes it. Disagree sends a GET
 * to "user_unregisternew?format=json" and, whatever the outcome, closes the dialog and removes all
 * activities. Only a successful reply also stores "agreePrivacyProtocol" as false.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.bean.response.BaseResponse;
import com.syvitra.tingshushenqi.callback.CallBack;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.ActivityCollector;
import com.syvitra.tingshushenqi.utils.PreferenceHelper;

public class PrivacyProtocolDialog extends BaseDialog {
    private Activity context;
    private String url;
    private TextView disagree;
    private TextView agree;
    private TextView text_content;

    public PrivacyProtocolDialog(Activity context, String url) {
        this.context = context;
        this.url = url;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    WebChromeClient mChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    @Override
    public void dismiss() {
        // Dismisses only while showing, so a later network callback after the user has closed the
        // dialog does no harm.
        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void init() throws Exception {
        initDialog(context, null, R.layout.privacy_protocol_layout, 0, true);

        disagree = mDialog.findViewById(R.id.disagree);
        text_content = mDialog.findViewById(R.id.text_content);
        agree = mDialog.findViewById(R.id.agree);

        initListener();
        // Shown last, so both buttons already have listeners when the user can tap them.
        mDialog.show();
    }

    public void initListener() throws Exception {
        agree.setOnClickListener((v) -> PrivacyProtocolDialog.this.dismiss());
        disagree.setOnClickListener((v) -> {
            OKhttpRequest okHttpRequest = new OKhttpRequest();
            okHttpRequest.get(BaseResponse.class, "user_unregisternew?format=json",
                    "user_unregisternew?format=json", null, new CallBack() {
                        @Override
                        public void fail(String s, Object o) {
                            PrivacyProtocolDialog.this.dismiss();
                            // The failure path also ends the app's activities but leaves the
                            // stored agreement flag unchanged.
                            ActivityCollector.removeAllActivity();
                        }

                        @Override
                        public void success(String s, Object o) {
                            PrivacyProtocolDialog.this.dismiss();
                            // The flag is cleared before the activities are removed, so the next
                            // launch sees the agreement as withdrawn.
                            PreferenceHelper.putBoolean("agreePrivacyProtocol", false);
                            ActivityCollector.removeAllActivity();
                        }
                    });
        });
    }
}
