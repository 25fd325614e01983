/*
 * Null-safe readers for a single field of an org.json JSONObject. Each returns a default when the
 * object is null, the key is absent or the value is JSON null, and otherwise delegates to the
 * matching typed getter. The defaults are null for arrays and objects, "" for strings, 0 for
 * numbers and false for booleans, so a caller cannot tell a missing field from a real 0, "" or
 * false. A present value of the wrong type still raises JSONException from the getter.
 */
package com.dalralor.sdk.framework.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {

    /**
     * check json数据判断当前json对象是不是有某个属性，返回JSONArray数组
     */
    public static JSONArray getJsonArray(JSONObject jsonObject, String name)	throws JSONException {
        // isNull is checked as well as has, because a key mapped to JSON null passes has but
        // getJSONArray would throw on it.
        if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getJSONArray(name);
        } else {
            return null;
        }
    }
    /**
     * check json数据判断当前json对象是不是有某个属性，返回json对象
     */
    public static JSONObject getJsonObj(JSONObject jsonObject, String name)	throws JSONException {
        if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
            return jsonObject.getJSONObject(name);
        } else {
            return null;
        }
    }

    /**
     * check json数据判断当前json对象是不是有某个属性，返回String串
     */
    public static String getJsonStr(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
            // getString converts non-string values, so the number 12 comes back as "12"; only a
            // missing key or JSON null becomes "".
            return jsonObject.getString(name);
        } else {
            return "";
        }
    }

    /**
     * check json数据判断当前json对象是不是有某个属性，返回Int值
     */
    public static int getJsonInt(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
            // getInt accepts numbers and numeric strings and truncates fractions, so 3.9 gives 3;
            // non-numeric text throws JSONException.
            return jsonObject.getInt(name);
        } else {
            return 0;
        }
    }

    /**
     * check json数据判断当前json对象是不是有某个属性，返回Double值
     */
    public static double getJsonDouble(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
            // A numeric string such as "2.5" is parsed to 2.5; missing or null gives 0.0.
            return jsonObject.getDouble(name);
        } else {
            return 0;
        }
    }

    /**
     * check json数据判断当前json对象是不是有某个属性，返回Boolean值
     */
    public static boolean getJsonBoolean(JSONObject jsonObject, String name) throws JSONException {
        if (jsonObject != null && jsonObject.has(name) && !jsonObject.isNull(name)) {
            // getBoolean accepts true/false values and the strings "true" or "false"; anything
            // else throws.
            return jsonObject.getBoolean(name);
        } else {
            return false;
        }
    }

}
