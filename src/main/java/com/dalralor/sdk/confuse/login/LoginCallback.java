/*
 * Handles the result of a login request made through LoginFlow. It reads the same three bundle
 * keys as the register auto-login. A phone login opens the sub-account list so one account can be
 * picked. Any other login is completed with the first user, the app_active token and the account
 * string held here.
 */
package com.dalralor.sdk.confuse.login;

import android.os.Bundle;

import com.dalralor.sdk.confuse.coupon.Coupon;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;

import java.util.ArrayList;

class LoginCallback implements SdkResultCallback {
    final LoginFlow flow;
    final String account;

    LoginCallback(LoginFlow flow, String account) {
        this.flow = flow;
        this.account = account;
    }

    @Override
    public void onCancel(String message) {
    }


    @Override
    public void onFail(String message) {
    }

    @Override
    public void onSuccess(Bundle b) {
        boolean isPhoneLogin = b.getBoolean("isPhoneLogin");
        ArrayList<UserInfoBean> uinfos = b.getParcelableArrayList("uinfos");
        String authToken = b.getString("app_active");
        // Same split as after registration: phone logins go to the sub-account picker, the rest
        // finish at once.
        if (isPhoneLogin) {
            Coupon.log("大号登录，跳转到小号选择界面");
            flow.page.host.showSubAccountList(uinfos);
        } else {
            // get(0) is read without a size check, so the success bundle must carry a non-empty
            // uinfos list here.
            flow.page.host.getLoginManager().completeLogin(uinfos.get(0), authToken, account, false, false, flow.page.host.getLoginListener());
        }
    }
}
