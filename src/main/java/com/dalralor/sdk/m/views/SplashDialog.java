/*
 * Covers the screen with a black view that back and outside touches cannot dismiss.
 * showSolidBackground turns the view white and, one second later on the main thread, calls onEnd
 * on whatever callback is set at that moment. The dialog never closes itself, so the callback's
 * owner must dismiss it.
 */
package com.dalralor.sdk.m.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

/**
 * 初始化时的全屏闪屏. 用户不能关闭; showSolidBackground 换成纯色背景, 稍后回调 SplashCallback.onEnd.
 */
public class SplashDialog extends Dialog {

    private static final long SOLID_BACKGROUND_TIME = 1000L;

    private SplashCallback mSplashCallback;
    private View mBackground;

    public SplashDialog(Context context, int themeResId) {
        super(context, themeResId);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBackground = new View(getContext());
        mBackground.setBackgroundColor(Color.BLACK);
        setContentView(mBackground, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setSplashCallback(SplashCallback callback) {
        mSplashCallback = callback;
    }

    public SplashCallback getSplashCallback() {
        return mSplashCallback;
    }

    public void showSolidBackground() {
        // The view is null until onCreate has run, that is, before the dialog is first shown. The
        // timer still starts, so onEnd fires even when the colour could not change.
        if (mBackground != null) {
            mBackground.setBackgroundColor(Color.WHITE);
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mSplashCallback != null) {
                    mSplashCallback.onEnd();
                }
            }
        }, SOLID_BACKGROUND_TIME);
    }

    public interface SplashCallback {
        void onEnd();
    }
}
