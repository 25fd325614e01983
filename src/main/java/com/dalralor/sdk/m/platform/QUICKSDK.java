/*
 * Adapts the QuickSDK channel library to the PlatformCore interface: each overridden m* method
 * calls its PlatformCore counterpart, logs, and then drives the channel SDK. mInit must come
 * first, because it stores the Activity used by later calls and, through sdkInit, registers the
 * init, switch-account and logout notifiers before starting the channel. Channel login results
 * from sdkLogin or the switch notifier go through mLogin2Server to the game server. The server's
 * answer is reported as either a login or an account switch according to the shared
 * isPlatformSwitch flag. Payment and role reports are converted into QuickSDK OrderInfo and
 * GameRoleInfo objects read by MsdkConstant keys.
 */
package com.dalralor.sdk.m.platform;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.m.controller.PlatformCore;
import com.dalralor.sdk.m.http.MReqPublic;
import com.dalralor.sdk.m.interfaces.MLoginCallback;
import com.dalralor.sdk.m.model.constant.MsdkConstant;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.HashMap;

public class QUICKSDK extends PlatformCore {
    //----------------基础参数start----------------
    private static final String PlatformName = "QUICK_SDK:";
    /**
     * Set only in mInit; most channel calls below pass it, so a call made before mInit passes
     * null.
     */
    private Activity mActivity;
    /**
     * True while the current server login belongs to an account switch. It is read when the server
     * answers, so it decides whether success and failure go to the login or the switch handlers.
     * It is cleared by mUserLogin and set by mUserSwitch and by the switch-account notifier.
     */
    private boolean isPlatformSwitch = false;
    //----------------基础参数end----------------

    @Override
    public void mInit(Context context) {
        super.mInit(context);
        // Throws ClassCastException if the context is not an Activity.
        mActivity = (Activity) context;
        // The channel's onCreate is forwarded before sdkInit starts the channel, in the same way
        // the Activity lifecycle is forwarded further down.
        Sdk.getInstance().onCreate(mActivity);
        sendLog("QUICK --> mInit");
        sdkInit();
    }

    @Override
    public void mUserLogin(Context context) {
        super.mUserLogin(context);
        sendLog("QUICK --> mUserLogin");
        // Resetting the flag makes a plain login report as a login even after an earlier switch.
        isPlatformSwitch = false;
        sdkLogin();
    }

    @Override
    public void mUserSwitch(Context context) {
        super.mUserSwitch(context);
        sendLog("QUICK --> mUserSwitch");
        isPlatformSwitch = true;
        // Switching starts with a channel logout. The logout notifier registered in sdkInit then
        // calls sdkLogin, and the flag set above makes that login's server result count as a
        // switch.
        User.getInstance().logout(mActivity);
    }

    @Override
    public void mUserPay(Context context, HashMap<String, String> payData) {
        super.mUserPay(context, payData);
        sendLog("QUICK --> mUserPay");
        sdkPay(payData);
    }

    @Override
    public void mRoleCreate(HashMap<String, String> gameServerData) {
        super.mRoleCreate(gameServerData);
        sendLog(PlatformName + "mRoleCreate");
        detailRoleCreate(gameServerData);
    }

    @Override
    public void mRoleEnterGame(HashMap<String, String> gameServerData) {
        super.mRoleEnterGame(gameServerData);
        sendLog(PlatformName + "mRoleEnterGame");
        detailRoleEnterGame(gameServerData);
    }

    @Override
    public void mRoleUpgrade(HashMap<String, String> gameServerData) {
        super.mRoleUpgrade(gameServerData);
        sendLog(PlatformName + "mRoleUpgrade");
        detailRoleUpgrade(gameServerData);
    }

    @Override
    public void mExitGame(Context context) {
        super.mExitGame(context);
        // The exit notifier is set on each call before Sdk.exit runs, so the exit result is routed
        // to onExitGameSuccess or onExitGameFail.
        QuickSDK.getInstance().setExitNotifier(new ExitNotifier() {
            @Override
            public void onSuccess() {
                getPlatformCallBack().onExitGameSuccess();
            }

            @Override
            public void onFailed(String error, String error_msg) {
                getPlatformCallBack().onExitGameFail();
            }
        });
        //渠道自带退出对话框时直接退出，否则由游戏弹出确认框
        if (QuickSDK.getInstance().isShowExitDialog()){
            Sdk.getInstance().exit(mActivity);
        }else{
            // The negative button has no listener, so 取消 just dismisses the dialog and the game
            // keeps running with no exit callback.
            new AlertDialog.Builder(mActivity)
                    .setTitle("退出")
                    .setMessage("是否退出游戏?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Sdk.getInstance().exit(mActivity);
                        }
                    }).setNegativeButton("取消", null).show();
        }
    }

    @Override
    public void mOnStart() {
        super.mOnStart();
        Sdk.getInstance().onStart(mActivity);
    }

    @Override
    public void mOnResume() {
        super.mOnResume();
        Sdk.getInstance().onResume(mActivity);
    }

    @Override
    public void mOnPause() {
        super.mOnPause();
        Sdk.getInstance().onPause(mActivity);
    }

    @Override
    public void mOnStop() {
        super.mOnStop();
        Sdk.getInstance().onStop(mActivity);
    }

    @Override
    public void mOnDestroy() {
        super.mOnDestroy();
        Sdk.getInstance().onDestroy(mActivity);
    }

    @Override
    public void mOnRestart() {
        super.mOnRestart();
        Sdk.getInstance().onRestart(mActivity);
    }

    @Override
    public void mOnActivityResult(int requestCode, int resultCode, Intent data) {
        super.mOnActivityResult(requestCode, resultCode, data);
        Sdk.getInstance().onActivityResult(mActivity, requestCode, resultCode, data);
    }

    @Override
    public void mOnNewIntent(Intent intent) {
        super.mOnNewIntent(intent);
        // Unlike the other forwarding calls, onNewIntent receives the Intent only, not the
        // Activity.
        Sdk.getInstance().onNewIntent(intent);
    }

    @Override
    public void mOnConfigurationChanged(Configuration newConfig) {
        // Only PlatformCore handles configuration changes; nothing is forwarded to the channel SDK
        // here.
        super.mOnConfigurationChanged(newConfig);
    }
    //----------------重写父类end----------------

    //----------------SDK SESSION方法内部实现start----------------

    /**
     * 设置QuickSDK的各项回调并初始化渠道
     */
    private void sdkInit() {
        sendLog("QUICK --> onInitSuccess.");
        // All notifiers are set before Sdk.init at the end of this method, so the init result and
        // later switch or logout events find a handler.
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                //初始化成功
                getPlatformCallBack().onInitSuccess();
            }

            @Override
            public void onFailed(String message, String trace) {
                //初始化失败
                getPlatformCallBack().onInitFail(message);
            }
        });
        //切换账号回调
        QuickSDK.getInstance().setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //切换成功回调
                HashMap<String, String> data = new HashMap<>();
                // A switch done inside the channel UI skips the logout/login cycle: the new token
                // and uid go straight to the server, with the flag forced to true.
                data.put(MsdkConstant.TOKEN, userInfo.getToken());
                data.put("uid", userInfo.getUID());

                isPlatformSwitch = true;
                mLogin2Server(data);
            }

            @Override
            public void onCancel() {
                //取消切换操作，忽略
            }

            @Override
            public void onFailed(String error, String error_msg) {
                //切换账号失败
                getPlatformCallBack().onUserSwitchFail(error);
            }
        });
        //注销回调
        QuickSDK.getInstance().setLogoutNotifier(new LogoutNotifier() {
            // After any logout, including the one started by mUserSwitch, login starts again at
            // once. isPlatformSwitch is left as it was, so whether the result counts as a switch
            // depends on who started the logout.
            @Override
            public void onSuccess() {
                //注销成功后重新登录
                sdkLogin();
            }

            @Override
            public void onFailed(String error, String msg) {
                //注销失败
                getPlatformCallBack().onUserSwitchFail(error);
            }
        });
        String gameExtra1 = getPlatformConfig().getExtra1();
        String gameExtra2 = getPlatformConfig().getExtra2();
        //设置渠道参数及渠道key
        Sdk.getInstance().init(mActivity, gameExtra1, gameExtra2);
    }

    //设置sdk登录回调并调用渠道登录
    private void sdkLogin() {
        // The login notifier is set again on every call, right before User.login, so a
        // logout-triggered relogin follows the same path as a first login.
        QuickSDK.getInstance().setLoginNotifier(new LoginNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                //用户信息返回，提交到服务器验证
                HashMap<String, String> data = new HashMap<>();
                data.put(MsdkConstant.TOKEN, userInfo.getToken());
                data.put("uid", userInfo.getUID());
                mLogin2Server(data);
            }

            // Cancel is reported as a login failure with a fixed message, even when the login was
            // started by a switch.
            @Override
            public void onCancel() {
                //取消登录操作
                getPlatformCallBack().onLoginFail("玩家取消登录");
            }

            @Override
            public void onFailed(String message, String error) {
                //登录失败
                getPlatformCallBack().onLoginFail(message);
            }
        });
        User.getInstance().login(mActivity);
    }

    //将渠道登录结果提交到服务器验证
    private void mLogin2Server(HashMap<String, String> data) {
        // The map holding the token and uid is sent as JSON via PlatformCore.mapToJson; the game
        // only hears about the login after the server replies.
        MReqPublic.mLogin(mActivity, PlatformCore.mapToJson(data), new HttpCallBack() {
            @Override
            public void onSuccess(String resultData) {
                // mLoginSuccess processes the server's answer. Its success Bundle or failure tag
                // is then dispatched with the value isPlatformSwitch has when the reply arrives,
                // not when the request was sent.
                mLoginSuccess(resultData, new MLoginCallback() {
                    @Override
                    public void onSuccess(Bundle data) {
                        sendLog("登录返回数据" + data.toString());
                        handleLoginAndSwitchCallbackBundle(isPlatformSwitch, data);
                    }

                    // onSwitch has an empty body, so that path reports nothing.
                    @Override
                    public void onSwitch() {

                    }

                    @Override
                    public void onFail(String tag) {
                        handleLoginAndSwitchCallbackFail(isPlatformSwitch, tag);
                    }
                });
            }

            @Override
            public void onFail(int i, String errorData) {
                // An HTTP failure passes the server's error text as the failure tag; the numeric
                // code is dropped.
                handleLoginAndSwitchCallbackFail(isPlatformSwitch, errorData);
            }
        }, false);
    }

    //调用渠道支付
    private void sdkPay(HashMap<String, String> payRequestData) {
        //在支付开始的时候调用，向渠道提交用户当前的游戏信息
        GameRoleInfo roleInfo = new GameRoleInfo();
        // Role fields come from the same map as the order, under the PAY_* keys. The balance is
        // read from role_balance (SUBMIT_ROLE_BALANCE), and the VIP level and party name are fixed
        // to 无.
        roleInfo.setServerID(payRequestData.get(MsdkConstant.PAY_SERVER_ID));
        roleInfo
                .setServerName(payRequestData.get(MsdkConstant.PAY_SERVER_NAME));
        roleInfo.setGameRoleName(payRequestData.get(MsdkConstant.PAY_ROLE_NAME));
        roleInfo.setGameRoleID(payRequestData.get(MsdkConstant.PAY_ROLE_ID));
        roleInfo
                .setGameUserLevel(payRequestData.get(MsdkConstant.PAY_ROLE_LEVEL));
        roleInfo.setVipLevel("无"); // vip等级
        roleInfo.setGameBalance(payRequestData.get(MsdkConstant.SUBMIT_ROLE_BALANCE)); //充值账号余额
        roleInfo.setPartyName("无");

        OrderInfo order = new OrderInfo();
        order.setCpOrderID(payRequestData.get(MsdkConstant.PAY_ORDER_NO_M)); //订单号
        order.setGoodsName(payRequestData.get(MsdkConstant.PAY_ORDER_NAME));
        // The order is one item whose price equals the total: money "6" gives count 1, amount 6.0
        // and price 6.0. Double.valueOf throws NullPointerException if money is absent and
        // NumberFormatException if it is not numeric, before pay is called.
        order.setCount(1); // 数量
        order.setAmount(Double.valueOf(payRequestData.get(MsdkConstant.PAY_MONEY))); // 总价
        // The game's order number doubles as the goods ID.
        order.setGoodsID(payRequestData.get(MsdkConstant.PAY_ORDER_NO_M)); // 计费点序号
        order.setGoodsDesc("无");
        order.setPrice(Double.valueOf(payRequestData.get(MsdkConstant.PAY_MONEY))); // 道具的价格
        order.setExtrasParams(payRequestData.get(MsdkConstant.PAY_ORDER_CCH_DATA)); //透传参数
        //调用充值接口，传入相关参数
        Payment.getInstance().pay(mActivity, order, roleInfo);
    }
    //----------------SDK SESSION方法内部实现end----------------
    //----------------SDK SUBMIT方法内部实现start----------------

    //下面是上传数据的方法
    /**
     * 创建角色内置参数
     *
     * @param roleData
     */
    private void detailRoleCreate(HashMap<String, String> roleData) {
        //创建角色
        ucSdkSubmitExtendData("createRole", roleData);
    }

    /**
     * 进入游戏接口内置参数
     *
     * @param roleData
     */
    private void detailRoleEnterGame(HashMap<String, String> roleData) {
        //进入游戏
        ucSdkSubmitExtendData("enterServer", roleData);
    }

    /**
     * 等级变化接口内置参数
     *
     * @param roleData
     */
    private void detailRoleUpgrade(HashMap<String, String> roleData) {
        ucSdkSubmitExtendData("levelUp", roleData);
    }

    //----------------SDK SUBMIT方法内部实现end----------------

    //----------------内部方法start----------------
    /**
     * 角色上报方法
     *
     * @param dataType
     * @param roleData
     */
    private void ucSdkSubmitExtendData(String dataType,
                                       HashMap<String, String> roleData) {
        // Builds the channel role object from the SUBMIT_* keys. Absent keys become null fields,
        // and party ID, party role, profession ID and friend list are fixed to 无.
        GameRoleInfo extraData = new GameRoleInfo();
        extraData.setServerID(roleData.get(MsdkConstant.SUBMIT_SERVER_ID));
        extraData.setServerName(roleData.get(MsdkConstant.SUBMIT_SERVER_NAME));
        extraData.setGameRoleName(roleData.get(MsdkConstant.SUBMIT_ROLE_NAME));
        extraData.setGameRoleID(roleData.get(MsdkConstant.SUBMIT_ROLE_ID));
        extraData.setGameBalance(roleData.get(MsdkConstant.SUBMIT_ROLE_BALANCE)); //充值代币账户余额
        extraData.setGameRolePower(roleData.get(MsdkConstant.SUBMIT_ROLE_FIGHTVALUE)); //角色战力
        extraData.setVipLevel(roleData.get(MsdkConstant.SUBMIT_ROLE_VIP));
        extraData.setGameUserLevel(roleData.get(MsdkConstant.SUBMIT_ROLE_LEVEL)); // 角色等级

        extraData.setPartyName(roleData.get(MsdkConstant.SUBMIT_ROLE_PARTYNAME)); // 工会

        //工会或帮派ID
        extraData.setPartyId("无");

        extraData.setGameRoleGender(roleData.get(MsdkConstant.SUBMIT_ROLE_GENDER)); //性别
        extraData.setPartyRoleId("无"); //角色在工会中的职位ID
        extraData.setPartyRoleName("无"); //角色在工会中称号
        extraData.setProfession(roleData.get(MsdkConstant.SUBMIT_ROLE_PROFESSION));
        extraData.setProfessionId("无"); //角色职业ID
        extraData.setFriendlist("无");
        extraData.setRoleCreateTime(roleData.get(MsdkConstant.SUBMIT_TIME_CREATE));
        //创建角色时第三个参数为true，其余为false
        if (dataType.equals("createRole")) {
            // The three callers pass literal types, so only "createRole" reaches this branch;
            // "enterServer" and "levelUp" share the false branch and differ only in name.
            User.getInstance().setGameRoleInfo(mActivity, extraData, true);
        } else {
            User.getInstance()
                    .setGameRoleInfo(mActivity, extraData, false);
        }
    }
    //----------------内部方法end----------------
}
