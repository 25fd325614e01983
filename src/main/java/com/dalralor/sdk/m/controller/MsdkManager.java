/*
 * Runs the SDK's start-up and then passes the game's calls on to a platform object obtained from
 * DalralorMsdk. doInit loads config, builds the request, response and log helpers, and wraps the
 * game's callback. It then goes through an optional privacy-policy dialog and permission request
 * before sending a collect request and an init request; a failed init is retried once. A
 * successful init reaches initHandler after 200 ms, which either starts the platform at once or
 * hands off to the splash dialog, whose end callback starts it too. Until platformCore is set,
 * login, switch, pay and the role calls return early, and lifecycle calls forward only to the
 * helpers that already exist.
 */
package com.dalralor.sdk.m.controller;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalralor.open.http.OpenHttpParams;
import com.dalralor.open.main.OpenHttpUtils;
import com.dalralor.open.main.OpenPermissionUtils;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.custom.PermissionToast;
import com.dalralor.sdk.m.DalralorMsdk;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.model.MGameConfig;
import com.dalralor.sdk.m.model.MsdkConfig;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.m.utils.MCommonUtil;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.views.SplashDialog;
import com.dalralor.sdk.m.views.UpdateDialog;
import com.dalralor.sdk.s.app.privacypolicy.PrivacyPolicyDialog;

import java.util.HashMap;
import java.util.List;

public class MsdkManager implements MsdkInterface {

    //子类内共享锁
    protected static byte[] lock = new byte[0];


    /**
     * Assigned first in doInit. initConfig, the toasts, the dialogs and every MConfigManager
     * lookup read this field, so it must be set before anything else runs.
     */
    private Context mContext;
    private MRepManager repManager = null;
    private MReqManager requestManager = null;
    /**
     * The wrapper built by createNewCallBack, not the game's own callback. Results are routed
     * through it so the SDK can hide the splash, report errors and log before the game is told.
     */
    private DalralorMsdkCallback sdkCallBack;
    private MAppBean mAppConfig;
    private MsdkBean mConfig;

    /**
     * Set by login or switch success. It is read only at exit, to decide whether a "logout" action
     * has to be submitted before the game is told it may quit.
     */
    private boolean isLoginSuccess = false;


    /**
     * Time in milliseconds of the last throttled call, shared by isQuickClick across login, switch
     * and pay.
     */
    private long clickTime;

    private PrivacyPolicyDialog privacyPolicyDialog;

    /**
     * Entry point of init after doInit. The dialog is shown only when the game config asks for a
     * privacy policy and the stored permission answer passes the comparison. Otherwise init goes
     * straight on to the permission and platform check.
     */
    private void showPrivacyPolicy() {
        if (MConfigManager.getGameIsPrivacyPolicy(mContext) && MConfigManager.getUserIsAllowPermission(mContext) == "") {
            showPrivacyPolicyDialog(mContext, new SdkResultCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    // Accepting the policy closes the dialog, tries to fetch the device OAID, and
                    // only then continues into the permission and init flow.
                    privacyPolicyDialog.dismiss();
                    //判讀是否需要獲取MsaOaid
                    getMsaOaid();
                    startInitForDiffentPlatForm();
                }

                @Override
                public void onCancel(String msg) {
                }

                // Declining the policy ends the whole app process, so init never continues after a
                // refusal. A cancel, by contrast, does nothing and leaves the dialog up.
                @Override
                public void onFail(String msg) {
                    /**
                     * 结束进程
                     */
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            });
        } else {
            startInitForDiffentPlatForm();
        }
    }

    /**
     * Any dialog already showing is dismissed, and a fresh non-cancelable one is always built with
     * the given listener. Each call therefore replaces the previous listener rather than reusing
     * the old dialog.
     */
    public void showPrivacyPolicyDialog(Context context, SdkResultCallback listener) {
        if (privacyPolicyDialog != null && privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.dismiss();
        }
        privacyPolicyDialog = null;

        if (privacyPolicyDialog == null) {
            privacyPolicyDialog = new PrivacyPolicyDialog(context, listener);
            privacyPolicyDialog.setCancelable(false);
            privacyPolicyDialog.setCanceledOnTouchOutside(false);
        }
        if (privacyPolicyDialog != null && !privacyPolicyDialog.isShowing()) {
            privacyPolicyDialog.show();
        }
    }

    /**
     * Runs only on Lollipop or newer and only when no OAID is cached in ConfigManager. Any
     * exception from the lookup is printed and swallowed so that init still proceeds.
     */
    private void getMsaOaid() {
        //安卓5.0及以上且尚未获取OAID时，获取MsaOaid
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && ConfigManager.getMobileOAID(mContext).isEmpty()) {
                try {
                    DalralorMsdk.getMsaDeviceID(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


    }

    /**
     * Runtime permissions exist from Marshmallow on. Below that, the answer is stored as "true"
     * and init starts at once. On Marshmallow and above, a stored answer skips the request, and
     * the SDK permissions are requested only when no answer is stored and the privacy policy is
     * enabled.
     */
    private void startInitForDiffentPlatForm() {
        String isAuthority = MConfigManager.getUserIsAllowPermission(mContext);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!isAuthority.isEmpty()) {
                startInitReqeust(true, false);
            } else {
                if (MConfigManager.getGameIsPrivacyPolicy(mContext)) {
                    requestPermissionSdkNeed();
                } else {
                    startInitReqeust(true, false);
                }
            }
        } else {
            MConfigManager.setUserIsAllowPermission(mContext, "true");
            startInitReqeust(true, false);
        }
    }

    /**
     * 申请SDK需要的权限
     */
    private void requestPermissionSdkNeed() {
        // The outcome never blocks start-up: both the grant and the denial branches end in
        // startInitReqeust. The result is kept in MConfigManager so later launches skip the
        // request.
        final String[] SDK_PERMISSION_NEEDED = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        OpenPermissionUtils.requestPermission(mContext, new OpenPermissionUtils.OpenPermissionCallback() {
            @Override
            public void onSuccess(List<String> onSuccessList) {
                sendPublicLog("获取权限【成功】" + onSuccessList.toString());
                MConfigManager.setUserIsAllowPermission(mContext, "true");
                // These static flags in MCommonUtil record what the SDK may read. Any storage
                // permission counts for the SD-card flag, so granting read alone still sets it.
                if (onSuccessList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    MCommonUtil.CanReadPhoneState = true;
                }
                if (onSuccessList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || onSuccessList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    MCommonUtil.CanReadWriteSDcard = true;
                }
                PermissionToast.showToast(mContext, "设备权限使用说明", "1.用于缓存设备信息、保存数据\n2.用于识别设备，提供安全保障等功能", 1);
                startInitReqeust(true, false);
            }

            @Override
            public void onFail(List<String> onFailList) {
                sendPublicLog("获取权限【失败】" + onFailList.toString());
                MConfigManager.setUserIsAllowPermission(mContext, "false");
                // Only one flag is cleared per denial. When READ_PHONE_STATE is among the
                // failures, the storage flag is left as it was, even if storage was denied too.
                if (onFailList.contains(Manifest.permission.READ_PHONE_STATE)) {
                    MCommonUtil.CanReadPhoneState = false;
                } else if (onFailList.contains(Manifest.permission.READ_EXTERNAL_STORAGE)
                        || onFailList.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    MCommonUtil.CanReadWriteSDcard = false;
                }
                startInitReqeust(true, false);
            }
        }, SDK_PERMISSION_NEEDED);
    }

    PlatformCore platformCore;
    PlatformLogCore platformLogCore;

    /**
     * Order matters here. mContext must be set before initConfig reads it. The request manager and
     * the wrapped callback must exist before showPrivacyPolicy, because the init flow and its
     * failure path use both.
     */
    @Override
    public void doInit(Context context, String gameKEy, DalralorMsdkCallback callback) {
        Log.w("dalralor_m", "<--MsdkManager--> doInit");
        mContext = context;
        //初始化游戏配置
        initConfig(context, gameKEy);
        //初始化Http请求
        this.requestManager = new MReqManager(mContext);
        //初始化回调接口
        this.repManager = new MRepManager(mContext);
        //初始化日志对象
        this.platformLogCore = new PlatformLogCore(mContext);
        //创建回调接口
        createNewCallBack(callback);
        //开始初始化
        showPrivacyPolicy();

    }


    /**
     * Builds the wrapper that the platform reports to. Each method adds SDK-side work (splash,
     * error reporting, toasts, logging) around forwarding to the game's callback, which is
     * captured here and must not be null.
     */
    private void createNewCallBack(final DalralorMsdkCallback callback) {
        sdkCallBack = new DalralorMsdkCallback() {

            @Override
            public void onInitSuccess() {
                // The splash is dismissed before the game hears of success, and the init log is
                // sent after it.
                sendPublicLog("初始化成功关闭闪屏onInitFail");
                hideInitSplash();
                callback.onInitSuccess();

                if (platformLogCore != null) {
                    platformLogCore.LogInit(mContext);
                }
            }

            @Override
            public void onInitFail(String msg) {
                sendPublicLog("初始化失败闪屏onInitFail");
                hideInitSplash();
                postEventSdkErrorAction("error_init", msg);
                callback.onInitFail(msg);
            }

            @Override
            public void onLoginSuccess(Bundle bundle) {
                // Marks a logged-in session so that exit skips the extra logout submission.
                isLoginSuccess = true;
                callback.onLoginSuccess(bundle);

                reportPlatformLoginLog(bundle);
            }

            @Override
            public void onLoginFail(String msg) {

                // A user cancel is still toasted and forwarded but is not reported as an SDK
                // error. The same pattern applies to the switch and pay cancels below.
                if (!"login_cancel".equals(msg)) {
                    postEventSdkErrorAction("error_login", msg);
                }
                showErrorToast(msg);
                callback.onLoginFail(msg);

            }

            @Override
            public void onUserSwitchSuccess(Bundle bundle) {
                isLoginSuccess = true;
                callback.onUserSwitchSuccess(bundle);

                reportPlatformLoginLog(bundle);
            }

            @Override
            public void onUserSwitchFail(String msg) {

                if (!"switch_cancel".equals(msg)) {
                    postEventSdkErrorAction("error_switch", msg);
                }
                showErrorToast(msg);
                callback.onUserSwitchFail(msg);
            }

            @Override
            public void onPaySuccess(Bundle bundle) {
                callback.onPaySuccess(bundle);

                platformLogCore.LogPayFinish(bundle);
            }

            @Override
            public void onPayFail(String msg) {
                if (!"pay_cancel".equals(msg)) {
                    postEventSdkErrorAction("error_pay", msg);
                }

                showErrorToast(msg);
                callback.onPayFail(msg);
            }

            @Override
            public void onLogoutSuccess() {
                callback.onLogoutSuccess();
            }

            @Override
            public void onLogoutFail(String msg) {
                showErrorToast(msg);
                callback.onLogoutFail(msg);
            }

            @Override
            public void onExitGameSuccess() {
                // Reads the id of the update download notification from UpdateDialog. If that
                // download was recorded as started, the notification is cancelled. Any failure
                // here is swallowed so exit always goes on.
                try {
                    //取消通知栏
                    int downloadId = UpdateDialog.notificationId;
                    sendPrivateLog("清除下载框");
                    boolean isStartDownload = MConfigManager.getUpdateStartState(mContext, downloadId + "");
                    if (isStartDownload) {
                        sendPrivateLog("开始下载，同时没有下载完成，需要取消通知栏");
                        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                        notificationManager.cancel(downloadId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // 如果玩家没有登陆状态，先提交一次行为，然后退出
                if (!isLoginSuccess) {
                    System.out.println("提交退出信息");
                    requestManager.submitSdkAction("logout", new HttpCallBack() {
                        @Override
                        public void onSuccess(String responseString) {
                            callback.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(int errorCode, String errorMessage) {
                            callback.onExitGameSuccess();
                        }

                    });
                } else {
                    callback.onExitGameSuccess();
                }


            }

            @Override
            public void onExitGameFail() {
                callback.onExitGameFail();
            }
        };
    }

    /**
     * Chooses between a register log and a login log. Example: a bundle with is_reg=true and
     * loginType="phone" sends LogRegister with loginType "phone" and state "success". A bundle
     * with neither key sends LogLogin with loginType "normal".
     */
    private void reportPlatformLoginLog(Bundle bundle) {
        boolean is_reg = false;
        String reg_type = "normal";
        if (bundle.containsKey("is_reg")) {
            is_reg = bundle.getBoolean("is_reg");
        }
        if (bundle.containsKey("loginType")) {
            reg_type = bundle.getString("loginType");
        }

        if (is_reg) {
            if (platformLogCore != null) {
                Bundle registrtBundle = new Bundle();
                registrtBundle.putString("loginType", reg_type);
                registrtBundle.putString("state", "success");
                platformLogCore.LogRegister(registrtBundle);
            }
        } else {
            if (platformLogCore != null) {
                Bundle loginBundle = new Bundle();
                loginBundle.putString("loginType", reg_type);
                loginBundle.putString("state", "success");
                platformLogCore.LogLogin(loginBundle);
            }
        }
    }

    /**
     * Throttled and gated on platformCore. The "login" action is submitted before the platform
     * login is posted to the main thread.
     */
    @Override
    public void userLogin(final Context context) {
        sendPrivateLog("userLogin");
        if (isQuickClick()) {// 快速点击不处理
            return;
        }
        if (!isInitRequestSuccess()) {
            return;
        }
        requestManager.submitSdkAction("login");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                platformCore.userLogin(context);
            }
        });
    }


    /**
     * The only readiness test in the class: platformCore is set solely by initPaltform, so this
     * returns true only after the init request succeeded and the platform was started.
     */
    private boolean isInitRequestSuccess() {
        if (platformCore == null) {
            sendPrivateLog("SDK还未初始化成功");
            return false;
        }
        return true;
    }


    /**
     * Same throttle and gate as userLogin, but no action is submitted before the platform switch
     * runs.
     */
    @Override
    public void userSwitch(final Context context) {
        sendPrivateLog("userSwitch");
        if (isQuickClick()) {// 快速点击不处理
            return;
        }
        if (!isInitRequestSuccess()) {
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                platformCore.userSwitch(context);
            }
        });
    }


    /**
     * Not throttled. It does nothing before the platform exists.
     */
    @Override
    public void userLogout(Context context) {
        sendPrivateLog("userLogout");

        if (platformCore != null) {
            platformCore.userLogout(context);
        }

    }

    /**
     * Before the platform exists, a generic Android exit dialog is shown. Its results go through
     * the wrapped callback, so the notification clean-up and logout submission still happen.
     */
    @Override
    public void doExitGame(final Context context) {
        sendPublicLog("doExitGame");
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // 如果平台未初始化，显示安卓通用退出框
                if (platformCore != null) {
                    platformCore.doExitGame(context);
                } else {
                    MViewUtil.showAndroidExit(context, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            sdkCallBack.onExitGameSuccess();
                        }

                        @Override
                        public void onFail(String error) {
                            sdkCallBack.onExitGameFail();
                        }
                    });

                }
            }
        });
    }

    /**
     * Throttled here, while the readiness check happens later inside userPayCommon on the main
     * thread. The map passed in is the one later read by startPay.
     */
    @Override
    public void userPay(final Context context, final HashMap<String, String> payinfos) {
        sendPrivateLog("userPay" + "\n" + payinfos.toString());
        if (isQuickClick()) {// 快速点击不处理
            return;
        }
        runOnUIThread(new Runnable() {
            @Override
            public void run() {
                CommonUtil.mapToMapTrim(payinfos);
                userPayCommon(context, payinfos);
            }

        });
    }

    /**
     * The nine values are read here only to build the debug confirmation text. In debug mode
     * payment waits for the dialog, and cancelling reports "pay_cancel", which the wrapper does
     * not log as an error.
     */
    public void userPayCommon(final Context context, final HashMap<String, String> payinfos) {

        if (!isInitRequestSuccess()) {
            return;
        }
        final String money = payinfos.get("money");
        final String orderNo = payinfos.get("order_no");
        final String orderName = payinfos.get("order_name");
        final String orderExtra = payinfos.get("order_ext");
        final String roleId = payinfos.get("role_id");
        final String roleName = payinfos.get("role_name");
        final String roleLevel = payinfos.get("role_level");
        final String serverId = payinfos.get("server_id");
        final String serverName = payinfos.get("server_name");

        // 如果是debug模式，则弹出支付信息，需要确认下
        if (mAppConfig.isDebug()) {
            String messages = "充值金额:" + money + "元" + "\n";
            messages += "订单单号:" + orderNo + "\n";
            messages += "商品名称:" + orderName + "\n";
            messages += "拓展数据:" + orderExtra + "\n";

            messages += "角色 ID:" + roleId + "\n";
            messages += "角色名称:" + roleName + "\n";
            messages += "角色等级:" + roleLevel + "\n";
            messages += "服务器ID:" + serverId + "\n";
            messages += "服务器名:" + serverName + "\n";

            showDebugDialog(messages, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    startPay(context, payinfos);
                }

                @Override
                public void onFail(String msg) {
                    sdkCallBack.onPayFail("pay_cancel");
                }
            });
        } else {
            startPay(context, payinfos);
        }

    }

    /**
     * All eight listed fields must be non-empty, while order_ext is optional. For example, a map
     * missing server_name fails at once with "支付参数为空", and no request is sent. The "pay" action is
     * submitted only when the platform exists.
     */
    private void startPay(Context context, HashMap<String, String> payinfos) {
        final String money = payinfos.get("money");
        final String orderNo = payinfos.get("order_no");
        final String orderName = payinfos.get("order_name");
        final String roleId = payinfos.get("role_id");
        final String roleName = payinfos.get("role_name");
        final String roleLevel = payinfos.get("role_level");
        final String serverId = payinfos.get("server_id");
        final String serverName = payinfos.get("server_name");


        if (TextUtils.isEmpty(money) || TextUtils.isEmpty(orderNo) ||
                TextUtils.isEmpty(orderName) || TextUtils.isEmpty(roleId) ||
                TextUtils.isEmpty(roleName) || TextUtils.isEmpty(roleLevel) ||
                TextUtils.isEmpty(serverId) || TextUtils.isEmpty(serverName)) {
            sdkCallBack.onPayFail("支付参数为空");
            return;
        }

        if (platformCore != null) {
            requestManager.submitSdkAction("pay");

            platformCore.userPay(context, payinfos);
        }
    }

    /**
     * Returns before anything else until the platform is ready. The copied map is what the
     * platform and log core receive, so later changes by the caller to its own map do not reach
     * them.
     */
    @Override
    public void roleCreate(HashMap<String, String> createInfosParams) {

        sendPrivateLog("roleCreate" + "\n" + createInfosParams.toString());
        if (platformCore == null) {
            return;
        }
        CommonUtil.mapToMapTrim(createInfosParams);
        final HashMap<String, String> newInfos = new HashMap<String, String>(createInfosParams);

        // In debug mode, only the platform call follows confirmation, and LogRoleCreate is sent
        // only on the non-debug path. Cancelling the dialog drops the event entirely.
        if (mAppConfig.isDebug()) {
            checkRoleInfos("roleCreate", newInfos, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platformCore.roleCreate(newInfos);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platformCore.roleCreate(newInfos);

            platformLogCore.LogRoleCreate(newInfos);
        }

    }

    /**
     * Same flow as roleCreate: a copied map, and in debug mode only the platform call follows
     * confirmation. LogRoleEnterGame is sent only on the non-debug path.
     */
    @Override
    public void roleEnterGame(HashMap<String, String> enterInfosParams) {

        sendPrivateLog("roleEnterGame" + "\n" + enterInfosParams.toString());
        if (platformCore == null) {
            return;
        }
        CommonUtil.mapToMapTrim(enterInfosParams);
        final HashMap<String, String> newInfos = new HashMap<String, String>(enterInfosParams);
        if (mAppConfig.isDebug()) {
            checkRoleInfos("roleEnterGame", newInfos, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platformCore.roleEnterGame(newInfos);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platformCore.roleEnterGame(newInfos);

            platformLogCore.LogRoleEnterGame(newInfos);
        }
    }

    /**
     * Same flow as roleCreate, reported under the name "roleUpgrade". LogRoleLevelUp is sent only
     * outside debug mode.
     */
    @Override
    public void roleLevelUp(HashMap<String, String> levelUpInfos) {
        sendPrivateLog("roleUpgrade" + "\n" + levelUpInfos.toString());
        if (platformCore == null) {
            return;
        }
        CommonUtil.mapToMapTrim(levelUpInfos);

        final HashMap<String, String> newInfos = new HashMap<String, String>(levelUpInfos);
        if (mAppConfig.isDebug()) {
            checkRoleInfos("roleUpgrade", newInfos, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platformCore.roleLevelUp(newInfos);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        } else {
            platformCore.roleLevelUp(newInfos);

            platformLogCore.LogRoleLevelUp(newInfos);
        }
    }

    /**
     * Same flow as the other role calls, reported as "roleUpdate", but no log-core call is made on
     * either path.
     */
    @Override
    public void roleChangeName(HashMap<String, String> changeInfosParams) {
        sendPrivateLog("roleUpdate" + "\n" + changeInfosParams.toString());
        if (platformCore == null) {
            return;
        }
        CommonUtil.mapToMapTrim(changeInfosParams);
        final HashMap<String, String> newInfos = new HashMap<String, String>(changeInfosParams);
        if (mAppConfig.isDebug()) {
            checkRoleInfos("roleUpdate", newInfos, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platformCore.roleChangeName(newInfos);
                }

                @Override
                public void onFail(String msg) {
                }
            });
        } else {
            platformCore.roleChangeName(newInfos);
        }
    }


    /**
     * Used only in debug mode. Missing keys appear as "null" in the text through string
     * concatenation, so absent fields are visible for checking. The header line is prepended last
     * so it stays at the top.
     */
    private void checkRoleInfos(String action, HashMap<String, String> newInfos, final MsdkCallback callback) {
        String roleid = newInfos.get("role_id");
        String rolename = newInfos.get("role_name");
        String rolelevel = newInfos.get("role_level");
        String serverid = newInfos.get("server_id");
        String servername = newInfos.get("server_name");
        String rolebalance = newInfos.get("role_balance");
        String rolevip = newInfos.get("role_vip");
        String rolepartyname = newInfos.get("role_partyname");
        String roleextra = newInfos.get("role_extra");

        String messages = "提交接口:" + action + "\n";
        messages += "角色 ID:" + roleid + "\n";
        messages += "角色 名:" + rolename + "\n";
        messages += "角色等级:" + rolelevel + "\n";
        messages += "服务器ID:" + serverid + "\n";
        messages += "服务器名:" + servername + "\n";
        messages += "角色余额:" + rolebalance + "\n";
        messages += "角色VIP:" + rolevip + "\n";
        messages += "角色帮派:" + rolepartyname + "\n";
        messages += "拓展参数:" + roleextra + "\n";
        messages = "请检查以下数据是否正确:" + "\n" + messages;

        showDebugDialog(messages, new MsdkCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                callback.onSuccess(bundle);
            }

            @Override
            public void onFail(String msg) {
                callback.onFail(msg);
            }
        });
    }

    /**
     * Forwards directly without the platformCore check the other entry points use.
     */
    @Override
    public void openUserNameAuth(Context context, boolean canCancel, ResultCallback2 callback) {
        platformCore.openUserNameAuth(context, canCancel, callback);
    }

    /******************** 基础配置区域 *********************/

    private void initConfig(Context conxt, String gameKey) {
        // The game key is stored using mContext, which doInit set just before this call. Log
        // output is turned on only when the SDK id is 1. The passed context is cast to Activity,
        // so it must be one.
        sendPrivateLog("initConfig");
        ConfigManager.setGameKey(mContext, gameKey);

        mAppConfig = MGameConfig.initConfig(conxt);

        mConfig = MsdkConfig.initConfig(conxt);
        if (mConfig.getSdkId() == 1) {
            MLogUtil.isShowLog(true);
        } else {
            MLogUtil.isShowLog(false);
        }

        OpenHttpUtils.getInstance().init(((Activity) conxt).getApplication());
        OpenHttpParams openParams = new OpenHttpParams();
        // The HTTP debug flag copies the log switch set just above, so that switch has to be set
        // first.
        openParams.setDebug(MLogUtil.isShowLog);
        OpenHttpUtils.getInstance().reset(openParams);


    }

    /**
     * With the counter starting at 1, the first failure raises it to 2 and retries, and the second
     * failure (2 < 2 is false) reports onInitFail. That gives one retry in total.
     */
    private final int INIT_REQUSET_RETRY_MAX = 2;
    private int init_retry_time = 1;

    /**
     * Every caller in this class passes true for the splash and false for the request loading.
     * Each attempt, retries included, generates a new run ID first.
     */
    private void startInitReqeust(final boolean ifShowSplash, boolean ifShowRequestLoading) {
        //生成本次运行ID
        postEventInit(mContext);
        sendPublicLog("initReqeust:" + init_retry_time);

        showInitSplash(ifShowSplash);


        //收集用户信息，不管成不成功，继续走流程
        requestManager.requestCollect(new HttpCallBack() {
            @Override
            public void onSuccess(String responseString) {
                sendPrivateLog(responseString);
                repManager.handleDeviceCollect(responseString);
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                sendPrivateLog(errorMessage);
                ConfigManager.setQuickRegSupport(mContext, false);
            }
        }, false);

        //初始化
        requestManager.requestInit(new HttpCallBack() {
            @Override
            public void onSuccess(final String responseString) {
                // The init response must pass two stages: handleRepContent, then handleInit. A
                // failure at either stage, or of the request itself, goes to initCallBackFail. A
                // 404 from the content stage also shows a configuration toast.
                repManager.handleRepContent(responseString,
                        new HttpCallBack() {

                            @Override
                            public void onSuccess(String responseString) {

                                repManager.handleInit(responseString,
                                        new HttpCallBack() {

                                            @Override
                                            public void onSuccess(
                                                    String responseString) {

                                                // Success is handed to initHandler after 200 ms,
                                                // with the splash flag boxed as the message object.
                                                initHandler.sendMessageDelayed(
                                                        initHandler.obtainMessage(0,
                                                                ifShowSplash), 200);
                                            }

                                            @Override
                                            public void onFail(int errorCode, String errorMessage) {
                                                initCallBackFail(errorMessage);

                                            }

                                        });
                            }

                            @Override
                            public void onFail(int errorCode, String errorMessage) {
                                if (errorCode == 404) {
                                    showToast("获取配置失败，请联系运营查看后台");
                                }

                                initCallBackFail(errorMessage);
                            }

                        });
            }

            @Override
            public void onFail(int errorCode, String errorMessage) {
                showToast(errorMessage);
                initCallBackFail(errorMessage);
            }

        }, ifShowRequestLoading);
    }

    /**
     * The failure message is logged on every failure, but the game callback is called only once
     * the retry is used up. The counter lives on the instance and is not reset here.
     */
    private void initCallBackFail(String errorString) {
        if (init_retry_time < INIT_REQUSET_RETRY_MAX) {
            init_retry_time++;
            sendPrivateLog("初始化失败，请求重试:" + init_retry_time);
            startInitReqeust(true, false);
        } else {
            sdkCallBack.onInitFail(errorString);
        }
        sendPublicLog(errorString);
    }

    /**
     * Uses the no-argument Handler constructor, so it is bound to the looper of the thread that
     * constructs this manager. It submits "init_success" and then unboxes the splash flag that
     * startInitReqeust put in msg.obj.
     */
    Handler initHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            requestManager.submitSdkAction("init_success");

            boolean isShowSplash = (boolean) msg.obj;
            //显示初始化闪屏
            initAction(isShowSplash);
        }
    };


    /**
     * When the new-login flag is set, the platform starts at once. Otherwise, if the config's
     * showSplash value is 1, the splash dialog takes over. Any other value, or a null config, also
     * starts the platform directly.
     */
    private void initAction(boolean showsplash) {
        sendPublicLog("initAction");

        if (MConfigManager.getIsNewLogin(mContext)) {
            initPaltform();
        } else {
            //判断是否展示闪屏
            if (mConfig != null && mConfig.getShowSplash() == 1) {
                showInitSplashWithPicture(showsplash);
            } else {
                //跳过闪屏进行初始化
                initPaltform();
            }
        }


    }


    /*
     * 初始化平台sdk
     */

    private synchronized void initPaltform() {
        // Synchronized because it can be reached from the handler path and from the splash end
        // callback. Each call fetches the platform again and re-inits it with the wrapped
        // callback, so platform results flow through createNewCallBack's wrapper.
        sendPublicLog("initPaltform");

        platformCore = DalralorMsdk.getPlatform();

        platformCore.setPlatformConfig(mConfig);

        platformCore.doInit(mContext, "", sdkCallBack);
    }

    /*************************** 启动SDK闪屏 **********************/
    private SplashDialog initLoading;

    /**
     * The dialog is built once and reused until hideInitSplash clears it, so a retry keeps the
     * splash already on screen. Its end callback is what starts the platform on the splash path.
     */
    private void showInitSplash(boolean showsplash) {
        sendPrivateLog("showInitSplash:" + showsplash);
        if (initLoading == null && mContext != null) {
            initLoading = new SplashDialog(mContext,
                    CommonUtil.getResourcesID("aiyoures_fullscreen_dialog", "style", mContext));
            initLoading.setSplashCallback(new SplashDialog.SplashCallback() {
                @Override
                public void onEnd() {
                    initPaltform();
                }
            });
        }
        if (showsplash && !initLoading.isShowing()) {
            initLoading.show();
        }
    }

    /**
     * Nulling the field makes the next showInitSplash build a new dialog with a fresh end
     * callback.
     */
    private void hideInitSplash() {
        sendPrivateLog("initLoadingHide");
        if (initLoading != null) {
            initLoading.dismiss();
            initLoading = null;

            boolean test = initLoading == null;
            sendPrivateLog(test ? "initLoading = null" : "initLoading != null");
        }
    }

    /**
     * With the splash flag set, a visible splash is switched to its solid background. Without it,
     * the end callback is called directly, which starts the platform, but only when a splash
     * dialog exists.
     */
    private void showInitSplashWithPicture(boolean showsplash) {
        sendPrivateLog("showInitSplashWithPicture");

        if (showsplash) {
            if (initLoading != null) {
                if (initLoading.isShowing()) {
                    initLoading.showSolidBackground();
                }
            }
        } else {
            if (initLoading != null && initLoading.getSplashCallback() != null) {
                initLoading.getSplashCallback().onEnd();
            }
        }

    }

    private void showToast(String toastMsg) {
        Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shown only when the config value is exactly 1, unlike showToast, which always shows.
     */
    private void showErrorToast(String toastMsg) {
        if (MConfigManager.getSdkIsShowToast(mContext) == 1) {
            Toast.makeText(mContext, toastMsg, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Posts even when already on the main thread, so the runnable runs later rather than inline.
     */
    public void runOnUIThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    public void runOnUIThreadDelayed(Runnable runnable, long delaytime) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(runnable, delaytime);
    }


    /**
     * Calls less than 500 ms apart are rejected, and rejected calls still move the timestamp
     * forward. Example: starting from 0, a call at 1000 passes, one at 1300 is rejected and stores
     * 1300, and one at 1900 passes because 600 > 500.
     */
    private boolean isQuickClick() {
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - clickTime) > 500) {
            clickTime = curClickTime;
            return false;
        }

        sendPublicLog("玩家快速点击了，或者CP调用接口太过频繁");
        clickTime = curClickTime;
        return true;

    }

    private void sendPrivateLog(String log) {
        MLogUtil.w("MsdkManager", log);
    }

    /**
     * Same as sendPrivateLog, but the message also goes to MLogUtil.openLog.
     */
    private void sendPublicLog(String log) {
        MLogUtil.w("MsdkManager", log);

        MLogUtil.openLog("MsdkManager", log);
    }

    /**
     * The dialog cannot be dismissed, so one button must be pressed. "确定" is wired as the negative
     * button and reports success with an empty Bundle. "取消" is the positive button and reports
     * failure with "取消".
     */
    private void showDebugDialog(String msg, final MsdkCallback callback) {
        new AlertDialog.Builder(mContext)
                .setTitle("Debug模式")
                .setMessage("正式出包时，请关闭debug模式\n在assets/dalralorSdk.ini,设置debug=0! \n" + msg)
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onSuccess(new Bundle());
                    }
                }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onFail("取消");
                    }
                }).setCancelable(false)
                .show();
    }


    /**
     * Needs requestManager, which exists only after doInit.
     */
    protected void postEventSdkErrorAction(String action, String reason) {
        requestManager.postSdkErrorAction(action, reason);
    }

    /******************** 技术处理区域 *********************/

    // 生成并保存本次运行ID
    private void postEventInit(Context context) {
        // The run ID is the MD5 of the device id followed by the current milliseconds, so every
        // init attempt stores a different ID.
        String deviceid = CommonUtil.getMobileDevId(context);
        long times = System.currentTimeMillis();
        String runid = deviceid + times;
        runid = CommonUtil.Md5(runid);

        ConfigManager.setSdkRunID(context, runid);
    }


    /******************** 生命周期处理区域 *********************/

    @Override
    public void onStart() {
        // Like every lifecycle method below, this forwards to the platform first and then to the
        // log core, skipping whichever does not exist yet.
        sendPrivateLog("onStart");

        if (platformCore != null) {
            platformCore.onStart();
        }

        if (platformLogCore != null) {
            platformLogCore.LogStart();
        }
    }

    @Override
    public void onRestart() {
        sendPrivateLog("onRestart");

        if (platformCore != null) {
            platformCore.onRestart();
        }

        if (platformLogCore != null) {
            // A restart is logged with the same LogStart call as onStart.
            platformLogCore.LogStart();
        }
    }

    @Override
    public void onResume() {
        sendPrivateLog("onResume");

        if (platformCore != null) {
            platformCore.onResume();
        }

        if (platformLogCore != null) {
            platformLogCore.LogResume();
        }
    }

    @Override
    public void onPause() {
        sendPrivateLog("onPause");

        if (platformCore != null) {
            platformCore.onPause();
        }

        if (platformLogCore != null) {
            platformLogCore.LogPause();
        }
    }

    @Override
    public void onStop() {
        sendPrivateLog("onStop");

        if (platformCore != null) {
            platformCore.onStop();
        }

        if (platformLogCore != null) {
            platformLogCore.LogStop();
        }
    }

    @Override
    public void onDestroy() {
        sendPrivateLog("onDestroy");

        if (platformCore != null) {
            platformCore.onDestroy();
        }

        if (platformLogCore != null) {
            platformLogCore.LogDestroy();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        sendPrivateLog("onActivityResult");

        if (platformCore != null) {
            platformCore.onActivityResult(requestCode, resultCode, data);
        }

        if (platformLogCore != null) {
            platformLogCore.LogActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        sendPrivateLog("onNewIntent");

        if (platformCore != null) {
            platformCore.onNewIntent(intent);
        }

        if (platformLogCore != null) {
            platformLogCore.LogNewIntent(intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        sendPrivateLog("onConfigurationChanged");

        if (platformCore != null) {
            platformCore.onConfigurationChanged(config);
        }

        if (platformLogCore != null) {
            platformLogCore.LogConfigurationChanged(config);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        sendPrivateLog("onWindowFocusChanged");

        if (platformCore != null) {
            platformCore.onWindowFocusChanged(hasFocus);
        }

        if (platformLogCore != null) {
            platformLogCore.LogonWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        sendPrivateLog("onRequestPermissionsResult");

        if (platformCore != null) {
            platformCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (platformLogCore != null) {
            platformLogCore.LogonRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onBackPressed() {
        sendPrivateLog("onBackPressed");

        if (platformCore != null) {
            platformCore.onBackPressed();
        }

        if (platformLogCore != null) {
            platformLogCore.LogonBackPressed();
        }
    }

    @Override
    public void serverSelect(HashMap<String, String> serverSelectInfosParams) {
        sendPrivateLog("serverSelect" + "\n" + serverSelectInfosParams.toString());
        // Same gate and debug confirmation as the role calls. Like roleChangeName, there is no
        // log-core call on either path.
        if (platformCore == null) {
            return;
        }
        CommonUtil.mapToMapTrim(serverSelectInfosParams);
        final HashMap<String, String> newInfos = new HashMap<String, String>(serverSelectInfosParams);
        if (mAppConfig.isDebug()) {
            checkRoleInfos("serverSelect", newInfos, new MsdkCallback() {
                @Override
                public void onSuccess(Bundle bundle) {
                    platformCore.serverSelect(newInfos);
                }

                @Override
                public void onFail(String msg) {

                }
            });
        } else {
            platformCore.serverSelect(newInfos);
        }
    }

}
