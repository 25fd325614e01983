/*
 * HTTP callback that parses name-auth info from the response, copies its "sdk_tip" value into the
 * manager's tipState and removes the floating ball; parse and request failures are ignored.
 */
package com.dalralor.sdk.s.app.floatball;

import android.os.Bundle;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;

class HintTipCallback implements HttpCallBack {
    final HintDialogListener listener;

    HintTipCallback(HintDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess(String response) {
        // Reaches the manager through the dialog listener's field, so it acts on whichever manager
        // that listener was built with.
        listener.manager.responseParser.parseNameAuthInfo(response, new ResultCallback2() {
            @Override
            public void onSuccess(Bundle bundle) {
                listener.manager.tipState = bundle.getInt("sdk_tip");
                listener.manager.removeFloatView();
            }

            @Override
            public void onFail(String desc) {

            }
        });
    }

    @Override
    public void onFail(int errorCode, String desc) {

    }
}
