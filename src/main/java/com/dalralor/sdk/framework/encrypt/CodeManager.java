/*
 * Encodes and decodes strings with AuthCode and a key. The key is either passed in or read from
 * ConfigManager's game key for a context. A "special" variant rewrites Base64-style characters so
 * the text can go in a URL.
 */
package com.dalralor.sdk.framework.encrypt;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;

public class CodeManager {
    public static String encodeCommon(String str, String deCode) {
        return AuthCode.Encode(str, deCode);
    }

    public static String decodeCommon(String str, String deCode) {
        return AuthCode.Decode(str, deCode);
    }

    /**
     * Drops every '=' and maps '/' to '_' and '+' to '-'. decodeSpecial maps only '_' and '-' back
     * and adds no padding.
     */
    public static String encodeSpecial(String str, String deCode) {
        return AuthCode.Encode(str, deCode).replaceAll("=", "").replaceAll("/", "_").replaceAll("\\+", "-");
    }

    public static String decodeSpecial(String str, String deCode) {
        return AuthCode.Decode(str.replaceAll("_", "/").replaceAll("-", "\\+"), deCode);
    }


    /**
     * Does the same as encodeSpecial(str, key), but takes the key from the game configuration
     * reached through this context.
     */
    public static String encodeSpecial(Context context, String str) {
        String deCode = ConfigManager.getGameKey(context);
        return encodeSpecial(str, deCode);
    }

    public static String decodeSpecial(Context context, String str) {
        String deCode = ConfigManager.getGameKey(context);
        return decodeSpecial(str, deCode);
    }
}
