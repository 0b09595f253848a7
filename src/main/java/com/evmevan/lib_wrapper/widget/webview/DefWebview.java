/*
 * The settings are applied once in the constructor, so every instance starts the same whether it
 * is inflated or built in code. loadPage and loadWebUrl are the same call: both pass the URL
 * straight to loadUrl.
 */
package com.evmevan.lib_wrapper.widget.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The app's web view: scripts and DOM storage on, and links open inside the view.
 */
public class DefWebview extends WebView {

    public DefWebview(Context context) {
        this(context, null);
    }

    public DefWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    public void loadPage(String url) {
        loadUrl(url);
    }

    public void loadWebUrl(String url) {
        loadUrl(url);
    }
}
