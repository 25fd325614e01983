/*
 * Gates Android logging behind one switch, which isShowLog(boolean) also copies into the flags of
 * LogUtil and SLogUtil. i, w and d write only while the switch is on, always under the shared tag
 * field, with the caller's tag put in front of the message.
 */
package com.dalralor.sdk.m.utils;

import android.util.Log;

import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.s.core.utils.SLogUtil;

public class MLogUtil {

    public static String tag = "";
    public static boolean isShowLog;

    public static void isShowLog(boolean deBug) {
        isShowLog = deBug;
        LogUtil.isShowLog = deBug;
        SLogUtil.isShowLog = deBug;
    }

    public static void i(String itag, String msg) {
        if (isShowLog)
            Log.i(tag, "" + itag + "" + msg);
    }

    /**
     * 作用 輸出警告級別的日志
     */
    public static void w(String msg) {
        w(tag, msg);
    }

    public static void w(String itag, String msg) {
        if (isShowLog)
            Log.w(tag, "" + itag + "" + msg);
    }

    /**
     * Unlike the other methods, this writes to standard output whether or not logging is switched
     * on.
     */
    public static void openLog(String itag, String msg) {
        System.out.println("" + itag + "" + msg);
    }

    public static void openLog(String msg) {
        System.out.println("" + msg);
    }

    /**
     * 作用 輸出調試級別的日志
     */
    public static void d(String msg) {
        d(tag, msg);
    }

    public static void d(String itag, String msg) {
        if (isShowLog)
            Log.d(tag, "" + itag + "" + msg);
    }
}
