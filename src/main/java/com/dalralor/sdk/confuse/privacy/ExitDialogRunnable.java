/*
 * Runs the exit prompt and reports the outcome through the given callback. It reads the current
 * token and the coupon list, then shows either a plain exit dialog or a coupon dialog. The close
 * handler of either dialog reports onCancel with a localized tip string. Confirming exit reports
 * onSuccess with an empty Bundle.
 */
package com.dalralor.sdk.confuse.privacy;

import android.content.Context;
import android.os.Bundle;

import com.dalralor.sdk.confuse.manager.SdkConfig;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.s.app.exit.ExitDialog;
import com.dalralor.sdk.s.app.exit.ExitDialogForSecond;

import java.util.List;

class ExitDialogRunnable implements Runnable {
    final SdkManager manager;
    final Context context;
    final SdkResultCallback callback;

    ExitDialogRunnable(SdkManager sdkManager, Context context, SdkResultCallback bHResultCallback) {
        manager = sdkManager;
        this.context = context;
        callback = bHResultCallback;
    }

    /**
     * When there is no current token, nothing is shown and onSuccess is reported with an empty Bundle.
     */
    public void run() {
        // Resolved before any dialog is built, and declared final so both anonymous close handlers
        // can capture it.
        final String close_msg = CommonUtil.getStringByName("aiyoures_exit_tips_cancel", context);
        String currentTokenString = AccountApi.getCurrentToken(context);
        // The coupon list is fetched before the token is checked, so getCouponList is also called
        // when the token is null.
        List coupon = manager.loginManager.getCouponList(currentTokenString);
        if (currentTokenString != null) {
            // No coupons plus an exit config shows the plain exit dialog. Any coupons show the
            // second dialog. With neither, nothing is shown and onSuccess is reported directly.
            if (coupon == null && SdkConfig.exitConfig != null) {
                ExitDialog exitDialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {
                    public void close() {
                        callback.onCancel(close_msg);
                    }

                    public void exit() {
                        callback.onSuccess(new Bundle());
                    }
                });
                exitDialog.setCancelable(true);
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.show();
                // Returning here keeps the shared onSuccess below from firing while the dialog is
                // still open.
                return;
            } else if (coupon != null) {
                ExitDialogForSecond closePopupDialog1 = new ExitDialogForSecond(context, coupon, new ExitDialogForSecond.ExitDialogCallBack() {
                    public void close() {
                        callback.onCancel(close_msg);
                    }

                    public void exit() {
                        callback.onSuccess(new Bundle());
                    }
                });
                closePopupDialog1.setCancelable(true);
                closePopupDialog1.setCanceledOnTouchOutside(true);
                closePopupDialog1.show();
                // Same reason as above: the dialog's own exit handler reports the result later.
                return;
            }
        }
        callback.onSuccess(new Bundle());
    }
}
