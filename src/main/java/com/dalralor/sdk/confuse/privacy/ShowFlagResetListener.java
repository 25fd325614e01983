/*
 * Dismiss listener that clears the static SdkManager.payDialogShowing flag; the manager passed to
 * the constructor is ignored.
 */
package com.dalralor.sdk.confuse.privacy;

import android.content.DialogInterface;

class ShowFlagResetListener implements DialogInterface.OnDismissListener {
    ShowFlagResetListener(SdkManager sdkManager) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkManager.payDialogShowing = false;
    }
}
