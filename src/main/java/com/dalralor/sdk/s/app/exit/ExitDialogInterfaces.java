/*
 * Bridges JavaScript running in a web dialog to the SDK's result callback for the exit flow. The
 * constructor attaches to the dialog's WebView and resolves the cancel tip text once. enExit
 * reports success with an empty Bundle, and enClose reports cancel with that text and then
 * dismisses the dialog.
 */
package com.dalralor.sdk.s.app.exit;

import android.content.Context;
import android.os.Bundle;
import android.webkit.JavascriptInterface;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;

public class ExitDialogInterfaces extends SdkWebJsInterface{

    private Context mContext;
    private SdkResultCallback mCallback;
    private SdkWebDialog mWebDialog;
    private final String tips;

    public ExitDialogInterfaces(Context context,SdkWebDialog webDialog, SdkResultCallback callback) {
        super();
        setWebview(webDialog.getWebview());
        this.mCallback = callback;
        this.mWebDialog = webDialog;
        this.mContext = context;
        this.tips = CommonUtil.getStringByName("aiyoures_exit_tips_cancel",context);
    }

    @JavascriptInterface
    public void enExit(){
        Bundle bundle = new Bundle();
        mCallback.onSuccess(bundle);
    }

    @Override
    @JavascriptInterface
    public void enClose() {
        super.enClose();
        mCallback.onCancel(tips);
        // enExit leaves the dialog open; only enClose dismisses it, and only while it is still
        // showing.
        if (mWebDialog != null && mWebDialog.isShowing()) {
            mWebDialog.dismiss();
        }
    }
}
