/*
 * Finishes the automatic login that follows a successful registration. RegisterResultHandler hands
 * it to the login manager together with the password that was entered. On success it reads
 * isPhoneLogin, the user list uinfos and the token app_active from the result bundle. It then
 * either opens the sub-account list or completes the login with the first user.
 */
package com.dalralor.sdk.confuse.login;

import android.os.Bundle;

import com.dalralor.sdk.confuse.util.AppLogger;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;

import java.util.ArrayList;

class AutoLoginCallback implements SdkResultCallback {
    /**
     * Handler that created this callback; through its page field it reaches the navigator whose
     * login manager and login listener are used below.
     */
    final RegisterResultHandler handler;
    final String password;

    AutoLoginCallback(RegisterResultHandler handler, String password) {
        this.handler = handler;
        this.password = password;
    }

    @Override
    public void onSuccess(Bundle bundle) {
        boolean isPhoneLogin = bundle.getBoolean("isPhoneLogin");
        ArrayList<UserInfoBean> uinfos
                = bundle.getParcelableArrayList("uinfos");
        String authToken = bundle.getString("app_active");
        // A phone login can own several sub-accounts, so the list goes to the picker instead of
        // logging one in directly.
        if (isPhoneLogin) {
            AppLogger.info( "大号登录，跳转到小号选择界面");
            handler.page.host.showSubAccountList(uinfos);
        } else {
            // Only the first entry of uinfos is used, and get(0) is called without a check, so the
            // list must hold at least one user on this path.
            handler.page.host.getLoginManager().completeLogin(uinfos.get(0),
                    authToken, password, false, false, handler.page.host.getLoginListener());
        }
    }

    @Override
    public void onCancel(String message) {
    }

    @Override
    public void onFail(String message) {

    }
}
