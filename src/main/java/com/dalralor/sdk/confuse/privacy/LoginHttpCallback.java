/*
 * Handles the HTTP reply of an automatic login, using the manager, callback and autoLogin flag
 * held by the parent AutoLoginCallback. A reply passes through checkResponse, then
 * parseLoginResult, then onLoginSuccess with the first returned user. A failure at any stage, or a
 * cancel during parsing, falls back to showing the login dialog on SdkManager.activity with the
 * same callback.
 */
package com.dalralor.sdk.confuse.privacy;

import android.os.Bundle;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;

import java.util.ArrayList;

class LoginHttpCallback implements HttpCallBack {
    final AutoLoginCallback parent;

    LoginHttpCallback(AutoLoginCallback autoLoginCallback) {
        parent = autoLoginCallback;
    }

    @Override
    public void onFail(int errorCode, String msg) {
        // The transport failure is not reported to the callback directly; the manual login dialog
        // takes over.
        parent.manager.showLoginDialog(SdkManager.activity, parent.callback);
    }

    @Override
    public void onSuccess(String result) {
        //用户登录返回
        parent.manager.loginManager.checkResponse(result, new HttpCallBack() {

            @Override
            public void onFail(int errorCode, String msg) {
                parent.manager.showLoginDialog(SdkManager.activity, parent.callback);
            }

            @Override
            public void onSuccess(String result) {
                parent.manager.loginManager.parseLoginResult(result, "", parent.autoLogin, true, new SdkResultCallback() {
                    @Override
                    public void onSuccess(Bundle result_login) {
                        // Assumes parseLoginResult put a non-empty "uinfos" list in the Bundle; a
                        // missing key or an empty list throws on get(0).
                        ArrayList<UserInfoBean> uinfos = result_login.getParcelableArrayList("uinfos");
                        String appActive = result_login.getString("app_active");
                        parent.manager.loginManager.onLoginSuccess(uinfos.get(0), appActive, "", parent.autoLogin, true, parent.callback);
                    }

                    @Override
                    public void onFail(String errorCode) {
                        parent.manager.showLoginDialog(SdkManager.activity, parent.callback);
                    }

                    @Override
                    public void onCancel(String msg) {
                        parent.manager.showLoginDialog(SdkManager.activity, parent.callback);
                    }
                });


            }

        });

    }


}
