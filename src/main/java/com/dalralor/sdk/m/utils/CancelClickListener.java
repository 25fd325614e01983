/*
 * Click handler that runs a supplied action and then, when a callback was given, reports failure
 * to it.
 */
package com.dalralor.sdk.m.utils;

import android.view.View;

import com.dalralor.sdk.confuse.action.Action2;
import com.dalralor.sdk.framework.interfaces.ResultCallback;

class CancelClickListener implements View.OnClickListener {
    final Action2 action;
    final ResultCallback callback;

    CancelClickListener(Action2 action, ResultCallback callback) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        // The action runs first and must be non-null, while the callback may be null.
        action.run();
        if (callback != null) callback.onFail("");
    }
}
