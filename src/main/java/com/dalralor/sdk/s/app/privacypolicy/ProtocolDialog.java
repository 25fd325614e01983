/*
 * Shows a centred dialog holding a WebViewBase that loads the page given to the constructor, with
 * a single button that closes it. The value is loaded as a URL when it starts with "http";
 * otherwise it is rendered directly as HTML. Both web clients are built with the same
 * loadCallback, and all of its handlers are empty. The panel size is derived in onCreate from the
 * screen size captured in the constructor, using different proportions for landscape and portrait.
 */
package com.dalralor.sdk.s.app.privacypolicy;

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
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;

/**
 * 协议dialog
 */
public class ProtocolDialog extends Dialog {

    private Context mContext;
    /**
     * This is either an http(s) address or inline HTML; onCreate chooses loadUrl or loadData from
     * its prefix.
     */
    private String url; // 链接
    private WebViewBase mWebView;
    private Button confirmButton;//确认按钮
    private LinearLayout mContent;
    private LoadingDialog mProgressDialog;
    private SdkWebChromeClient mWebChromeClient = null; //设置webview的一些操作控制
    private SdkWebveiwClient mWebClient = null;
    private int screenWidth;
    private int screenHeight;

    /**
     * 协议dialog
     * @param context    上下文
     * @param url    　协议界面地址
     */
    public ProtocolDialog(Context context, String url) {
        super(context);
        mContext = context;
        this.url = url;
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme", "style", mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_userprotocol", "layout", mContext));
        mContent = findViewById(CommonUtil.getResourcesID("userprotocol_content", "id", mContext));
        FrameLayout.LayoutParams lp;
        if(CommonUtil.isScreenLandscape(mContext)){
            // In landscape the panel is 70% × 90% of the screen, so 1920 × 1080 gives 1344 × 972.
            lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.7), (int) (screenHeight * 0.9));
        }else{
           // In portrait the panel is 90% × 80% of the screen, so 1080 × 2340 gives 972 × 1872.
           lp = new FrameLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenHeight * 0.8));
        }
        // CENTER gravity centres the panel on both axes, so no margin is needed, unlike the bottom
        // panels in the other two dialogs.
        lp.gravity = Gravity.CENTER;
        mContent.setLayoutParams(lp);

        mWebView = findViewById(CommonUtil.getResourcesID("userprotocol_web", "id", mContext));
        confirmButton = findViewById(CommonUtil.getResourcesID("userprotocol_confirm", "id", mContext));

        // loadCallback is a field initialised during construction, so it is already set when
        // onCreate hands it to both clients.
        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebveiwClient(mContext, loadCallback);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebClient);
        // DOM storage is turned on so that pages using localStorage or sessionStorage can work.
        mWebView.getSettings().setDomStorageEnabled (true);
        String uaName =mWebView.getSettings().getUserAgentString();
        // String.replace adds the tag after every "Android" in the default user agent; if the
        // string contains no "Android", it is left unchanged.
        mWebView.getSettings().setUserAgentString(uaName.replace("Android", "Android BHWebView"));

        mProgressDialog = new LoadingDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // This checks the prefix only: "https" also matches, and any other string, including a
        // relative path, goes to loadData and is treated as HTML.
        if (url.startsWith("http")) {
            mWebView.loadUrl(url);
        } else {
            // Passing null as the encoding means the data is not treated as base64.
            mWebView.loadData(url, "text/html; charset=UTF-8", null);
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this dialog was opened from a PrivacyPolicyDialog link, that dialog was
                // never hidden and is still shown underneath after this one closes.
                dismiss();
            }
        });
    }

    /**
     * Every handler is empty, so the two web clients pass their events to code that does nothing
     * with them.
     */
    private SdkWebCallback loadCallback = new SdkWebCallback() {
        @Override
        public void loadStart(String url) {

        }

        @Override
        public void loading(int newProgress) {

        }

        @Override
        public void loadFinish() {

        }

        @Override
        public void loadError(String content) {

        }
    };


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void dismiss(){
        super.dismiss();
    }
}
