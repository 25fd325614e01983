/*
 * Wraps the caller's switch callback for UserSessionManager.userSwitch. It follows the same path
 * as the login wrapper, with SwitchAuthCallback finishing the real-name case, but leaves
 * forced-offline mode alone. Cancel forwards and reshows the floating view; failure only forwards.
 */
package com.dalralor.sdk.confuse.session;

import android.content.Context;
import android.os.Bundle;

import com.dalralor.sdk.confuse.auth.RealNameConfig;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;

class SwitchCallbackWrapper implements SdkResultCallback {
    final UserSessionManager session;
    final SdkResultCallback callback;
    final Context context;

    SwitchCallbackWrapper(UserSessionManager session, SdkResultCallback callback, Context context) {
        this.session = session;
        this.callback = callback;
        this.context = context;
    }

    public void onCancel(String message) {
        callback.onCancel(message);
        session.showFloat(context);
    }

    public void onFail(String message) {
        callback.onFail(message);
    }

    public void onSuccess(Bundle bundle) {
        // Set before any real-name check starts, so hideFloat takes effect from here on.
        UserSessionManager.loggedIn = true;
        if (RealNameConfig.isRealNameEnabled(session.appContext)) {
            boolean authRequired = RealNameConfig.isRealNameRequired(session.appContext);
            session.checkRealNameAndAdult(session.appContext, authRequired, new SwitchAuthCallback(this, bundle));
        } else {
            callback.onSuccess(bundle);
            session.showFloat(context);
        }

    }
}
