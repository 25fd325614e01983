/*
 * Web-URL building and request signing with LogPrinter as the logger. buildWebParams gathers role,
 * user, game and device fields into a HashMap and appends them, unsigned, to a base URL with ? or
 * &. buildUrl joins the pairs with percent-encoded keys and values. addSignParams sorts the keys,
 * concatenates the non-empty trimmed values, appends the game key and stores the lowercase MD5 as
 * sign in the same map it returns.
 */
package com.dalralor.sdk.framework.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RequestParamUtil {

    /**
     * 构造Web页面请求参数
     */
    public static String buildWebParams(Context context, String url_pre) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("sversion", ConfigManager.getSdkVersion(context));
        params.put("access_token", ConfigManager.getUserToken(context));
        params.put("role_id", ConfigManager.getRoleId(context));
        params.put("role_name", ConfigManager.getRoleName(context));
        params.put("role_level", ConfigManager.getRoleLevel(context));
        params.put("sid", ConfigManager.getRoleServerId(context));
        params.put("sname", ConfigManager.getRoleServerName(context));
        params.put("os", "android");
        params.put("isOpen", "1");
        // tm is the current time in whole seconds, so 12345 ms becomes "12".
        params.put("tm", "" + System.currentTimeMillis() / 1000);
        params.put("iyGid", ConfigManager.getGameId(context));
        params.put("iyPid", ConfigManager.getGamePid(context));
        params.put("iyMid", ConfigManager.getGameMid(context));
        params.put("iyPMid", ConfigManager.getGamePMid(context));
        params.put("device_id", CommonUtil.getMobileDevId(context));
        params.put("iyChannel", "iy");
        params.put("uname", ConfigManager.getUserName(context));
        params.put("vname", ConfigManager.getUserName(context));
        params.put("uid", ConfigManager.getUserId(context));
        params.put("mobile", ConfigManager.getUserDataPhoneNumber(context));
        params.put("game", CommonUtil.getAppName(context));
        params.put("ly_role_vip", "");
        // The query carries no sign field; nothing here calls addSignParams.
        String params_str = buildUrl(params);
        String end_url = "";
        // The separator depends on whether the base already has a query: ...?a=1 gets &, ...
        // without a query gets ?.
        if (url_pre.contains("?")) {
            end_url = url_pre + "&" + params_str;
        } else {
            end_url = url_pre + "?" + params_str;
        }
        LogPrinter.warn("Web页面请求参数----->" + end_url);
        return end_url;
    }


    /**
     * 拼接请求地址
     */
    public static String buildUrl(HashMap<String, String> map) {
        // A null map returns null; pair order follows HashMap iteration and is not fixed.
        String requestStr = null;
        if (map != null) {
            StringBuilder sb = new StringBuilder();
            Iterator<Map.Entry<String, String>> iter = map.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> entry = iter.next();
                String key = entry.getKey();
                String val = entry.getValue();
                // Keys and values are both encoded, so a key "role name" would become role%20name.
                sb.append(Uri.encode(key) + "=" + Uri.encode(val) + "&");
            }
            requestStr = sb.toString();
            // Drops the trailing &, so a=1& becomes a=1.
            int lastindex = requestStr.lastIndexOf("&");
            String outUrlStr = requestStr.substring(0, lastindex);
            return outUrlStr;
        }
        return requestStr;
    }


    /**
     * 添加签名,记得传入有效参数
     */
    public static HashMap<String, String> addSignParams(Context context, HashMap<String, String> params) {
        // A null map returns null without signing.
        if (params != null) {

            // 添加签名
            Set<String> keySet = params.keySet();
            int len = keySet.size();
            String mapKeys[] = new String[len];
            int index = 0;
            for (String mapKey : keySet) {
                mapKeys[index] = mapKey;
                index++;
            }
            // Sorting keys by natural String order makes the signed text independent of HashMap
            // order, so gid, amt and tm sign as amt, gid, tm.
            Arrays.sort(mapKeys);
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mapKeys.length; i++) {
                String newKey = mapKeys[i];
                String value = params.get(newKey);
                LogPrinter.info("---->" + newKey + "=" + value);
                // Empty or null values are skipped only in the signed text; the map keeps them,
                // and trimming is not written back.
                if (!TextUtils.isEmpty(value)) {
                    sb.append(newKey + "=" + value.trim() + "&");
                }
            }

            // 日志中不输出游戏密钥
            LogPrinter.warn("---->" + sb.toString());
            // The key is appended right after the last &, and the combined string is hashed by
            // CommonUtil.Md5 and lowercased.
            sb.append(ConfigManager.getGameKey(context));
            String sign = CommonUtil.Md5(sb.toString()).toLowerCase();
            params.put("sign", sign);
            return params;
        }
        return null;

    }

}
