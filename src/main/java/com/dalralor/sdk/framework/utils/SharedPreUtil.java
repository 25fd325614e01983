/*
 * Typed get and set helpers over a named private SharedPreferences file; each call looks the file
 * up again by name, setters write one key and commit, and getters return the supplied default when
 * the key is missing.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写, 不存在时返回默认值
 */
public class SharedPreUtil {

    private static SharedPreferences sp(Context context, String spName) {
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static void setStringData(Context context, String spName, String key, String value) {
        // commit writes to disk synchronously before returning, so every setter here blocks the
        // calling thread for the write.
        sp(context, spName).edit().putString(key, value).commit();
    }

    public static String getStringData(Context context, String spName, String key, String defValue) {
        // A key stored earlier under another type makes SharedPreferences throw ClassCastException
        // instead of returning the default.
        return sp(context, spName).getString(key, defValue);
    }

    public static void setBooleanData(Context context, String spName, String key, boolean value) {
        sp(context, spName).edit().putBoolean(key, value).commit();
    }

    public static boolean getBooleanData(Context context, String spName, String key, boolean defValue) {
        return sp(context, spName).getBoolean(key, defValue);
    }

    public static void setIntData(Context context, String spName, String key, int value) {
        sp(context, spName).edit().putInt(key, value).commit();
    }

    public static int getIntData(Context context, String spName, String key, int defValue) {
        return sp(context, spName).getInt(key, defValue);
    }

    public static void setLongData(Context context, String spName, String key, long value) {
        sp(context, spName).edit().putLong(key, value).commit();
    }

    public static long getLongData(Context context, String spName, String key, long defValue) {
        return sp(context, spName).getLong(key, defValue);
    }
}
