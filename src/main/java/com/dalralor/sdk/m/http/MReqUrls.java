/*
 * Holds request and web-page addresses as mutable static fields that MReqManager reads when it
 * sends. Five log and init addresses have built-in defaults, four of which the static block
 * switches to plain http on API level 21 and below; the other fields get values only from server
 * config. initApis, initWebpages and initChannel each read one section of a config JSON and pass
 * every candidate through handleStaticString, which keeps the current value when a key is absent
 * or empty and applies the same http switch to new values. Until those run, requests use whatever
 * the fields hold.
 */
package com.dalralor.sdk.m.http;

import android.os.Build;
import android.text.TextUtils;

import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.s.core.http.RequestUrls;

import org.json.JSONObject;

/**
 * 推广网络请求链接配置
 *
 */
public class MReqUrls {
/**
 * ======================================基础配置==============================================
 */

    /**
     * Service层链接
     */
    public static String API_M_INIT = "https://sdkapi.vendor.example/api/v1/sy/init";
    public static String API_M_COLLECT_DEVICE = "https://log.vendor.example/api/v1/device/index";
    public static String API_M_COLLECT_DEVICE_ID = "https://sdkapi.vendor.example/api/v1/getDeviceId/index";
    public static String API_M_COLLECT_SDK_RUNNING = "https://log.vendor.example/api/v1/sdkRun/index";
    public static String API_M_COLLECT_SDK_ERROR = "https://log.vendor.example/api/v1/sdkEx/index";

    /**
     * Set only by the init methods below: the role address by initApis, the rest by initChannel.
     */
    public static String API_M_COLLECT_ROLE = "";
    public static String API_M_ORDER_CREATE = "";
    public static String API_M_ORDER_QUERY = "";
    public static String API_M_CHANNEL_LOGIN = "";
    public static String API_GAME_CHANNEL_OFFLINE = "";
    public static String API_M_USER_ACTIVE_CHECK = "";
    public static String API_M_USER_ACTIVE = "";
    public static String API_M_USER_PUSH = "";

    /**
     * Function-bar pages, set by initWebpages from the bar section.
     */
    public static String WEB_KEFU_SERVICE = "";
    public static String WEB_USER_SUPERVIP = "";
    public static String WEB_USER_HELP = "";

    static {
        // 低版本系统改用 http 地址
        if (Build.VERSION.SDK_INT <= 21) {
            // API level 21 and below: the same four addresses with http instead of https.
            API_M_INIT = "http://sdkapi.vendor.example/api/v1/sy/init";
            API_M_COLLECT_DEVICE = "http://log.vendor.example/api/v1/device/index";
            API_M_COLLECT_SDK_RUNNING = "http://log.vendor.example/api/v1/sdkRun/index";
            API_M_COLLECT_SDK_ERROR = "http://log.vendor.example/api/v1/sdkEx/index";
        }
    }

    public static void initApis(JSONObject commonObj) throws Exception {
        // collect is read as a string and parsed again, so it may be a nested object or a string
        // holding JSON text; anything else makes the JSONObject constructor throw, and the
        // exception reaches the caller.
        if (commonObj.has("collect")) {
            //数据收集接口
            JSONObject log = new JSONObject(commonObj.getString("collect"));

            MReqUrls.API_M_COLLECT_DEVICE = handleStaticString(log, "device", MReqUrls.API_M_COLLECT_DEVICE);
            MReqUrls.API_M_COLLECT_DEVICE_ID = handleStaticString(log, "device_id", MReqUrls.API_M_COLLECT_DEVICE_ID);


            MReqUrls.API_M_COLLECT_ROLE = handleStaticString(log, "role", MReqUrls.API_M_COLLECT_ROLE);
            MReqUrls.API_M_COLLECT_SDK_ERROR = handleStaticString(log, "sdkEx", MReqUrls.API_M_COLLECT_SDK_ERROR);
            // The inner call updates API_M_COLLECT_SDK_RUNNING and its result becomes the outer
            // call's default, so both fields end up equal: with sdkRun present both get the new
            // address, without it RequestUrls takes the current MReqUrls value.
            RequestUrls.API_COLLECT_SDK_RUNNING = handleStaticString(log, "sdkRun",
                    MReqUrls.API_M_COLLECT_SDK_RUNNING = handleStaticString(log, "sdkRun", MReqUrls.API_M_COLLECT_SDK_RUNNING));
        }
    }

    public static void initWebpages(JSONObject commonObj) throws Exception {
        // bar must be a nested object; getJSONObject throws if it holds a string, unlike the
        // collect handling above.
        if (commonObj.has("bar")) {
            //功能栏的页面
            JSONObject barObj = commonObj.getJSONObject("bar");
            MReqUrls.WEB_KEFU_SERVICE = handleStaticString(barObj, "customerService", MReqUrls.WEB_KEFU_SERVICE);
            MReqUrls.WEB_USER_SUPERVIP = handleStaticString(barObj, "superVip", MReqUrls.WEB_USER_SUPERVIP);
            MReqUrls.WEB_USER_HELP = handleStaticString(barObj, "help", MReqUrls.WEB_USER_HELP);
        }
    }

    public static void initChannel(JSONObject channelObj) throws Exception {
        // Walks url, then api, then user and order; a missing level leaves every field below it
        // unchanged.
        if (channelObj.has("url")) {
            //渠道接口：url -> api -> user / order
            JSONObject urlsObj = channelObj.getJSONObject("url");
            if (urlsObj.has("api")) {
                JSONObject apiObj = urlsObj.getJSONObject("api");
                if (apiObj.has("user")) {
                    JSONObject userObj = apiObj.getJSONObject("user");
                    MReqUrls.API_M_CHANNEL_LOGIN = handleStaticString(userObj, "login", API_M_CHANNEL_LOGIN);
                    MReqUrls.API_GAME_CHANNEL_OFFLINE = handleStaticString(userObj, "checkUser", API_GAME_CHANNEL_OFFLINE);
                    MReqUrls.API_M_USER_ACTIVE_CHECK = handleStaticString(userObj, "activeCheck", API_M_USER_ACTIVE_CHECK);
                    MReqUrls.API_M_USER_ACTIVE = handleStaticString(userObj, "active", API_M_USER_ACTIVE);
                    MReqUrls.API_M_USER_PUSH = handleStaticString(userObj, "push", API_M_USER_PUSH);
                }
                if (apiObj.has("order")) {
                    JSONObject pay = apiObj.getJSONObject("order");
                    MReqUrls.API_M_ORDER_CREATE = handleStaticString(pay, "createOrder", API_M_ORDER_CREATE);
                    MReqUrls.API_M_ORDER_QUERY = handleStaticString(pay, "queryOrder", API_M_ORDER_QUERY);
                }
            }
        }
    }

    /**
     * Returns the key's value when data is non-null and the value is not empty, else defaultData;
     * on API level 21 and below a value starting with "https:" is returned as "http:" with the
     * rest unchanged.
     */
    public static String handleStaticString(JSONObject data, String key, String defaultData) throws Exception {
        String url;
        if (data != null && data.has(key) && !TextUtils.isEmpty(data.getString(key))) {
            MLogUtil.d("MReqUrls", key + "有更新！新地址：" + data.getString(key));
            url = data.getString(key);
            if (Build.VERSION.SDK_INT <= 21) {
                // replaceFirst takes a regex, but "https" has no special characters, and the
                // startsWith check makes the replaced occurrence the leading one.
                if (url.startsWith("https")) {
                    url = url.replaceFirst("https", "http");
                }
            }
        } else {
            url = defaultData;
        }
        return url;
    }

}
