/*
 * Loads a single page from the url extra into a WebView set up by MyWebSettings, turning network
 * images back on after that setup. A value starting with http loads as it is; any other value is
 * treated as a bundled page name under MainActivity.ASSET_URL.
 */
package com.evberix.com.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evberix.com.util.MyWebSettings;

/**
 * 商城页：显示 url 指向的页面（本地页面相对 assets/iphoneAPP）
 */
public class My7sActivity extends BaseActvity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        MyWebSettings.FloatInitWebSettings(webView);
        webView.getSettings().setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url != null && url.startsWith("http") ? url : MainActivity.ASSET_URL + url);
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super so the view is released along with the activity.
        webView.destroy();
        super.onDestroy();
    }
}
