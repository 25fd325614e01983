/*
 * WebView that turns on JavaScript, DOM storage, the page's viewport width and zoom-out-to-fit in
 * both constructors.
 */
package com.dalralor.sdk.framework.web.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * SDK 页面用的 WebView: 打开 JavaScript 与 DOM 存储, 页面通过 bhWebUtils 与 SDK 交互
 */
public class WebViewBase extends WebView {

    public WebViewBase(Context context) {
        super(context);
        init();
    }

    public WebViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together these honor the page's viewport meta width and start zoomed out so the page
        // width fits the view.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
    }

    /** false 时改用软件绘制 */
    public void setEnableHardwareAccelerated(boolean enable) {
        setLayerType(enable ? View.LAYER_TYPE_HARDWARE : View.LAYER_TYPE_SOFTWARE, null);
    }
}
