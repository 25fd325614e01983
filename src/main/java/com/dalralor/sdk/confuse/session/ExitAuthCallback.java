/*
 * Completes an auth check for a pending result by copying isAuth and authAge from the check's
 * response into the bundle given at construction. It then hands that bundle to the wrapper's
 * callback and shows the floating view again. Failure forwards only the error.
 */
package com.dalralor.sdk.confuse.session;

import android.os.Bundle;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;

class ExitAuthCallback implements ResultCallback2 {
    final LogoutCallbackWrapper wrapper;
    final Bundle result;

    ExitAuthCallback(LogoutCallbackWrapper wrapper, Bundle result) {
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
