/*
 * Dismiss listener that clears the shared static flag SdkManager.payDialogShowing and then asks
 * the manager to show its float for the stored context.
 */
package com.dalralor.sdk.confuse.privacy;

import android.content.Context;
import android.content.DialogInterface;

class DismissRetryListener implements DialogInterface.OnDismissListener {
    final SdkManager manager;
    final Context context;

    DismissRetryListener(SdkManager sdkManager, Context context) {
        manager = sdkManager;
        this.context = context;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        SdkManager.payDialogShowing = false;
        manager.showFloat(context);
    }
}
