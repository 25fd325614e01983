/*
 * Logs the outcome of a navigation bar fetch: failures as errors, and success only when the
 * Bundle's code is 200 (a missing code reads as 0).
 */
package com.dalralor.sdk.confuse.privacy;

import android.os.Bundle;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.LogPrinter;

class NavBarCallback implements ResultCallback2 {
 NavBarCallback(NavBarHost navbarHost) {

    }

    @Override
    public void onFail(String result) {
        LogPrinter.error(result);
    }

    @Override
    public void onSuccess(Bundle result) {
        int code = result.getInt("code");
        if (code == 200) {
            LogPrinter.info("导航栏获取成功");
        }

    }
}
