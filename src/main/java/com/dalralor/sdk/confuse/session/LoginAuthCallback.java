/*
 * Finishes a login after LoginCallbackWrapper's real-name check succeeds: isAuth and authAge from
 * the check are added to the original login bundle, that bundle goes to the caller's callback, and
 * the floating view is shown again.
 */
package com.dalralor.sdk.confuse.session;

import android.os.Bundle;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;

class LoginAuthCallback implements ResultCallback2 {
    final LoginCallbackWrapper wrapper;
    final Bundle result;

    LoginAuthCallback(LoginCallbackWrapper wrapper, Bundle result) {
        this.wrapper = wrapper;
        this.result = result;
    }


    @Override
    public void onFail(String error) {
        this.wrapper.callback.onFail(error);
    }

    @Override
    public void onSuccess(Bundle respBundle) {
        boolean isAuth = respBundle.getBoolean("isAuth");
        int authAge = respBundle.getInt("authAge");
        this.result.putInt("authAge",authAge);
        this.result.putBoolean("isAuth",isAuth);
        this.wrapper.callback.onSuccess(this.result);
        wrapper.session.showFloat(this.wrapper.context);
    }
}
