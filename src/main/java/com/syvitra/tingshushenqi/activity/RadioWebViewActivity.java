package com.syvitra.tingshushenqi.activity;

/**
 * 电台网页（url）：电台页里的网页链接在这里打开，与 WebViewActivity 相同。
 */
public class RadioWebViewActivity extends WebViewActivity {
}
