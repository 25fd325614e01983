/*
 * Fills the register page's account field from a user-info parse result, reaching the page through
 * callback.handler.page. A non-empty uname is set on the UI thread via View.post. Cancel and
 * failure fall back to a locally generated random name. An empty uname leaves the field as it was.
 */
package com.dalralor.sdk.confuse.login;

import android.os.Bundle;
import android.text.TextUtils;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;

class UserNameCallback implements SdkResultCallback {
    final AutoLoginCallback callback;

    UserNameCallback(AutoLoginCallback callback) {

        this.callback = callback;
    }

    @Override
    public void onCancel(String message) {

        callback.handler.page.fillRandomAccount();
    }

    @Override
    public void onFail(String message) {
        callback.handler.page.fillRandomAccount();
    }

    @Override
    public void onSuccess(Bundle bundle) {
        final String userName = bundle.getString("uname");
        // An empty name is neither set nor replaced by a random one, unlike the cancel and failure
        // paths.
        if (!TextUtils.isEmpty(userName)) {
            callback.handler.page.accountInput.post(new Runnable() {
                @Override
                public void run() {
                    callback.handler.page.accountInput.setText(userName);
                }
            });
        }

    }
}
