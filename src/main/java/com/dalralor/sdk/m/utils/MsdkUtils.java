package com.dalralor.sdk.m.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.m.activity.SdkCustomerServiceActivity;
import com.dalralor.sdk.m.http.MReqUtils;

public class MsdkUtils {

    /**
     * 打开SDK的客服
     *
     * @param context
     */
    public void showSdkCustomerServiceActivity(Context context, String url) {
        String webUrl = new MReqUtils().buildCustomerServiceWebParams(context, url);
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        Intent intent = new Intent(context, SdkCustomerServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", webUrl);
        context.startActivity(intent);
    }

    /**
     * SDK内部Web Dialog 组件
     *
     * @param context       应用上下文
     * @param url           加载的URL
     * @param canBack       是否可以点击返回
     * @param isTransparent 是否透明
     * @param sdkcallback   回退的接口回调
     */
    public static void showWebDialog(Context context, String url, boolean canBack, boolean isTransparent, ResultCallback sdkcallback) {
        SdkWebManager.showSdkWebDialog(context, url, canBack, isTransparent, false, sdkcallback);
    }

    /**
     * SDK内部支付Dialog
     *
     * @param context           应用上下文
     * @param host              服务器Host
     * @param payinfo       付款信息
     * @param paycallback    支付的接口回调
     *
     */
    public static void showSdkPayDialog(Context context, String host, PlayInfoBean payinfo, SdkResultCallback paycallback) {
        SdkWebManager.showSdkPayDialog(context, host, payinfo, paycallback);
    }

    /**
     * SDK内部的字符解码方法
     * @param source    原始字符串
     * @param key       秘钥
     */
    public static String unZipString(String source, String key){
        return CodeManager.decodeSpecial(source, key);
    }

    /**
     * SDK内部的字符编码方法
     * @param source    原始字符串
     * @param key       秘钥
     */
    public static String zipString(String source, String key){
        return CodeManager.encodeSpecial(source, key);
    }

    /**
     * SDK内部的字符解码方法
     * @param context   应用上下文
     * @param source    原始字符串
     */
    public static String unZipString(Context context, String source){
        return CodeManager.decodeSpecial(context, source);
    }

    /**
     * SDK内部的字符编码方法
     * @param context   应用上下文
     * @param source    原始字符串
     */
    public static String zipString(Context context, String source){
        return CodeManager.encodeSpecial(context, source);
    }

    /**
     * 将账号保存到账号池内部,用于切换登录
     * @param context
     * @param userInfoBean
     */
    public static void addAccount(Context context, UserInfoBean userInfoBean) {

        new AccountManager(context).addSubAccounts(context, userInfoBean);
    }
}
