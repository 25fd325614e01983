/*
 * Writes debug, info and warning lines under one fixed tag, each only while the static isShowLog
 * flag is on. The flag can be set directly or through isShowLog(boolean).
 */
package com.dalralor.sdk.s.core.utils;

import android.util.Log;

/**
 * 自营 SDK 日志, 仅在 isShowLog 打开时输出 (sdk_id 为 1 时打开)
 */
public class SLogUtil {

    public static final String TAG = "dalralor_s";
    public static boolean isShowLog;

    public static void isShowLog(boolean show) {
        isShowLog = show;
    }

    public static void d(String msg) {
        if (isShowLog) Log.d(TAG, "" + msg);
    }

    public static void i(String msg) {
        if (isShowLog) Log.i(TAG, "" + msg);
    }

    public static void w(String msg) {
        if (isShowLog) Log.w(TAG, "" + msg);
    }
}
