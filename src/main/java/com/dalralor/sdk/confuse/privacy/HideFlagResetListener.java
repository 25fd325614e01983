/*
 * Dismiss listener that clears the static SdkManager.loginDialogShowing flag; the manager passed
 * to the constructor is ignored.
 */
package com.dalralor.sdk.confuse.privacy;

import android.content.DialogInterface;

class HideFlagResetListener implements DialogInterface.OnDismissListener {
    HideFlagResetListener(SdkManager sdkManager) {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkManager.loginDialogShowing = false;
    }
}
