/*
 * Shows a web page whose address is passed in through the fragment arguments, with a loading
 * dialog shown while each page loads. newInstance stores the URL; initViews reads it back, sets up
 * the WebView, its settings and the no-network placeholder, then calls reloadPage. reloadPage
 * loads the page only when the network is connected and otherwise hides the WebView. Links using
 * the "quting" scheme are caught in handleJumpUrl and turned into screen navigation instead of
 * loading inside the WebView. initViews needs rootView, so createContentView must run first.
 */
package com.syvitra.tingshushenqi.fragment.mainfragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvitra.tingshushenqi.R;
import com.syvitra.tingshushenqi.fragment.BaseFragment;
import com.syvitra.tingshushenqi.http.OKhttpRequest;
import com.syvitra.tingshushenqi.url.NetworkUtil2;
import com.syvitra.tingshushenqi.utils.ActivityUtil;

public class RadioStationFragment extends BaseFragment {
    private View rootView;
    private WebView webView;
    private ImageView nullImage;
    private TextView nullText, nullBtn;
    private String fragmentUrl;

    public static RadioStationFragment newInstance(String fragmentUrl) {
        RadioStationFragment radioStationFragment = new RadioStationFragment();
        Bundle bundle = new Bundle();
        // The URL is stored under the key "fragment_type", and initViews reads the same key, so
        // the two must stay in step.
        bundle.putString("fragment_type", fragmentUrl);
        radioStationFragment.setArguments(bundle);
        return radioStationFragment;
    }

    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
        }
    };

    WebViewClient webViewClient = new WebViewClient() {
        // onPageStarted and onPageFinished work as a pair: each page load shows the loading dialog
        // and then dismisses it.
        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            dismissDialog();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Returning true stops the WebView from loading the URL itself.
            return handleJumpUrl(url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            showLoadingDialog();
        }

    };

    // Handles "quting://" links from the page; returns true when the link was consumed here
    private boolean handleJumpUrl(String url) {
        Log.d("getJumpUrl", "url=" + url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        switch (scheme) {
            case "quting":
                String action = uri.getQueryParameter("action");
                if (TextUtils.isEmpty(action)) {
                    return false;
                }
                switch (action) {
                    case "openpage":
                        String url2 = uri.getQueryParameter("url");
                        Uri uri1 = Uri.parse(url2);
                        String channelId = uri1.getQueryParameter("channelId");
                        String typeId = uri1.getQueryParameter("typeId");
                        String type = uri1.getQueryParameter("type");
                        if (TextUtils.isEmpty(type)) {
                            type = "type";
                        }
                        if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(typeId)){
                            ActivityUtil.toPlayerActivity(getActivity(), "RadioStation", Integer.parseInt(channelId), Integer.parseInt(typeId), type, 0);
                        }else {
                            ActivityUtil.toRadioWebViewActivity(getActivity(),url2);
                        }
                        break;
                }
                break;
        }
        // A quting link with a non-empty action is treated as handled even if the action is not
        // openpage. Other schemes, such as http, return false, so the WebView loads them normally.
        if ("quting".equals(scheme)) {
            return true;
        }
        return false;
    }

    private void reloadPage() {
        if (NetworkUtil2.isNetworkConnected()){
            webView.setVisibility(View.VISIBLE);
            // Extra request headers come from OKhttpRequest.headParmas and are sent with the
            // initial page request.
            webView.loadUrl(fragmentUrl, OKhttpRequest.headParmas(""));
        }else {
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() throws Exception {
        fragmentUrl = getArguments().getString("fragment_type");
        // Without a URL, no views are bound and nothing is loaded.
        if (fragmentUrl == null){
            return;
        }
        webView = rootView.findViewById(R.id.webView);
        nullImage = rootView.findViewById(R.id.null_data_img);
        nullText = rootView.findViewById(R.id.nullText);
        nullBtn = rootView.findViewById(R.id.nullBtn);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(chromeClient);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);

        // The placeholder is set up once as a no-network message with a retry button; clicking the
        // button runs reloadPage again.
        nullImage.setImageResource(R.mipmap.white_no_net_icon);
        nullText.setText("网络异常");
        nullBtn.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        nullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click arriving before the WebView or the URL has been set.
                if (webView == null || TextUtils.isEmpty(fragmentUrl)){
                    return;
                }
                reloadPage();
            }
        });
        reloadPage();
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        rootView = inflater.inflate(R.layout.radio_station_layout, null);
        return rootView;
    }
}
