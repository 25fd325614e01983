/*
 * Static wrappers that write to Logcat under one fixed tag, or to standard output with a caller's
 * tag, and do nothing while the shared isShowLog flag is false at the moment of the call.
 */
package com.dalralor.sdk.framework.utils;

import android.util.Log;

/**
 * 框架层日志, isShowLog 关闭时不输出
 */
public class LogUtil {

    public static final String TAG = "dalralor";
    public static boolean isShowLog = true;

    public static void i(String msg) {
        // Concatenating with "" turns a null message into the text "null" before it reaches Log.
        if (isShowLog) Log.i(TAG, "" + msg);
    }

    public static void w(String msg) {
        if (isShowLog) Log.w(TAG, "" + msg);
    }

    public static void d(String msg) {
        if (isShowLog) Log.d(TAG, "" + msg);
    }

    public static void e(String msg) {
        if (isShowLog) Log.e(TAG, "" + msg);
    }

    public static void sysout(String tag, String msg) {
        if (isShowLog) System.out.println(tag + ": " + msg);
    }
}
