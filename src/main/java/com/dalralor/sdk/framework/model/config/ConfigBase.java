/*
 * Static helpers that read and write typed values in one fixed SharedPreferences file, forwarding
 * each call to SharedPreUtil with SPNAME as the file name so callers supply only a key.
 */
package com.dalralor.sdk.framework.model.config;

import android.content.Context;

import com.dalralor.sdk.framework.utils.SharedPreUtil;

/**
 * SharedPreference的管理类
 *
 */
public class ConfigBase {

    /**
     * Same string as ConfigConstant.SDK_PREF_NAME, so both names point at the same preferences
     * file.
     */
    public static final String SPNAME = "aiyoures_pref";

    public static void setStringData(Context context, String key, String value) {
        SharedPreUtil.setStringData(context, SPNAME, key, value);
    }

    /**
     * defValue is passed on to SharedPreUtil unchanged.
     */
    public static String getStringData(Context context, String key, String defValue) {
        return SharedPreUtil.getStringData(context, SPNAME, key, defValue);
    }

    public static void setBooleanData(Context context, String key, boolean value) {
        SharedPreUtil.setBooleanData(context, SPNAME, key, value);
    }

    public static boolean getBooleanData(Context context, String key, boolean defValue) {
        return SharedPreUtil.getBooleanData(context, SPNAME, key, defValue);
    }

    public static void setIntData(Context context, String key, int value) {
        SharedPreUtil.setIntData(context, SPNAME, key, value);
    }

    /**
     * The third argument is passed in the same place where the other getters pass their default
     * value.
     */
    public static int getIntData(Context context, String key, int value) {
        return SharedPreUtil.getIntData(context, SPNAME, key, value);
    }

    public static long getLongData(Context context, String key, long defValue) {
        return SharedPreUtil.getLongData(context, SPNAME, key, defValue);
    }

    public static void setLongData(Context context, String key, long value) {
        SharedPreUtil.setLongData(context, SPNAME, key, value);
    }
}
