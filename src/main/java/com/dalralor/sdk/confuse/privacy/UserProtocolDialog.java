/*
 * Shows either a web page or a raw HTML string in a centred web view dialog, which its confirm
 * button closes. The constructor records the content and the screen size. onCreate builds the
 * view: it sizes the panel, wires both web clients to one shared callback, adjusts the settings
 * and loads the content. The callback's handlers are all empty, so load progress and errors have
 * no visible effect here.
 */
package com.dalralor.sdk.confuse.privacy;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialogCompat;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;

public class UserProtocolDialog extends Dialog {

    private Context context;
    private String url;
    private int screenWidth, screenHeight;
    private LinearLayout content;
    private WebViewBase webView;
    private Button confirmButton;

    private SdkWebChromeClient chromeClient = null;
    private SdkWebveiwClient webViewClient = null;
    private LoadingDialogCompat loadingDialog;


    private SdkWebCallback webCallback = new SdkWebCallback() {
        @Override
        public void loading(int newProgress) {

        }

        @Override
        public void loadStart(String url) {

        }

        @Override
        public void loadFinish() {

        }

        @Override
        public void loadError(String description) {

        }
    };

    public UserProtocolDialog(Context context, String url) {
        super(context);
        this.context = context;
        this.url = url;
        // Metrics are read once here; a later rotation does not resize the panel.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm2 = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm2);// screen
        screenWidth = dm2.widthPixels;
        screenHeight = dm2.heightPixels;
    }

    @Override
    public void dismiss() {
        super.dismiss();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme", "style", context));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_userprotocol", "layout", context));

        content = (LinearLayout) findViewById(CommonUtil.getResourcesID("userprotocol_content", "id", context));
        FrameLayout.LayoutParams lp = null;
        if (CommonUtil.isScreenLandscape(context)) {// 横屏
            // Landscape 70%x90%, portrait 90%x80%, e.g. a 1080x1920 portrait screen gives a
            // 972x1536 panel; CENTER gravity needs no margins.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.9));
        } else {
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenHeight * 0.8));
        }
        lp.gravity = Gravity.CENTER;
        content.setLayoutParams(lp);

        webView = (WebViewBase) findViewById(CommonUtil.getResourcesID("userprotocol_web", "id", context));

        confirmButton = (Button) findViewById(CommonUtil.getResourcesID("userprotocol_confirm", "id", context));

        chromeClient = new SdkWebChromeClient(context, webCallback);
        webViewClient = new SdkWebveiwClient(context, webCallback);
        webView.setWebChromeClient(chromeClient);
        webView.setWebViewClient(webViewClient);

        // DOM storage is enabled for pages that use localStorage or sessionStorage.
        webView.getSettings().setDomStorageEnabled(true);
        String ua = webView.getSettings().getUserAgentString();
        // String.replace swaps every occurrence of "Android" in the default agent, adding a marker
        // token that the loaded page sees in its user agent.
        webView.getSettings().setUserAgentString(ua.replace("Android", "Android BHWebView"));
        loadingDialog = new LoadingDialogCompat(context);
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);

        // Any url starting with "http", https included, is loaded as an address; anything else is
        // rendered as HTML markup. A null url throws here.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            webView.loadData(url, "text/html; charset=UTF-8", null);
        }


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes this viewer; no result is reported to anyone.
                dismiss();
            }
        });

    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

    }


}
