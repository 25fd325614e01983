/*
 * Writes debug, warning and error messages under one fixed tag. There is no on/off switch, so
 * every call reaches the system log.
 */
package com.veltevio.sdkf.log;

import android.util.Log;

/**
 * Logger of the session tracker.
 */
public class SdkLogger {

    private static final String TAG = "VeltevioSdk";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
