/*
 * Passes an auth check's outcome unchanged to the callback reached through inner.outer: failures
 * forward the error text, successes forward the same bundle, and the floating view is not touched.
 */
package com.dalralor.sdk.confuse.session;

import android.os.Bundle;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;

class ForwardingResultCallback implements ResultCallback2 {
    final AuthInnerCallback inner;

    ForwardingResultCallback(AuthInnerCallback inner) {
        this.inner = inner;
    }

    public void onFail(String error) {
        inner.outer.callback.onFail(error);
    }

    public void onSuccess(Bundle bundle) {
        inner.outer.callback.onSuccess(bundle);
    }
}
