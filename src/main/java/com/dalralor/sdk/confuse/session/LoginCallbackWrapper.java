/*
 * Wraps the caller's login callback for UserSessionManager.userLogin. Success marks the session
 * logged in, then either runs the real-name check, with LoginAuthCallback merging its result into
 * the login bundle, or reports success and reshows the floating view at once. Cancel forwards and
 * reshows; failure only forwards.
 */
package com.dalralor.sdk.confuse.session;

import android.content.Context;
import android.os.Bundle;

import com.dalralor.sdk.confuse.auth.RealNameConfig;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.m.model.MConfigManager;

class LoginCallbackWrapper implements SdkResultCallback {
    final UserSessionManager session;
    final SdkResultCallback callback;
    final Context context;

    LoginCallbackWrapper(UserSessionManager session, SdkResultCallback callback, Context context) {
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
        UserSessionManager.loggedIn = true;
        if (RealNameConfig.isRealNameEnabled(session.appContext)) {
            boolean authRequired = RealNameConfig.isRealNameRequired(session.appContext);
            session.checkRealNameAndAdult(session.appContext, authRequired, new LoginAuthCallback(this, bundle));
        } else {
            this.callback.onSuccess(bundle);
            session.showFloat(context);
        }

        // Runs in both branches and does not depend on the real-name outcome; the MConfigManager
        // flag switches the play-time monitor's forced-offline mode.
        boolean forcedOffline = MConfigManager.getIsGameForcedOffline(session.appContext);
        if (forcedOffline) {
            session.playTimeMonitor.enableForcedOffline();
        } else {
            session.playTimeMonitor.disableForcedOffline();
        }

    }
}
