/*
 * Shows a web page, whose address comes from the launching intent's "url" extra, inside a centered
 * panel sized from the screen, and keeps the WebView invisible until a page finishes loading.
 * onCreate builds the views and posts a message to showWebHandler, which loads currentUrl or, when
 * the URL is empty or there is no network, shows a toast and has closeHandler finish the activity
 * one second later. The nested web client arms a timeout runnable at each page start and cancels
 * it on finish or error. On timeout it asks showWebHandler to reload, using per-URL counts kept
 * through WebviewUtils, until RETRY_LOAD_COUNTS is reached; then showErrorWebHandler closes the
 * activity. A loading dialog appears at page start, shows the percent reported through
 * webLoadCallback, and hides on page finish.
 */
package com.dalralor.sdk.m.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;
import com.dalralor.sdk.framework.web.webview.WebviewHandler;
import com.dalralor.sdk.framework.web.webview.WebviewUtils;
import com.dalralor.sdk.m.utils.MLogUtil;

public class SdkCustomerServiceActivity extends Activity {

    private Context mContext;
    private LoadingDialog waitDialog;
    private WebViewBase webView;
    private SdkWebChromeClient sdkWebChromeClient;
    private RelativeLayout aiyoures_customer_rl;
    private String currentUrl;
    private Runnable runnable;
    /**
     * Milliseconds used both as the delay of the timeout runnable and as the window
     * WebviewUtils.isLoadOneTime checks in onPageFinished.
     */
    private long LOAD_TIMEOUT = 5000;
    /**
     * A timeout reloads only while the stored count for the URL is below this value, so counts 0,
     * 1 and 2 retry and 3 gives up.
     */
    private final int RETRY_LOAD_COUNTS = 3;
    private int screenWidth;
    private int screenheight;
    /**
     * When true, the WebView background is cleared to transparent after each loadUrl in
     * showWebHandler.
     */
    private boolean isTransparent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        this.setFinishOnTouchOutside(false);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenheight = metrics.heightPixels;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        currentUrl = bundle.getString("url");
        System.out.println("Web页加载url:" + currentUrl);
        // Returning before setContentView leaves webView and aiyoures_customer_rl null; this path
        // stays valid because showWebHandler checks currentUrl before touching webView, and
        // onDestroy skips the view cleanup when webView is null.
        if (TextUtils.isEmpty(currentUrl)) {
            showWebHandler.sendEmptyMessage(0);
            return;
        }
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_customer", "layout", mContext));

        FrameLayout.LayoutParams params = null;
        // Landscape example: a 1920-pixel-wide screen gives 1248 pixels wide (0.65 of the width)
        // and 748 high (0.6 of that); portrait on 1080x1920 gives 972 wide and 1248 high.
        if(CommonUtil.isScreenLandscape(mContext)) {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.65), (int) (screenWidth * 0.65 * 0.6));
        } else {
            params = new FrameLayout.LayoutParams((int) (screenWidth * 0.90), (int) (screenheight * 0.65));
        }
        params.gravity = Gravity.CENTER;
        LinearLayout linearLayout = (LinearLayout) this.findViewById(CommonUtil.getResourcesID("aiyoures_customer_content", "id", mContext));
        linearLayout.setLayoutParams(params);

        ImageView aiyoures_customer_title = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_customer_title", "id", mContext));
        ImageView aiyoures_customer_close = (ImageView) findViewById(CommonUtil.getResourcesID("aiyoures_customer_close", "id", mContext));
        aiyoures_customer_rl = (RelativeLayout) findViewById(CommonUtil.getResourcesID("aiyoures_customer_rl", "id", mContext));
        webView = new WebViewBase(mContext);

        // 设置参数
        RelativeLayout.LayoutParams relatParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(relatParams);
        // 添加到布局中
        aiyoures_customer_rl.addView(webView);
        aiyoures_customer_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        webView.setEnableHardwareAccelerated(false);

        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        sdkWebChromeClient = new SdkWebChromeClient(mContext, webLoadCallback);
        webView.setDownloadListener(new MyWebViewDownLoadListener());

        webView.setWebViewClient(new myWebViewClient(mContext));

        webView.setWebChromeClient(sdkWebChromeClient);
        String ua = webView.getSettings().getUserAgentString();
        // Every "Android" in the default agent string becomes "Android BHWebView", letting the
        // page recognise this container.
        webView.getSettings().setUserAgentString(ua.replace("Android", "Android BHWebView"));

        // Pages call enRefresh and enClose through the name "bhWebUtils".
        webView.addJavascriptInterface(new JsObj(mContext), "bhWebUtils");
        // The first load is posted 100 ms later through showWebHandler rather than started here,
        // so it takes the same path as refreshes and retries.
        showWebHandler.sendEmptyMessageDelayed(0, 100);
        // 仅仅加载完成才显示
        webView.setVisibility(View.INVISIBLE);

    }

    /**
     * The dialog is created once and reused; later calls only show it again if it is hidden.
     */
    private void showWaitDialog(Context context) {
        if (context == null) {
            return;
        }
        if (waitDialog == null) {
            waitDialog = new LoadingDialog(context);
            waitDialog.setCanceledOnTouchOutside(false);
        }
        if (waitDialog != null && (!waitDialog.isShowing())) {
            waitDialog.show();
        }
    }

    @Override
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    private void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    private void updateWaitDialog(String str) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.setLoadingMessage(str);
        }
    }

    /**
     * Clearing the field after removal makes repeated calls harmless, which matters because page
     * finish, errors and onDestroy all call it.
     */
    private void removeTimeoutCheckingRunnable() {
        if (this.runnable != null) {
            WebviewHandler.removeCallbacks(this.runnable);
            this.runnable = null;
        }
    }

    @Override
    protected void onDestroy() {
        sendLog("myWeb被销毁，先关闭加载进度框");
        hideWaitDialog();
        removeTimeoutCheckingRunnable();
        showWebHandler.removeCallbacksAndMessages(null);
        if (webView != null) {
            aiyoures_customer_rl.removeView(webView);
            webView.destroy();
        }
        WebviewUtils.clearWebviewPrefs(mContext);
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // sdkWebChromeClient is null when onCreate returned early on an empty URL, so results are
        // forwarded only when it exists.
        if(sdkWebChromeClient != null) {
            // in activity result
            sdkWebChromeClient.onActivityResult(requestCode, resultCode, intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if(sdkWebChromeClient!=null){
            // in activity result above l
            sdkWebChromeClient.onActivityResultAboveL(requestCode,resultCode,intent);
            onActivityResult(requestCode,resultCode,intent);
        }
    }

    /**
     * 下载监听
     */
    private class ContextDownloadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            CommonUtil.toUri(mContext, url);
        }

    }




    public class myWebViewClient extends SdkWebveiwClient{

        public myWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onPageStarted(final WebView webView, final String url, Bitmap paramBitmap) {

            sendLog("myWeb onPageStarted");
            super.onPageStarted(webView, url, paramBitmap);

            currentUrl=url;

            // Any runnable from an earlier start is cancelled first, so at most one timeout is
            // pending at a time.
            removeTimeoutCheckingRunnable();
            runnable=new Runnable() {

                @Override
                public void run() {
                    sendLog("myWeb timeout..");
                    // Routing the timeout through onReceivedError with ERROR_TIMEOUT sends it into
                    // the retry branch below.
                    onReceivedError(webView, WebViewClient.ERROR_TIMEOUT,"网络超时，请稍后再试.", url);
                }
            };
            WebviewHandler.postDelayed(runnable, LOAD_TIMEOUT);
            // The stored start time is what isLoadOneTime compares against LOAD_TIMEOUT when the
            // page finishes.
            WebviewUtils.setUrlLoadTime(mContext, url, System.currentTimeMillis());
            showWaitDialog(mContext);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            sendLog("myWeb onPageFinished");
            super.onPageFinished(webView, url);
            removeTimeoutCheckingRunnable();
            // A load that finished within the window resets the URL's count to 1, so a later run
            // of timeouts gets two more reloads (1 to 2, 2 to 3) before the count of 3 sends it to
            // the error handler.
            if (WebviewUtils.isLoadOneTime(mContext, url, LOAD_TIMEOUT)) {
                sendLog("当前页面:超时前加载完成");
                WebviewUtils.setUrlLoadCount(mContext, url, 1);
            } else {
                sendLog("当前页面:超时后加载完成");
            }
            hideWaitDialog();
            SdkCustomerServiceActivity.this.webView.setVisibility(android.view.View.VISIBLE);
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String faildUrl) {

            sendLog("myWeb onReceivedError");
            removeTimeoutCheckingRunnable();

            if(WebViewClient.ERROR_TIMEOUT==errorCode){
                int count = WebviewUtils.getUrlLoadCount(mContext, faildUrl);
                if (count < RETRY_LOAD_COUNTS) {
                    sendLog("超时处理，准备加载第" + (count + 1) + "次");
                    WebviewUtils.setUrlLoadCount(mContext, faildUrl, count+1);
                    showWebHandler.sendEmptyMessageDelayed(1, 500);
                }else{
                    showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
                }
            }else{
                showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
            }
        }

        @TargetApi(Build.VERSION_CODES.FROYO) @Override
        public void onReceivedSslError(WebView paramWebView,SslErrorHandler paramSslErrorHandler, SslError paramSslError){
            sendLog("myWeb onReceivedSslError");
            // The load is cancelled for every SSL error rather than allowed to proceed.
            paramSslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }

    /**
     * dispatchMessage is overridden instead of handleMessage, so this logic runs for every message
     * whatever its what value; both 0 (first load, refresh) and 1 (retry) load currentUrl.
     */
    Handler showWebHandler=new Handler(){

        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

            if(TextUtils.isEmpty(currentUrl)){
                Toast.makeText(mContext, "网页已消失，即将关闭..", Toast.LENGTH_SHORT).show();
                closeHandler.sendEmptyMessageDelayed(0, 1000);
            }else{
                // With no connection the activity shows a toast and closes after one second
                // instead of loading.
                if(CommonUtil.isNetConnected(mContext)){

                    webView.loadUrl(currentUrl);
                    if(isTransparent){
                        webView.setBackgroundColor(0);
                    }
                }else{
                    Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
                    closeHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }

        }

    };

    /**
     * Any message finishes the activity; delayed sends give the preceding toast time to appear.
     */
    Handler closeHandler=new Handler(){

        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            finish();
        }

    };


    Handler showErrorWebHandler=new Handler(){

        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            // Every error path shows the same no-network text before closing, including
            // non-network errors and exhausted retries.
            Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
            closeHandler.sendEmptyMessageDelayed(0, 1000);

        }

    };


    /**
     * 下载监听
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype, long contentLength) {
            // Download links are not fetched by the WebView; the URL is passed to CommonUtil.toUri
            // instead.
            CommonUtil.toUri(mContext, url);
        }

    }

    class WapCallbackInterface extends SdkWebJsInterface {
        public WapCallbackInterface(Context context) {
            super((Activity) context, webView);
        }


        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        @Override
        public void enClose() {
            super.enClose();
            sendLog("wap 调用enClose");
            closeHandler.sendEmptyMessage(0);
        }

        /**
         * 刷新弹窗
         */
        @JavascriptInterface
        @Override
        public void enRefresh() {
            sendLog("wap 调用enRefresh");
            showWebHandler.sendEmptyMessageDelayed(0, 200);
        }
    }

    /**
     * Instances of this class are the object registered as "bhWebUtils" in onCreate.
     */
    class JsObj extends SdkWebJsInterface {
        public JsObj(Context context) {
            super((Activity) context, webView);
        }

        /**
         * 刷新弹窗
         */
        @JavascriptInterface
        @Override
        public void enRefresh() {
            sendLog("wap 调用enRefresh");
            // JavaScript interface methods run off the main thread, so the reload is posted to
            // showWebHandler, which was created on the main thread, and runs 200 ms later.
            showWebHandler.sendEmptyMessageDelayed(0, 200);
        }


        /**
         * 关闭弹窗
         */
        @JavascriptInterface
        @Override
        public void enClose() {
            super.enClose();
            sendLog("wap 调用enClose");
            // Closing also goes through a handler so finish runs on the main thread after the base
            // class's own enClose.
            closeHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Only loading has a body; the start, finish and error callbacks do nothing, because page
     * start, finish and errors are handled by myWebViewClient.
     */
    SdkWebCallback webLoadCallback=new SdkWebCallback() {

        @Override
        public void loading(int percent) {
            String loadingText=CommonUtil.getStringByName("aiyoures_loading",mContext);
            // The text is the "aiyoures_loading" string plus the percent, for example that string
            // followed by "45%"; it changes only while the dialog is showing.
            updateWaitDialog(loadingText+percent+"%");
        }

        @Override
        public void loadStart(String url) {

        }

        @Override
        public void loadFinish() {

        }

        @Override
        public void loadError(String erroMessage) {

        }
    };
    /**
     * Every message is logged at info level with this activity's simple class name as the tag.
     */
    private void sendLog(String str){
        MLogUtil.i(SdkCustomerServiceActivity.class.getSimpleName(), str);
    }
}
