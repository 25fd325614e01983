/*
 * Maps the PlatformCore session entry points straight onto the inherited doInitS, userLoginS,
 * userSwitchS, exitGameS and openUserNameAuth4S without calling super. Lifecycle events are
 * forwarded to the inherited fmSingleSdk object after PlatformCore's own handling.
 */
package com.dalralor.sdk.m.platform;

import android.content.Context;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.controller.PlatformCore;

public class QuickGamePlatform extends PlatformCore {
    @Override
    public void mInit(Context context) {
        doInitS(context);
    }

    @Override
    public void mUserLogin(Context context) {
        userLoginS(context);
    }

    @Override
    public void mUserSwitch(Context context) {
        userSwitchS(context);
    }

    @Override
    public void mExitGame(Context context) {
        exitGameS(context);
    }

    @Override
    public void mOpenUserNameAuth(Context context, boolean isForceAuth, ResultCallback2 resultCallback) {
        openUserNameAuth4S(context, isForceAuth, resultCallback);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        sendLog("平台销毁悬浮窗服务");
        // hideFloat is called with the inherited mContext, after super.onDestroy has run.
        fmSingleSdk.hideFloat(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        fmSingleSdk.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        fmSingleSdk.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        fmSingleSdk.onStop();
    }
}
