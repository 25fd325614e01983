/*
 * Shows the QuickSDK splash on a white background, then launches the game with an implicit Intent
 * whose action is the package name, and closes itself.
 */
package com.dalralor.sdk.m.platform;

import android.content.Intent;
import android.graphics.Color;

import com.quicksdk.QuickSdkSplashActivity;

public class SplashActivity extends QuickSdkSplashActivity {

    @Override
    public int getBackgroundColor() {
        //设置闪屏的背景颜色值
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        //闪屏播放完毕，以包名为action启动游戏入口
        final String packageName = getPackageName();
        Intent mainIntent = new Intent();
        // An activity must declare this action in its intent filter; otherwise startActivity
        // throws ActivityNotFoundException.
        mainIntent.setAction(packageName);
        startActivity(mainIntent);
        finish();
    }
}
