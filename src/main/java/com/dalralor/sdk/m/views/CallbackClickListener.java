/*
 * Runs the stored action on every click; the UpdateDialog2 argument is accepted but not stored.
 */
package com.dalralor.sdk.m.views;

import android.view.View;

import com.dalralor.sdk.confuse.action.Action2;

class CallbackClickListener implements View.OnClickListener {
    final Action2 action;

    CallbackClickListener(UpdateDialog2 dialog, Action2 action) {
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        action.run();
    }
}
