/*
 * On click, runs the action first and then asks the dialog to download url, so whatever the action
 * does happens before the download starts.
 */
package com.dalralor.sdk.m.views;

import android.view.View;

import com.dalralor.sdk.confuse.action.Action2;

class UpdateClickListener implements View.OnClickListener {
    final String url;
    final UpdateDialog2 dialog;
    final Action2 action;

    UpdateClickListener(UpdateDialog2 dialog, Action2 action, String url) {
        this.dialog = dialog;
        this.action = action;
        this.url = url;
    }

    @Override
    public void onClick(View view) {
        action.run();
        dialog.startDownload(url);
    }
}
