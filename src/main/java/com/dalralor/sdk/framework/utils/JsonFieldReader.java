/*
 * Null-safe field readers with the same rule as JSONUtils, minus the double reader. A null object,
 * a missing key or a JSON null value yields null, "", 0 or false. Otherwise the org.json typed
 * getter runs, and its JSONException propagates when the stored type cannot be converted.
 */
package com.dalralor.sdk.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonFieldReader {

    /**
     * 当前json对象的同名对象JSONArray数组
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String name)
            throws JSONException {
        // Both has and isNull are needed: a key explicitly set to JSON null is present, but
        // getJSONArray would throw on it.
        if (jsonObject != null && jsonObject.has(name)
                && !jsonObject.isNull(name)) {
            return jsonObject.getJSONArray(name);
        } else {
            return null;
        }
    }

    /**
     * 当前json对象的同名字符串
     */
    public static String getJsonStr(JSONObject jsonObject, String name)
            throws JSONException {
        if (jsonObject != null && jsonObject.has(name)
                && !jsonObject.isNull(name)) {
            // Non-string values are converted to text, so true comes back as "true".
            return jsonObject.getString(name);
        } else {
            return "";
        }
    }

    /**
     * 当前json对象的同名Int值
     */
    public static int getJsonInt(JSONObject jsonObject, String name)
            throws JSONException {
        if (jsonObject != null && jsonObject.has(name)
                && !jsonObject.isNull(name)) {
            // A value of 7.8 is truncated to 7, and a numeric string "7" also reads as 7.
            return jsonObject.getInt(name);
        } else {
            return 0;
        }
    }

    /**
     * 当前json对象的同名Boolean值
     */
    public static boolean getJsonBoolean(JSONObject jsonObject, String name)
            throws JSONException {
        if (jsonObject != null && jsonObject.has(name)
                && !jsonObject.isNull(name)) {
            // A present value that is neither boolean nor "true"/"false" text throws JSONException
            // instead of returning false.
            return jsonObject.getBoolean(name);
        } else {
            return false;
        }
    }

    /**
     * 当前json对象的同名JSONObject对象
     */
    public static JSONObject getJsonObj(JSONObject jsonObject, String name)
            throws JSONException {
        if (jsonObject != null && jsonObject.has(name)
                && !jsonObject.isNull(name)) {
            // Returns the same nested object held by the parent rather than a copy, so changes to
            // it show in jsonObject.
            return jsonObject.getJSONObject(name);
        } else {
            return null;
        }
    }

}
