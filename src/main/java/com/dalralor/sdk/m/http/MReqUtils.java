/*
 * Appends a signed query of the stored token, role, app, device and network details to a page
 * address: the map goes through ReqUtil.addSignParams, ReqUtil.buildUrl turns it into query text,
 * and the method joins that to the given URL.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;
import android.os.Build;

import com.dalralor.open.utils.AppUtils;
import com.dalralor.open.utils.DeviceUtils;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;

import java.util.HashMap;

/**
 * Has no fields; callers create an instance only to reach its one method.
 */
public class MReqUtils {
    //主要给客服中心使用
    public String buildCustomerServiceWebParams(Context mContext, String url) {
        HashMap<String, String> params = new HashMap<>();
        params.put("sversion", ConfigManager.getSdkVersion(mContext));
        //sdk 相关的参数 用户的token、用户的信息
        params.put("access_token", ConfigManager.getUserToken(mContext));
        //当前游戏的角色信息：角色id、服id
        params.put("role_id", ConfigManager.getRoleId(mContext));
        params.put("role_name", ConfigManager.getRoleName(mContext));
        params.put("role_level", ConfigManager.getRoleLevel(mContext));
        params.put("sid", ConfigManager.getRoleServerId(mContext));
        params.put("sname", ConfigManager.getRoleServerName(mContext));

        //平台的相关信息：os：android
        params.put("os", "android");
        //app_ver 游戏的版本信息
        params.put("app_ver", AppUtils.getAppVersionName(mContext));
        //手机的信息：关键的机型（device_model、device_brand）
        params.put("device_model", DeviceUtils.getModel());
        params.put("device_brand", DeviceUtils.getManufacturer());
        params.put("os_ver", Build.VERSION.RELEASE);

        //网络的相关信息
        params.put("net", CommonUtil.getNetWorkTypeName(mContext));

        // Joins with & when url already has a query, so page?a=1 becomes page?a=1&params, and with
        // ? otherwise; url must not be null, since contains is called on it.
        String buildUrl = ReqUtil.buildUrl(ReqUtil.addSignParams(mContext, params));
        String realUrl;
        if (url.contains("?")) {
            realUrl = url + "&" + buildUrl;
        } else {
            realUrl = url + "?" + buildUrl;
        }
        return realUrl;
    }

}
