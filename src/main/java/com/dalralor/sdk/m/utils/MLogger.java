package com.dalralor.sdk.m.utils;

import android.util.Log;

import com.dalralor.sdk.confuse.log.AppLogger;
import com.dalralor.sdk.framework.utils.LogPrinter;

public class MLogger {

    public static String tag = "";
    public static boolean isDebug;

    public static void setDebug(boolean deBug) {
        isDebug = deBug;
        LogPrinter.isDebug = deBug;
        AppLogger.isDebug = deBug;
    }

    public static void info(String itag, String msg) {
        if (isDebug)
            Log.i(tag, "" + itag + "" + msg);
    }

    /**
     * 作用 輸出警告級別的日志
     */
    public static void warn(String msg) {
        warnTag(tag, msg);
    }

    public static void warnTag(String itag, String msg) {
        if (isDebug)
            Log.w(tag, "" + itag + "" + msg);
    }

    public static void printTag(String itag, String msg) {
        System.out.println("" + itag + "" + msg);
    }

    public static void print(String msg) {
        System.out.println("" + msg);
    }

    /**
     * 作用 輸出調試級別的日志
     */
    public static void debug(String msg) {
        debugTag(tag, msg);
    }

    public static void debugTag(String itag, String msg) {
        if (isDebug)
            Log.d(tag, "" + itag + "" + msg);
    }
}
