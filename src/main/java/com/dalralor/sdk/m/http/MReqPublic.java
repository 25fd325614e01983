/*
 * Static helpers for single network calls: mLogin builds a throwaway MReqManager for the channel
 * login, and requestFree sends any signed request to a given address without a loading indicator.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;

import com.dalralor.sdk.framework.http.HttpBean;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.http.HttpManager;
import com.dalralor.sdk.framework.utils.ReqUtil;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.util.HashMap;

/**
 * 与网络有关的公共方法
 */
public class MReqPublic {

    /**
     * 提交平台登录
     *
     * @param context
     * @param mLoginData
     * @param reqestCallback
     * @param isShowDialog
     */
    public static void mLogin(Context context, String mLoginData, HttpCallBack reqestCallback, boolean isShowDialog) {
        // A new manager, and with it a new HttpManager, is created on every call.
        MReqManager mLogin = new MReqManager(context);
        mLogin.requestLogin(mLoginData, reqestCallback, isShowDialog);
    }

    /**
     * 通用请求（带签名参数，不显示加载框）
     * @param mContext
     * @param requestMethod
     * @param url
     * @param biz_params
     * @param reqestCallback
     */
    public static void requestFree(Context mContext, String requestMethod, String url, HashMap<String, String> biz_params, final HttpCallBack reqestCallback) {
        // 封装参数
        HttpBean bean = new HttpBean();
        bean.setReqUrl(url);
        bean.setParams(ReqUtil.addSignParams(mContext, biz_params));
        bean.setLoading(false);
        bean.setLoadingText("");
        // A fresh HttpManager each call; only the exact text of MReqManager.POST posts, and any
        // other method string is sent with get.
        HttpManager httpManager = new HttpManager(mContext);
        httpManager.setIsShowLog(MLogUtil.isShowLog);
        if (MReqManager.POST.equals(requestMethod)) {
            httpManager.post(bean, reqestCallback);
        } else {
            httpManager.get(bean, reqestCallback);
        }
    }


}
