/*
 * Stores a per-key load count and load timestamp in the private preferences file webview_util_pf
 * under the prefixes count and time, and checks whether a stored time lies within a timeout of
 * now.
 */
package com.dalralor.sdk.framework.web.webview;

import android.content.Context;
import android.content.SharedPreferences;

public class WebviewUtils {

    public static void setUrlLoadCount(Context ctx, String key, int val) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("webview_util_pf", 0).edit();
        editor.putInt("count" + key, val);
        editor.commit();
    }

    public static void setUrlLoadTime(Context ctx, String key, long time) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("webview_util_pf", 0).edit();
        editor.putLong("time" + key, time);
        editor.commit();
    }

    public static int getUrlLoadCount(Context ctx, String key) {
        // A missing count reads as 1 and a missing time as 1 ms.
        return ctx.getSharedPreferences("webview_util_pf", 0).getInt("count" + key, 1);
    }

    public static long getTime(Context ctx, String key) {
        return ctx.getSharedPreferences("webview_util_pf", 0).getLong("time" + key, 1L);
    }

    public static boolean isLoadOneTime(Context ctx, String key, long loadingTimeout) {
        long delt = System.currentTimeMillis() - getTime(ctx, key);
        System.out.println("webview loading time=" + delt);
        // True only for elapsed time above 0 and up to the timeout: stored 10000, now 12000,
        // timeout 3000 gives 2000, so true; with no stored time the elapsed value is nearly the
        // whole current epoch time, so the result is false unless the timeout exceeds it.
        return delt <= loadingTimeout && delt > 0;
    }

    public static void clearWebviewPrefs(Context ctx) {
        ctx.getSharedPreferences("webview_util_pf", 0).edit().clear().commit();
    }
}
