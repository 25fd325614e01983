/*
 * Returns the width or height of the activity's default display in pixels. The metrics are read
 * fresh on each call, so after a rotation the two values swap.
 */
package com.dalralor.sdk.s.app.floatball;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 悬浮球拖动范围: 窗口的宽高 (像素)
 */
public class FloatUtil {

    public static int getWindowWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getWindowHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
