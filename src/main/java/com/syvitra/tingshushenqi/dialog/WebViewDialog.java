/*
 * Shows a dialog that loads the given URL into a height-capped WebView, sending request headers
 * from OKhttpRequest.headParmas, and closes when the close view is tapped. The constructor runs
 * init at once, which inflates the layout through BaseDialog.initDialog, configures the WebView,
 * its settings and its two clients, wires the close listener and shows the dialog. Navigation to
 * links inside the page is handed to Util.getJumpUrl.
 */
package com.syvitra.tingshushenqi.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.utils.Util;
import com.syvitra.tingshushenqi.view.MaxHeightWebView;

public class WebViewDialog extends BaseDialog {


    private Activity context;
    private String url;
    private TextView close;
    private MaxHeightWebView webView;

    /**
     * Any exception from init is printed and swallowed, so a failed setup leaves an object whose
     * dialog may not be showing.
     */
    public WebViewDialog(Activity context, String url) {
        this.context = context;
        this.url = url;
        try {
            init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        // Guarding on isShowing makes repeated dismiss calls, such as a second tap on close, do
        // nothing.
        if (mDialog.isShowing()) {
            mDialog.dismiss();

        }

    }


    public void init() throws Exception {
        initDialog(context, null, R.layout.web_dialog_layout, 0, true);
        close = mDialog.findViewById(R.id.close);
        webView = mDialog.findViewById(R.id.webView);
        //设置webView的最大高度
        webView.setMaxHeight(Util.dp2px(context, 500));
        // The header map comes from headParmas called with an empty string and goes out with the
        // page request for url.
        webView.loadUrl(url, OKhttpRequest.headParmas(""));

        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(mChromeClient);
        //设置透明背景
        webView.setBackgroundColor(0);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        // setMixedContentMode exists only from API 21, so older devices keep the WebView's default
        // mixed-content handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        initListener();
        mDialog.show();

    }

    public void initListener() throws Exception {

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }



    WebChromeClient mChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };

    WebViewClient webViewClient = new WebViewClient() {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String jumpUrl) {
            // Returning true tells the WebView not to load jumpUrl itself, and false lets it
            // navigate in place, so Util.getJumpUrl decides which happens.
            return Util.getJumpUrl(context, webView, jumpUrl);
        }


    };

}
