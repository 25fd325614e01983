/*
 * Shows a payment web page inside a dialog and turns the page's JavaScript notifications into a
 * result for an SDK callback. onCreate inflates the layout, picks the top or right toolbar by
 * screen orientation, wires the chrome and view clients to loadCallback, registers PayJsInterface
 * as bhWebUtils and loads the URL, and each finished load calls show on the dialog. JS
 * notifications and the confirmed exit prompt both go through playwwwDismiss, which posts a state
 * code to payResultHandler. The handler stops loading, dismisses the dialog, and maps 1, 0 and 2
 * to the success, fail and cancel callbacks, or to a toast when no callback is set.
 */
package com.dalralor.sdk.framework.play;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.SdkWebCallback;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;

import java.util.List;

public class PlayWebDialog extends Dialog {

    /**
     * Built in onCreate together with mWebClient; both report page progress to loadCallback.
     */
    private SdkWebChromeClient mWebChromeClient = null;

    /**
     * 充值回调接口
     */
    public static SdkResultCallback sdkPayCallBack = null;

    /**
     * 充值actvity
     */
    private Context mContext = null;

    /**
     * 支付页面
     */
    private WebViewBase mWebView = null;
    private SdkWebveiwClient mWebClient  = null;

    /**
     * Loading弹框
     */
    private LoadingDialog mProgressDialog;

    private PlayInfoBean PlayInfoBean;

    /**
     * Set once in the constructor and reused by the refresh button, so refresh reloads the
     * starting URL rather than the page the user navigated to.
     */
    private String currentUrl = "";

    /**
     * Stays 0 unless the page calls paySuccess(int) or payFail(int); the value is sent as a string
     * in the success bundle.
     */
    private int payType = 0;

    /**
     * Starts false, so the first help click shows the refresh and close buttons.
     */
    private boolean isMenuShow = false;

    /**
     * Only one of tab and tabRight is visible, chosen once in onCreate; both sets of buttons are
     * still wired and toggled.
     */
    private LinearLayout tab;
    private LinearLayout tabRight;
    private ImageView playwww_help;
    private ImageView playwww_refresh;
    private ImageView playwww_close;
    private ImageView playwww_help_right;
    private ImageView playwww_refresh_right;
    private ImageView playwww_close_right;

    /**
     * The context must be an Activity, because PayJsInterface casts it; callbackSuccess reads
     * every order field from playinfoBean, so it must be non-null whenever a callback is given.
     */
    public PlayWebDialog(Context context, String url, SdkResultCallback payListener, PlayInfoBean
            playinfoBean) {
        super(context);
        mContext = context;
        currentUrl = url;
        sdkPayCallBack = payListener;
        PlayInfoBean = playinfoBean;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style",
                mContext));
        setContentView(CommonUtil.getResourcesID("aiyoures_dialog_play", "layout", mContext));
        mWebView = (WebViewBase) findViewById(CommonUtil.getResourcesID("content", "id",
                mContext));

        tab = (LinearLayout) findViewById(CommonUtil.getResourcesID("tab", "id",
                mContext));

        playwww_help = (ImageView) findViewById(CommonUtil.getResourcesID("playwww_help", "id",
                mContext));

        playwww_refresh = (ImageView) findViewById(CommonUtil.getResourcesID("playwww_refresh", "id",
                mContext));

        playwww_close = (ImageView) findViewById(CommonUtil.getResourcesID("playwww_close", "id",
                mContext));

        playwww_help.setOnClickListener(new PayBtnHelpClickListener());
        playwww_refresh.setOnClickListener(new PayBtnRefreshClickListener());
        playwww_close.setOnClickListener(new PayBtnCloseClickListener());


        tabRight = (LinearLayout) findViewById(CommonUtil.getResourcesID("tabRight", "id",
                mContext));

        playwww_help_right = (ImageView) findViewById(CommonUtil.getResourcesID("playwww_help_right", "id",
                mContext));

        playwww_refresh_right = (ImageView) findViewById(CommonUtil.getResourcesID("playwww_refresh_right", "id",
                mContext));

        playwww_close_right = (ImageView) findViewById(CommonUtil.getResourcesID("playwww_close_right", "id",
                mContext));

        playwww_help_right.setOnClickListener(new PayBtnHelpClickListener());
        playwww_refresh_right.setOnClickListener(new PayBtnRefreshClickListener());
        playwww_close_right.setOnClickListener(new PayBtnCloseClickListener());

        // 横屏显示右侧工具栏，竖屏显示顶部工具栏
        if (CommonUtil.isScreenLandscape(mContext)) {
            tab.setVisibility(View.GONE);
            tabRight.setVisibility(View.VISIBLE);
        } else {
            tab.setVisibility(View.VISIBLE);
            tabRight.setVisibility(View.GONE);
        }

        mWebChromeClient = new SdkWebChromeClient(mContext, loadCallback);
        mWebClient = new SdkWebveiwClient(mContext, loadCallback);

        //设置 WebChromeClient 对象
        mWebView.setWebChromeClient(mWebChromeClient);
        //设置 WebViewClient 对象
        mWebView.setWebViewClient(mWebClient);

        //注册JS接口 bhWebUtils
        mWebView.addJavascriptInterface(new PayJsInterface(mContext), "bhWebUtils");
        //启用DOM存储
        mWebView.getSettings().setDomStorageEnabled(true);

        String uaName = mWebView.getSettings().getUserAgentString();
        // Replaces every occurrence of "Android" in the default user agent, so "Linux; Android 10"
        // becomes "Linux; Android BHWebView 10"; a user agent without "Android" is left unchanged.
        mWebView.getSettings().setUserAgentString(uaName.replace("Android", "Android BHWebView"));

        // Cancelable by the back key but not by taps outside; showLoading rebuilds it with default
        // settings if this field is ever null.
        mProgressDialog = new LoadingDialog(mContext);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Loading starts before the dialog is visible; loadFinish calls show once the page is
        // ready.
        mWebView.loadUrl(currentUrl);

        mWebView.setBackgroundColor(0); // 设置背景色透明

    }

    /**
     * Adds dismissal on top of the base notifications: each method records its outcome and passes
     * a state code (1 success, 0 fail, 2 cancel, 3 jump) to playwwwDismiss.
     */
    public class PayJsInterface extends SdkWebJsInterface {

        public PayJsInterface(Context mContext) {
            // Reads the outer mWebView, so the interface must be built after onCreate has found
            // the web view, as it is here.
            super((Activity) mContext,mWebView);
        }

        /**
         * 充值取消通知
         */
        @Override
        @JavascriptInterface
        public void payClose() {
            super.payClose();
            playwwwDismiss(2);
        }

        /**
         * 充值成功通知
         */
        @Override
        @JavascriptInterface
        public void paySuccess() {
            super.paySuccess();
            playwwwDismiss(1);
        }
        @JavascriptInterface
        public void paySuccess(int type) {
            System.out.println("支付页面充值【成功】调用:" + type);
            payType=type;
            playwwwDismiss(1);
        }

        /**
         * 充值失败通知
         */
        @Override
        @JavascriptInterface
        public void payFail() {
            super.payFail();
            playwwwDismiss(0);
        }
        @JavascriptInterface
        public void payFail(int type) {
            System.out.println("支付页面充值[失败]调用:" + type);
            payType=type;
            playwwwDismiss(0);
        }

        @Override
        public void payDismiss(int code) {
            super.payDismiss(code);
            playwwwDismiss(code);
        }

        @Override
        @JavascriptInterface
        public void enClose() {
            super.enClose();
            playwwwDismiss(3);
        }
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 隐藏Loading框，关闭充值界面
     *
     * @param state
     */
    public void playwwwDismiss(int state) {
        payResultHandler.sendEmptyMessage(state);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press counts, since key repeats have a repeat count above 0; returning
        // true consumes the key, so back never closes the dialog without the prompt.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitPayTipDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关闭充值窗口
     */
    class PayBtnCloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            showExitPayTipDialog();
        }
    }

    /**
     * 刷新
     */
    class PayBtnRefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Stops the current load first so the old page's callbacks do not mix with the new
            // load.
            if (mWebView != null) {
                mWebView.stopLoading();
                mWebView.loadUrl(currentUrl);

            }
        }
    }

    /**
     * 帮助
     */
    class PayBtnHelpClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // One click toggles the refresh and close buttons in both toolbars at once, whichever
            // toolbar is showing.
            if (isMenuShow) {
                isMenuShow = false;
                playwww_refresh.setVisibility(View.GONE);
                playwww_close.setVisibility(View.GONE);
                playwww_refresh_right.setVisibility(View.GONE);
                playwww_close_right.setVisibility(View.GONE);
            } else {
                isMenuShow = true;
                playwww_refresh.setVisibility(View.VISIBLE);
                playwww_close.setVisibility(View.VISIBLE);
                playwww_refresh_right.setVisibility(View.VISIBLE);
                playwww_close_right.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 充值结果回调handler
     */
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Loading is stopped before dismissing so the web view sends no further load callbacks
            // once the result has been reported.
            try {
                if (mWebView != null) {
                    mWebView.stopLoading();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isShowing()) {
                PlayWebDialog.this.dismiss();
            }
            switch (msg.what) {
                case 1:
                    callbackSuccess();
                    break;
                case 0:
                    callbackFail(CommonUtil.getStringByName("aiyoures_pay_state_fail", mContext));
                    break;
                case 2:
                    callbackCancel(CommonUtil.getStringByName("aiyoures_pay_state_cancel",
                            mContext));
                    break;
                // Reports nothing to the callback; it only logs, then falls through to default.
                case 3:
                    printLog("支付跳转");
                default:
                    break;
            }
        }
    };

    /** 充值界面加载回调 **/
    private SdkWebCallback loadCallback = new SdkWebCallback() {
        @Override
        public void loadStart(String url) {
            showLoading();
        }

        @Override
        public void loading(int progress) {
            // Has no effect unless the loading dialog is already showing, for example "42" becomes
            // " 42 %".
            setLoadingMsg(" " + progress + " %");
        }

        @Override
        public void loadFinish() {
            try {
                // Called for every finished load, so the dialog is shown after the first page and
                // show is called again for each later page.
                PlayWebDialog.this.show();
                closeLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void loadError(String msg) {
            // The failure is reported before dismissing, and the toast sits in finally so it still
            // appears if dismiss throws.
            if (sdkPayCallBack != null) {
                sdkPayCallBack.onFail(msg);
            }
            try {
                PlayWebDialog.this.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                showToast(msg);
            }
        }
    };


    /** 显示关闭支付提示框 **/
    private void showExitPayTipDialog() {
        String tips = "";
        tips = CommonUtil.getStringByName("aiyoures_tips_exit_pay", mContext);

        final MaterialDialog mMaterialDialog = new MaterialDialog(mContext);
        // The positive button, labeled cancel, only closes the prompt; the negative button,
        // labeled confirm, closes it and ends payment with state 2, which the handler reports as a
        // cancel.
        mMaterialDialog.setMessage(tips).setPositiveButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
            }
        }).setNegativeButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
                playwwwDismiss(2);
            }
        });
        // Outside taps are ignored, so the prompt ends only through one of its two buttons.
        mMaterialDialog.setCanceledOnTouchOutside(false);
        mMaterialDialog.show();
    }

    private void showLoading() {
        if (mProgressDialog == null) {
            mProgressDialog = new LoadingDialog(mContext);
        }
        mProgressDialog.show();
    }

    private void closeLoading() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setLoadingMsg(String message) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setLoadingMessage(message);
        }

    }

    /** 调用充值成功回调接口 **/
    private void callbackSuccess() {
        // The bundle's values are strings, including payType and the fixed state "success"; with
        // no callback the user only sees a success toast.
        if (sdkPayCallBack != null) {
            Bundle bundle = new Bundle();
            bundle.putString("money", PlayInfoBean.getMoney()); // 金额
            bundle.putString("order_no_m", PlayInfoBean.getOrder_no_m());
            bundle.putString("order_name", PlayInfoBean.getOrder_name()); // 订单名
            bundle.putString("role_id", PlayInfoBean.getRole_id());
            bundle.putString("role_name", PlayInfoBean.getRole_name());
            bundle.putString("role_level", PlayInfoBean.getRole_level());
            bundle.putString("server_id", PlayInfoBean.getServer_id());
            bundle.putString("server_name", PlayInfoBean.getServer_name());
            bundle.putString("payType", payType+"");
            bundle.putString("state", "success");
            sdkPayCallBack.onSuccess(bundle);
        } else {

            showToast(CommonUtil.getStringByName("aiyoures_pay_state_success", mContext));
        }
    }

    /** 调用充值失败回调接口 **/
    private void callbackFail(String msg) {
        if (sdkPayCallBack != null) {
            sdkPayCallBack.onFail(msg);
        } else {
            showToast(msg);
        }
    }

    /** 调用充值取消回调接口 **/
    private void callbackCancel(String msg) {
        if (sdkPayCallBack != null) {
            sdkPayCallBack.onCancel(msg);
        } else {
            showToast(msg);
        }
    }

    private void showToast(String msg) {
        ViewUtil.showToast(mContext, msg);
    }

    private void printLog(String msg) {
        LogUtil.w("playwww--->" + msg);
    }

    /**
     * 检查是否有第三方支付应用
     *
     * @param context
     * @param intent
     * @return
     */
    public static boolean checkApkExist(Context context, Intent intent) {
        // Flags of 0 query all activities that can handle the intent; the result is true when at
        // least one matches, for example a payment app that accepts the intent.
        List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return list.size() > 0;
    }
}
