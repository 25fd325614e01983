package com.dalralor.sdk.s.core.interfaces;

import android.content.Context;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;

import java.util.HashMap;

/**
 * SDK中通用必须实现的方法
 */
public interface SdkInterface {

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appId   应用ID
     */
    void init(Context context, String appId, ResultCallback callback);

    /**
     * 用户登陆
     */
    void userLogin(Context context, SdkResultCallback sdkResultCallback);

    /**
     * 用户切换
     */
    void userSwitch(Context context, SdkResultCallback sdkResultCallback);

    /**
     * 用户退出
     */
    void userLogout();

    /**
     * 设置用户切换回调
     *
     * @param sdkResultCallback 回调
     */
    void setUserSwitchCallback(SdkResultCallback sdkResultCallback);

    /**
     * 设置用户退出登陆回调
     *
     * @param sdkResultCallback 回调
     */
    void setUserLogoutCallback(SdkResultCallback sdkResultCallback);

    /**
     * 用户支付
     *
     * @param context              上下文
     * @param playInfoBean         支付信息
     * @param sdkPayResultCallback 支付回调
     */
    void userPay(Context context, PlayInfoBean playInfoBean, SdkResultCallback sdkPayResultCallback);

    /**
     * 提交用户信息
     *
     * @param hashMap 用户的角色信息
     */
    void submitRoleInfo(HashMap<String, String> hashMap);

    /**
     * 用户需要退出游戏是调用
     *
     * @param context          上下文
     * @param sdkExitCallback  退出回调
     */
    void userExit(Context context, SdkResultCallback sdkExitCallback);

    /**
     * Named after the Activity lifecycle callbacks. None of the three takes a Context, so an
     * implementation that needs one has to keep it from an earlier call such as init or userLogin.
     */
    void onResume();

    /**
     * Same rule as onResume: no Context is passed here.
     */
    void onPause();

    void onStop();
}
