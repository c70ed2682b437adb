/*
 * Shows the page named by the url intent extra in a WebView with JavaScript and DOM storage turned
 * on. Every link the page tries to open goes through Util.getJumpUrl, and its return value decides
 * whether the WebView keeps that navigation. Page titles go to the title bar as they arrive. Back
 * steps through web history first and leaves the screen only when there is none. The WebView is
 * destroyed along with the activity.
 */
package com.syvitra.tingshushenqi.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.builder.TitleBarBuilder;
import com.syvitra.tingshushenqi.utils.Util;

/**
 * 网页：加载 url，标题取网页标题；网页里的链接交给 Util.getJumpUrl（http 链接在本页打开，
 * 其他按 action 跳转）。返回键先后退网页。
 */
public class WebViewActivity extends BaseActivity {

    protected WebView webView;
    private TitleBarBuilder titleBar;

    @Override
    public void initViewFromXML() throws Exception {
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        // initData relies on webView and titleBar already being assigned here.
        titleBar = new TitleBarBuilder(this).setLeftIcoVisible(true);
    }

    @Override
    public void initData() throws Exception {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the url itself; returning false
                // lets it load in place.
                return Util.getJumpUrl(WebViewActivity.this, view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleBar.setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void initListener() throws Exception {
    }

    @Override
    public void fillView() throws Exception {
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Releases the WebView before the activity is torn down.
            webView.destroy();
        }
        super.onDestroy();
    }
}
