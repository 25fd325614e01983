/*
 * Finishes an account switch after SwitchCallbackWrapper's real-name check succeeds by adding
 * isAuth and authAge to the original switch bundle. It then passes that bundle to the caller's
 * callback and shows the floating view again.
 */
package com.dalralor.sdk.confuse.session;

import android.os.Bundle;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;

class SwitchAuthCallback implements ResultCallback2 {
    final SwitchCallbackWrapper wrapper;
    final Bundle result;

    SwitchAuthCallback(SwitchCallbackWrapper wrapper, Bundle result) {
        this.wrapper = wrapper;
        this.result = result;
    }

    public void onFail(String error) {
        wrapper.callback.onFail(error);
    }

    public void onSuccess(Bundle respBundle) {
        boolean isAuth = respBundle.getBoolean("isAuth");
        int authAge = respBundle.getInt("authAge");
        result.putInt("authAge", authAge);
        result.putBoolean("isAuth", isAuth);
        wrapper.callback.onSuccess(result);
        wrapper.session.showFloat(wrapper.context);
    }
}
