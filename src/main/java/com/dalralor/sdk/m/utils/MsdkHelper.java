package com.dalralor.sdk.m.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.confuse.codec.StringCodec;
import com.dalralor.sdk.confuse.play.PayParams;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.user.UserInfoManager;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.m.activity.SdkCustomerServiceActivity;
import com.dalralor.sdk.m.http.ServiceUrlBuilder;

public class MsdkHelper {

    /**
     * 打开SDK的客服
     *
     * @param context 用户上下文
     * @param openId  用户的openId
     */
    public void openCustomerService(Context context, String openId) {
        ServiceUrlBuilder serviceUrlBuilder = new ServiceUrlBuilder();
        String url = serviceUrlBuilder.buildCustomerServiceUrl(context, openId);
        if (TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(context, SdkCustomerServiceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * SDK内部Web Dialog 组件
     *
     * @param context       应用上下文
     * @param url           加载的URL
     * @param canBack       是否可以点击返回
     * @param isTransparent 是否透明
     * @param callback      回退的接口回调
     */
    public static void showWebDialog(Context context, String url, boolean canBack, boolean isTransparent, ResultCallback callback) {
        SdkWebManager.showSdkWebDialog(context, url, canBack, isTransparent, false, callback);
    }

    /**
     * SDK内部支付Dialog
     *
     * @param context         应用上下文
     * @param host            服务器Host
     * @param payInfo         付款信息
     * @param paycallback     支付的接口回调
     */
    public static void showPayDialog(Context context, String host, PayParams payInfo, SdkResultCallback paycallback) {
        SdkWebManager.showSdkPayDialog(context, host, payInfo, paycallback);
    }

    /**
     * SDK内部的字符解码方法
     *
     * @param key    秘钥
     * @param source 原始字符串
     */
    public static String decodeString(String key, String source) {
        return StringCodec.decode(key, source);
    }

    /**
     * SDK内部的字符解码方法
     *
     * @param context 应用上下文
     * @param source  原始字符串
     */
    public static String decodeWithContext(Context context, String source) {
        return StringCodec.decode(context, source);
    }

    /**
     * 将账号保存到账号池内部,用于切换登录
     *
     * @param context      用户上下文
     * @param userInfoBean 用户信息
     */
    public static void addAccount(Context context, UserInfoBean userInfoBean) {
        new UserInfoManager(context).saveUser(context, userInfoBean);
    }
}
