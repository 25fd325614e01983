/*
 * Handles the HTTP reply of a pay-order request and routes the user to a payment screen. The reply
 * goes through checkResponse and then parsePayResult. Any failure along the way, and a cancel
 * during parsing, ends in callback.onFail, so this class never calls onCancel itself. On success
 * the order number and ext from the reply are set on a new PayParams, and payway picks a web or a
 * native pay dialog.
 */
package com.dalralor.sdk.confuse.privacy;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dalralor.sdk.confuse.manager.SdkConfig;
import com.dalralor.sdk.confuse.play.PayParams;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;

class PayHttpCallback implements HttpCallBack {
    final SdkManager manager;
    final PayParams payParams;
    final Context context;
    final SdkResultCallback callback;

    PayHttpCallback(SdkManager sdkManager, PayParams bHPayParams, Context context, SdkResultCallback callback) {
        manager = sdkManager;
        payParams = bHPayParams;
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFail(int errorCode, String msg) {
        callback.onFail(msg);

    }

    @Override
    public void onSuccess(String result) {
        manager.loginManager.checkResponse(result, new HttpCallBack() {

            @Override
            public void onFail(int errorCode, String msg) {
                // Both branches report msg, so error code 5014 is handled the same as any other.
                if (errorCode == 5014) {
                    callback.onFail(msg);
                } else {
                    callback.onFail(msg);
                }
            }

            @Override
            public void onSuccess(String result) {
                manager.loginManager.parsePayResult(result, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                        // A fresh PayParams is filled from payParams, so the setters below act on
                        // the new object rather than on the caller's.
                        PayParams ports = new PayParams();
                        PayParams.copy(ports, payParams);
                        String no = result.getString("no");
                        String ext = result.getString("ext");
                        int payway = result.getInt("payway");
                        String host = SdkConfig.hostUrl;
                        // TextUtils.isEmpty treats null and "" alike, so the configured host stays
                        // unless the reply supplies a non-empty url.
                        if (!TextUtils.isEmpty(result.getString("url"))) {
                            host = result.getString("url");
                        }

                        ports.setOrderNo(no);
                        ports.setExt(ext);
                        Log.i("gamestudio-test", "host:" + host);
                        // A missing payway reads as 0 from the Bundle and also takes the web page
                        // branch; only the web dialog receives host.
                        if (payway == 0) {
                            //弹出webview页面
                            manager.showPayWebDialog(context, host, ports, callback);

                        } else {
                            manager.showPayDialog(context, ports, callback);
                        }
                    }

                    @Override
                    public void onFail(String errorCode) {
                        callback.onFail(errorCode);
                    }

                    @Override
                    public void onCancel(String msg) {
                        callback.onFail("cancel pay");
                    }
                });


            }

        });


    }
}
