/*
 * Acts as the game-facing front of an SDK layer. It loads local config, takes the player through a
 * privacy dialog and a permission request, and fetches remote config with one retry. It then
 * builds the platform delegate that does the real login, pay and role work. Init runs doInit,
 * checkPrivacyPolicy or checkPermissionState, requestInit, the network callbacks, initHandler,
 * startInitFlow and finally initPlatform, either directly or when the splash ends. Lifecycle calls
 * go to the delegate and the log core when each exists. Role and pay calls are trimmed, optionally
 * confirmed in a debug dialog, then passed on, and results reach the game through a wrapping
 * callback.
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
import com.dalralor.sdk.confuse.privacy.PrivacyPolicyDialog2;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.view.custom.PermissionToastCompat;
import com.dalralor.sdk.m.DalralorMsdk;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.ConfigHttpClient;
import com.dalralor.sdk.m.http.MsdkHttpRequest;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MAppConfigLoader;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.model.MsdkExtraConfigLoader;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.m.utils.MLogger;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.views.SplashDialog;
import com.dalralor.sdk.m.views.UpdateDialog2;

import java.util.HashMap;
import java.util.List;

/**
 * Holds the state for one init run. platform stays null until initPlatform, so most entry points
 * test it first and do nothing before init completes.
 */
public class MsdkManager2 implements MsdkInterface {

  /**
   * Both HTTP clients are created in doInit, so every method that sends events or requests config
   * relies on doInit having run first.
   */
  MsdkHttpRequest httpRequest;
  ConfigHttpClient configClient;
  /**
   * Null until initPlatform assigns it; isPlatformReady and the lifecycle forwarders test this
   * field.
   */
  private PlatformCore platform;//第三方平台/渠道代理
  /**
   * Created in doInit before the privacy and permission steps, so it exists well before the
   * platform delegate does.
   */
  private PlatformLogCore platformLog;
  /**
   * The wrapper built by initCallbacks, not the game's own callback; results pass through it so
   * errors and events can be recorded before the game is told.
   */
  private DalralorMsdkCallback callback;
  private Context appContext;
  /**
   * Created lazily by showInitSplash and set back to null by hideInitSplash.
   */
  private SplashDialog splashDialog;
  //点击相关，默认设置为第一次不控制
  private long lastClickTime;
  /**
   * Loaded by initConfig; its debug flag decides whether role and pay calls wait on a confirmation
   * dialog.
   */
  private MAppBean appBean;
  /**
   * Loaded by initConfig; sdk id 1 turns on debug logging, and showSplash 1 makes startInitFlow
   * wait for the splash to end.
   */
  private MsdkBean msdkBean;
  /**
   * Replaced on each showPrivacyDialog call; the accept branch of checkPrivacyPolicy dismisses it
   * through this field.
   */
  private PrivacyPolicyDialog2 privacyDialog;

  /**
   * The lifecycle hooks below each forward to the platform delegate and then to the log core,
   * skipping whichever is still null, so before init completes only the log core sees them.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    logDebug("onActivityResult");
    if (platform != null) {
      platform.onActivityResult(requestCode, resultCode, data);
    }
    if (platformLog != null) {
      platformLog.LogActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onBackPressed() {
    logDebug("onBackPressed");
    if (platform != null) {
      platform.onBackPressed();
    }
    if (platformLog != null) {
      platformLog.LogonBackPressed();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    logDebug("onConfigurationChanged");
    if (platform != null) {
      platform.onConfigurationChanged(newConfig);
    }
    if (platformLog != null) {
      platformLog.LogConfigurationChanged(newConfig);
    }
  }

  /**
   * Without a delegate, falls back to a system exit prompt whose result goes through the wrapped
   * callback, so the exit cleanup in initCallbacks still runs.
   */
  @Override
  public void doExitGame(final Context param) {
    logInfo("doExitGame");
    // Posted to the main thread because either branch may show UI.
    runOnMainThread(new Runnable() {
      @Override
      public void run() {
        if (platform != null) {
          platform.doExitGame(param);
        } else {
          MViewUtil.showAndroidExit(param, new ResultCallback() {
            @Override
            public void onSuccess() {
              callback.onExitGameSuccess();
            }

            @Override
            public void onFail(String msg) {
              callback.onExitGameFail();
            }
          });
        }
      }
    });
  }

  @Override
  public void onDestroy() {
    logDebug("onDestroy");
    if (platform != null) {
      platform.onDestroy();
    }
    if (platformLog != null) {
      platformLog.LogDestroy();
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    logDebug("onNewIntent");
    if (platform != null) {
      platform.onNewIntent(intent);
    }
    if (platformLog != null) {
      platformLog.LogNewIntent(intent);
    }
  }

  @Override
  public void onPause() {
    logDebug("onPause");
    if (platform != null) {
      platform.onPause();
    }
    if (platformLog != null) {
      platformLog.LogPause();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    logDebug("onRequestPermissionsResult");
    if (platform != null) {
      platform.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    if (platformLog != null) {
      platformLog.LogonRequestPermissionsResult(requestCode, permissions, grantResults);
    }

  }

  @Override
  public void onRestart() {
    logDebug("onRestart");
    if (platform != null) {
      platform.onRestart();
    }
    if (platformLog != null) {
      platformLog.LogStart();
    }
  }

  @Override
  public void onResume() {
    logDebug("onResume");
    if (platform != null) {
      platform.onResume();
    }
    if (platformLog != null) {
      platformLog.LogResume();
    }
  }

  @Override
  public void onStart() {
    logDebug("onStart");
    if (platform != null) {
      platform.onStart();
    }
    if (platformLog != null) {
      platformLog.LogStart();
    }
  }

  @Override
  public void onStop() {
    logDebug("onStop");
    if (platform != null) {
      platform.onStop();
    }
    if (platformLog != null) {
      platformLog.LogStop();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean param) {
    logDebug("onWindowFocusChanged");
    if (platform != null) {
      platform.onWindowFocusChanged(param);
    }
    if (platformLog != null) {
      platformLog.LogonWindowFocusChanged(param);
    }
  }

  /**
   * Does nothing before init; the result callback goes straight to the delegate and bypasses the
   * wrapper.
   */
  @Override
  public void openUserNameAuth(Context param, boolean forceAuth, ResultCallback2 callback) {
    if (platform != null) {
      platform.openUserNameAuth(param, forceAuth, callback);
    }
  }

  /**
   * Role and server reports share one shape: trim the caller's map in place, copy it for the
   * delayed callback, then in debug mode wait for confirmation, where cancelling drops the report.
   */
  @Override
  public void roleChangeName(HashMap<String, String> param) {
    logDebug("roleUpdate\n" + param.toString());
    if (platform != null) {
      CommonUtil.mapToMapTrim(param);
      // The copy is final so the anonymous callback can capture it; later changes by the caller to
      // its own map do not reach the delegate.
      final HashMap<String, String> data = new HashMap<>(param);
      //debug模式下控制提交操作
      if (appBean.isDebug()) {
        confirmRoleData("roleUpdate", data, new MsdkCallback() {
          @Override
          public void onSuccess(Bundle param) {
            platform.roleChangeName(data);
          }

          @Override
          public void onFail(String msg) {
          }
        });
      } else {
        platform.roleChangeName(data);
      }
    }
  }

  @Override
  public void roleCreate(HashMap<String, String> param) {
    logDebug("roleCreate\n" + param.toString());
    if (platform != null) {
      CommonUtil.mapToMapTrim(param);
      final HashMap<String, String> data = new HashMap<>(param);
      //debug模式下控制提交操作
      if (appBean.isDebug()) {
        confirmRoleData("roleCreate", data, new MsdkCallback() {
          @Override
          public void onSuccess(Bundle param) {
            platform.roleCreate(data);
          }

          @Override
          public void onFail(String msg) {
          }
        });
      } else {
        platform.roleCreate(data);
        // Role creation, entry and level-up also go to the log core, and only in this non-debug
        // branch.
        platformLog.LogRoleCreate(data);
      }
    }
  }

  @Override
  public void roleEnterGame(HashMap<String, String> param) {
    logDebug("roleEnterGame\n" + param.toString());
    if (platform != null) {
      CommonUtil.mapToMapTrim(param);
      final HashMap<String, String> data = new HashMap<>(param);
      //debug模式下控制提交操作
      if (appBean.isDebug()) {
        confirmRoleData("roleEnterGame", data, new MsdkCallback() {
          @Override
          public void onSuccess(Bundle param) {
            platform.roleEnterGame(data);
          }

          @Override
          public void onFail(String msg) {
          }
        });
      } else {
        platform.roleEnterGame(data);
        platformLog.LogRoleEnterGame(data);
      }
    }
  }

  @Override
  public void roleLevelUp(HashMap<String, String> param) {
    logDebug("roleUpgrade\n" + param.toString());
    if (platform != null) {
      CommonUtil.mapToMapTrim(param);
      final HashMap<String, String> data = new HashMap<>(param);
      //debug模式下控制提交操作
      if (appBean.isDebug()) {
        confirmRoleData("roleUpgrade", data, new MsdkCallback() {
          @Override
          public void onSuccess(Bundle param) {
            platform.roleLevelUp(data);
          }

          @Override
          public void onFail(String msg) {
          }
        });
      } else {
        platform.roleLevelUp(data);
        platformLog.LogRoleLevelUp(data);
      }
    }
  }

  @Override
  public void serverSelect(HashMap<String, String> param) {
    logDebug("serverSelect\n" + param.toString());
    if (platform != null) {
      CommonUtil.mapToMapTrim(param);
      final HashMap<String, String> data = new HashMap<>(param);
      //debug模式下控制提交操作
      if (appBean.isDebug()) {
        confirmRoleData("serverSelect", data, new MsdkCallback() {
          @Override
          public void onSuccess(Bundle param) {
            platform.serverSelect(data);
          }

          @Override
          public void onFail(String msg) {
          }
        });
      } else {
        platform.serverSelect(data);
      }
    }
  }

  /**
   * The throttle runs before the readiness check, so a call rejected for being too soon still
   * moves lastClickTime forward.
   */
  @Override
  public void userLogin(final Context param) {
    logDebug("userLogin");
    //检查点击是否快速
    if (isFastClick()) {
      return;
    } else {
      if (isPlatformReady()) {
        // The login event is sent on the caller's thread, before the delegate's login is posted to
        // the main thread.
        httpRequest.sendEvent("login");
        runOnMainThread(new Runnable() {
          @Override
          public void run() {
            platform.userLogin(param);
          }
        });
      }
    }
  }

  @Override
  public void userLogout(final Context param) {
    logDebug("userLogout");
    if (platform != null) {
      platform.userLogout(param);
    }
  }

  /**
   * Throttled first; trimming and payment then run on the main thread, and startPay receives the
   * stored appContext rather than param0.
   */
  @Override
  public void userPay(final Context param0, final HashMap<String, String> param) {
    logDebug("userPay\n" + param.toString());
    //检查点击是否快速
    if (isFastClick()) {
      return;
    } else {
      //只支持主线程初始化充值
      runOnMainThread(new Runnable() {
        @Override
        public void run() {
          //充值前置处理,处理所有的值为trim值
          CommonUtil.mapToMapTrim(param);
          startPay(appContext, param);
        }
      });
    }
  }

  @Override
  public void userSwitch(final Context param0) {
    logDebug("userSwitch");
    //检查点击是否快速
    if (isFastClick()) {
      return;
    } else {
      if (isPlatformReady()) {
        runOnMainThread(new Runnable() {
          @Override
          public void run() {
            platform.userSwitch(param0);
          }
        });
      }
    }
  }

  /**
   * Order matters: appContext must be set before initConfig stores the key. The HTTP clients and
   * log core must exist before checkPrivacyPolicy, because every path from there ends in
   * requestInit. initCallbacks must also run before any network reply can reach callback.
   */
  @Override
  public void doInit(Context context, String key, DalralorMsdkCallback callback) {
    Log.w("dalralor_m", "<--MsdkManager--> doInit");
    this.appContext = context;
    initConfig(context, key);
    httpRequest = new MsdkHttpRequest(this.appContext);
    configClient = new ConfigHttpClient(this.appContext);
    platformLog = new PlatformLogCore(this.appContext);
    initCallbacks(callback);
    checkPrivacyPolicy();
  }

  /**
   * 初始化平台/渠道/代理
   */
  private synchronized void initPlatform() {
    logInfo("initPaltform");
    platform = DalralorMsdk.getPlatform();
    platform.setPlatformConfig(msdkBean);
    // The key argument is passed empty; the game key was stored earlier by initConfig.
    platform.doInit(appContext, "", callback);
  }

  /**
   * 请求权限
   */
  private void requestPermissions() {
    String[] perms = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    OpenPermissionUtils.requestPermission(appContext, new OpenPermissionUtils.OpenPermissionCallback() {
              @Override
              public void onSuccess(List<String> permissions) {
                logInfo("获取权限【成功】" + permissions.toString());
                // Storing "true" or "false" makes the stored value non-empty, so
                // checkPermissionState skips this prompt on later launches.
                MConfigManager.setUserIsAllowPermission(appContext, "true");
                if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                  // 电话权限
                  CommonUtil.phoneSwitch = true;
                }
                if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                  // 存储权限
                  CommonUtil.storageSwitch = true;
                }
                // The usage explanation toast is shown only when the request succeeds.
                PermissionToastCompat.showToast(appContext, "设备权限使用说明", "1.用于缓存设备信息、保存数据\n2.用于识别设备，提供安全保障等功能", 1);
                requestInit(true, false);
              }

              @Override
              public void onFail(List<String> permissions) {
                logInfo("获取权限【失败】" + permissions.toString());
                MConfigManager.setUserIsAllowPermission(appContext, "false");
                // Only one flag is cleared here: the storage flag changes only when the phone
                // permission is absent from the denied list.
                if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
                  // 电话权限
                  CommonUtil.phoneSwitch = false;
                } else if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                  // 存储权限
                  CommonUtil.storageSwitch = false;
                }
                requestInit(true, false);
              }
            }, perms
    );
  }

  /**
   * Shows the privacy dialog only when the game requires a policy and no permission decision is
   * stored; accepting fetches the OAID and then runs the permission check.
   */
  private void checkPrivacyPolicy() {
    //需要隐私政策且用户尚未处理权限时，先展示隐私政策弹窗
    if (MConfigManager.getGameIsPrivacyPolicy(appContext) && MConfigManager.getUserIsAllowPermission(appContext) == "") {
      showPrivacyDialog(appContext, new SdkResultCallback() {
        @Override
        public void onSuccess(Bundle param) {
          privacyDialog.dismiss();
          fetchOaid();
          checkPermissionState();
        }

        @Override
        public void onFail(String msg) {
          // Declining the policy ends the process, so the game gets no init callback in that case.
          android.os.Process.killProcess(android.os.Process.myPid());
        }

        @Override
        public void onCancel(String error) {

        }
      });
    } else {
      checkPermissionState();
    }
  }

  // 检查权限
  private void checkPermissionState() {
    String isAllowPermission = MConfigManager.getUserIsAllowPermission(appContext);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      // android 6.0及以上版本标准
      if (!isAllowPermission.isEmpty()) {
        // 非空时，不弹窗，直接加载SDK
        requestInit(true, false);
      } else {
        if (MConfigManager.getGameIsPrivacyPolicy(appContext)) {
          // 权限为空时，提示设备权限弹窗
          requestPermissions();
        } else {
          // 未提交隐私协议， 直接加载SDK
          requestInit(true, false);
        }
      }
    } else {
      //android 6.0以下版本
      MConfigManager.setUserIsAllowPermission(appContext, "true");
      requestInit(true, false);
    }
  }

  /**
   * Logs and returns false while platform is null; callers then drop the request without calling
   * back.
   */
  private boolean isPlatformReady() {
    if (platform == null) {
      logDebug("SDK还未初始化成功");
      return false;
    }
    return true;
  }

  /**
   * Uses appContext, so it needs doInit to have run.
   */
  final void showToast(final String msg) {
    Toast.makeText(appContext, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * 判断用户是否快速点击，如果是，则应该屏蔽，防止给平台带来压力
   */
  private boolean isFastClick() {
    long l = System.currentTimeMillis();
    if (l - lastClickTime > 500) {
      lastClickTime = l;
      return false;
    }
    logInfo("玩家快速点击了，或者CP调用接口太过频繁");
    lastClickTime = l;
    return true;
  }

  /**
   * When the platform is not ready, the request is dropped with no callback. In debug mode,
   * cancelling reports pay_cancel through the wrapper, which shows the optional toast but sends no
   * error event.
   */
  public void startPay(final Context context, final HashMap<String, String> data) {
    if (isPlatformReady()) {
      // Missing keys show as the text null in the debug summary, because Java string concatenation
      // renders null that way.
      String money = data.get("money");
      String order_no = data.get("order_no");
      String order_name = data.get("order_name");
      String order_ext = data.get("order_ext");
      String role_id = data.get("role_id");
      String role_name = data.get("role_name");
      String role_level = data.get("role_level");
      String server_id = data.get("server_id");
      String server_name = data.get("server_name");
      if (appBean.isDebug()) {
        String msg = "充值金额:" + money + "元" + "\n";
        msg += "订单单号:" + order_no + "\n";
        msg += "商品名称:" + order_name + "\n";
        msg += "拓展数据:" + order_ext + "\n";
        msg += "角色 ID:" + role_id + "\n";
        msg += "角色名称:" + role_name + "\n";
        msg += "角色等级:" + role_level + "\n";
        msg += "服务器ID:" + server_id + "\n";
        msg += "服务器名:" + server_name + "\n";
        showDebugDialog(msg, new MsdkCallback() {
          @Override
          public void onSuccess(Bundle param) {
            validateAndPay(context, data);
          }

          @Override
          public void onFail(String msg) {
            callback.onPayFail("pay_cancel");
          }
        });
      } else {
        validateAndPay(context, data);
      }
    }
  }

  /**
   * Shows the toast only when the stored setting equals exactly 1.
   */
  private void showToastIfEnabled(String msg) {
    if (MConfigManager.getSdkIsShowToast(appContext) == 1) {
      showToast(msg);
    }
  }

  /**
   * Dismisses any earlier dialog before building a new one. The dialog cannot be cancelled by back
   * press or outside taps, so the result arrives only through callback.
   */
  public void showPrivacyDialog(Context context, SdkResultCallback callback) {
    if (privacyDialog != null) {
      if (privacyDialog.isShowing()) {
        privacyDialog.dismiss();
      }
    }
    privacyDialog = null;
    privacyDialog = new PrivacyPolicyDialog2(context, callback);
    privacyDialog.setCancelable(false);
    privacyDialog.setCanceledOnTouchOutside(false);
    if (privacyDialog != null) {
      if (privacyDialog.isShowing()) {
        return;
      }
    }
    privacyDialog.show();
  }

  /**
   * With a picture, plays the splash only if the dialog is on screen. Otherwise it invokes the
   * splash end callback directly, which starts initPlatform at once.
   */
  private void dismissSplash(boolean showPicture) {
    logDebug("showInitSplashWithPicture");
    if (showPicture) {
      if (splashDialog != null) {
        if (splashDialog.isShowing()) {
          splashDialog.playSplash();
        }
      }
    } else {
      if (splashDialog != null) {
        if (splashDialog.getSplashCallback() != null) {
          splashDialog.getSplashCallback().onEnd();
        }
      }
    }
  }

  /**
   * 获取OAID
   */
  private void fetchOaid() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      if (com.dalralor.sdk.framework.model.config.ConfigManager.getMobileOAID(appContext).isEmpty()) {
        try {
          DalralorMsdk.getMsaDeviceID(appContext);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }
  }

  /**
   * Writes through both the warn and print channels, while logDebug uses only the warn channel.
   */
  private void logInfo(String msg) {
    MLogger.warnTag("MsdkManager", msg);
    MLogger.printTag("MsdkManager", msg);
  }

  /**
   * 初始化所有回调
   */
  private void initCallbacks(final DalralorMsdkCallback appCallback) {
    callback = new DalralorMsdkCallback() {
      @Override
      public void onExitGameFail() {
        appCallback.onExitGameFail();
      }

      @Override
      public void onExitGameSuccess() {
        try {
          // Any failure while clearing the update notification is only printed, so the exit still
          // proceeds.
          int updateNotificationId = UpdateDialog2.notificationId;
          logDebug("清除下载框");
          //正在下载时取消通知栏
          if (MConfigManager.getUpdateStartState(appContext, updateNotificationId + "")) {
            logDebug("开始下载，同时没有下载完成，需要取消通知栏");
            NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(updateNotificationId);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        // When no login or switch has succeeded in this run, exit waits for the logout event
        // request and reports success whether it succeeds or fails. After a login, the game is
        // told at once.
        if (!loggedIn) {
          System.out.println("提交退出信息");
          httpRequest.sendEventWithCallback("logout", new HttpCallBack() {
            @Override
            public void onSuccess(String message) {
              appCallback.onExitGameSuccess();
            }

            @Override
            public void onFail(int code, String message) {
              appCallback.onExitGameSuccess();
            }
          });
        } else {
          appCallback.onExitGameSuccess();
        }
      }

      @Override
      public void onInitFail(String msg) {
        // Reached only after handleInitFailure has used up its retry; hides the splash and sends
        // an error_init event before telling the game.
        logInfo("初始化失败闪屏onInitFail");
        hideInitSplash();
        reportEvent("error_init", msg);
        appCallback.onInitFail(msg);
      }

      @Override
      public void onInitSuccess() {
        // The log core records init only after the game has been told.
        logInfo("初始化成功关闭闪屏onInitFail");
        hideInitSplash();
        appCallback.onInitSuccess();
        //初始化成功启动
        if (platformLog != null) {
          platformLog.LogInit(appContext);
        }
      }

      @Override
      public void onLoginFail(String msg) {
        // Cancel codes skip the error event, but the optional toast is still shown.
        if ("login_cancel".equals(msg)) {
          //取消的时候仅仅用toast
        } else {
          reportEvent("error_login", msg);
        }
        showToastIfEnabled(msg);
        appCallback.onLoginFail(msg);
      }

      @Override
      public void onLoginSuccess(Bundle param) {
        // The flag is set before the game callback and the auth event, so an exit triggered from
        // inside the game callback already sees it.
        loggedIn = true;
        appCallback.onLoginSuccess(param);
        logAuthEvent(param);
      }

      @Override
      public void onLogoutFail(String msg) {
        showToastIfEnabled(msg);
        appCallback.onLogoutFail(msg);
      }

      @Override
      public void onLogoutSuccess() {
        appCallback.onLogoutSuccess();
      }

      @Override
      public void onPayFail(String msg) {
        if ("pay_cancel".equals(msg)) {
          //取消的时候仅仅用toast
        } else {
          reportEvent("error_pay", msg);
        }
        showToastIfEnabled(msg);
        appCallback.onPayFail(msg);
      }

      @Override
      public void onPaySuccess(Bundle param) {
        appCallback.onPaySuccess(param);
        //这里拦截到PAY消息，上报
        platformLog.LogPayFinish(param);
      }

      @Override
      public void onUserSwitchFail(String msg) {
        if ("switch_cancel".equals(msg)) {
          //取消的时候仅仅用toast
        } else {
          reportEvent("error_switch", msg);
        }
        showToastIfEnabled(msg);
        appCallback.onUserSwitchFail(msg);
      }

      @Override
      public void onUserSwitchSuccess(Bundle param) {
        loggedIn = true;
        appCallback.onUserSwitchSuccess(param);
        logAuthEvent(param);
      }
    };
  }

  /**
   * Set by login or switch success and never cleared in this class; only exit success reads it.
   */
  private boolean loggedIn = false;

  /**
   * is_reg true sends a register event, otherwise a login event, and reg_type defaults to normal.
   * For example, a bundle with is_reg=true and reg_type=phone logs a register event with loginType
   * phone.
   */
  private void logAuthEvent(Bundle bundle) {
    boolean isReg = false;
    if (bundle.containsKey("is_reg")) {
      isReg = bundle.getBoolean("is_reg");
    }
    String loginType = "normal";
    if (bundle.containsKey("reg_type")) {
      loginType = bundle.getString("reg_type");
    }
    if (isReg) {
      if (platformLog != null) {
        Bundle login = new Bundle();
        login.putString("loginType", loginType);
        login.putString("state", "success");//这里固定为成功
        platformLog.LogRegister(login);
      }
    } else {
      if (platformLog != null) {
        Bundle login = new Bundle();
        login.putString("loginType", loginType);
        login.putString("state", "success");//这里固定为成功
        platformLog.LogLogin(login);
      }
    }
  }

  /**
   * Builds the dialog only while splashDialog is null, so a retry within requestInit reuses the
   * existing one. Its end callback is what starts initPlatform when startInitFlow takes the splash
   * route.
   */
  private void showInitSplash(boolean showPicture) {
    logDebug("showInitSplash:" + showPicture);
    if (splashDialog == null) {
      if (appContext != null) {
        splashDialog = new SplashDialog(appContext, CommonUtil.getResourcesID("aiyoures_fullscreen_dialog", "style", appContext));
        splashDialog.setSplashCallback(new SplashDialog.SplashCallback() {
          @Override
          public void onEnd() {
            //闪屏完成之后，立马进入sdk初始化流程
            initPlatform();
          }
        });
      }
    }
    if (showPicture) {
      if (!splashDialog.isShowing()) {
        splashDialog.show();
      }
    }
  }

  /**
   * 充值预处理
   *
   * @param data
   */
  private void validateAndPay(Context context, HashMap<String, String> data) {
    String money = data.get("money");
    String order_no = data.get("order_no");
    String order_name = data.get("order_name");
    String role_id = data.get("role_id");
    String role_name = data.get("role_name");
    String role_level = data.get("role_level");
    String server_id = data.get("server_id");
    String server_name = data.get("server_name");
    if (TextUtils.isEmpty(money) ||
        TextUtils.isEmpty(order_no) ||
        TextUtils.isEmpty(order_name) ||
        TextUtils.isEmpty(role_id) ||
        TextUtils.isEmpty(role_name) ||
        TextUtils.isEmpty(role_level) ||
        TextUtils.isEmpty(server_id) ||
        TextUtils.isEmpty(server_name)) {
      callback.onPayFail("支付参数为空");
    } else {
      //提交pay事件
      if (platform != null) {
        httpRequest.sendEvent("pay");
        platform.userPay(context, data);
      }
    }
  }

  /**
   * Resetting the field lets a later showInitSplash build a new dialog.
   */
  private void hideInitSplash() {
    logDebug("initLoadingHide");
    if (splashDialog != null) {
      splashDialog.dismiss();
      splashDialog = null;
      logDebug("initLoading = null");
    }
  }

  private void logDebug(String msg) {
    MLogger.warnTag("MsdkManager", msg);
  }

  /**
   * debug模式下展示角色数据供确认
   */
  private void confirmRoleData(String channelName, HashMap<String, String> data, final MsdkCallback callback) {
    String role_id = data.get("role_id");
    String role_name = data.get("role_name");
    String role_level = data.get("role_level");
    String server_id = data.get("server_id");
    String server_name = data.get("server_name");
    String role_balance = data.get("role_balance");
    String role_vip = data.get("role_vip");
    String role_partyname = data.get("role_partyname");
    String role_extra = data.get("role_extra");
    String msg = "提交接口:" + channelName + "\n";
    msg += "角色 ID:" + role_id + "\n";
    msg += "角色 名:" + role_name + "\n";
    msg += "角色等级:" + role_level + "\n";
    msg += "服务器ID:" + server_id + "\n";
    msg += "服务器名:" + server_name + "\n";
    msg += "角色余额:" + role_balance + "\n";
    msg += "角色VIP:" + role_vip + "\n";
    msg += "角色帮派:" + role_partyname + "\n";
    msg += "拓展参数:" + role_extra + "\n";
    showDebugDialog("请检查以下数据是否正确:\n" + msg, new MsdkCallback() {
      @Override
      public void onSuccess(Bundle param) {
        callback.onSuccess(param);
      }

      @Override
      public void onFail(String msg) {
        callback.onFail(msg);
      }
    });
  }

  /**
   * Casts the context to Activity to reach the Application, so doInit must receive an Activity.
   * The HTTP library is reset with MLogger's debug flag, so that flag has to be set first.
   */
  private void initConfig(Context currentActivity, String gameKey) {
    logDebug("initConfig");
    com.dalralor.sdk.framework.model.config.ConfigManager.setGameKey(appContext, gameKey);
    //加载AppConfig
    appBean = MAppConfigLoader.loadAppConfig(currentActivity);
    msdkBean = MsdkExtraConfigLoader.loadMsdkExtraConfig(currentActivity);
    if (msdkBean.getSdkId() == 1) {//1为debug
      MLogger.setDebug(true);
    } else {
      MLogger.setDebug(false);
    }
    OpenHttpUtils.getInstance().init(((Activity) currentActivity).getApplication());
    OpenHttpParams openHttpParams = new OpenHttpParams();
    openHttpParams.setDebug(MLogger.debug);
    OpenHttpUtils.getInstance().reset(openHttpParams);
  }

  /**
   * Starts at 1 and is never reset. The first failure raises it to 2 and retries, and the next
   * failure gives up, so a process gets at most one retry.
   */
  private int initRetries = 1;

  /**
   * 请求初始化参数
   *
   * @param showPicture
   * @param showAnimation
   */
  private void requestInit(final boolean showPicture, boolean showAnimation) {
    //初始化前置处理
    //生成SDK RUNID
    generateRunId(appContext);
    logInfo("initReqeust:" + initRetries);
    showInitSplash(showPicture);
    httpRequest.requestQuickRegConfig(new HttpCallBack() {
      @Override
      public void onSuccess(String message) {
        logDebug(message);
        configClient.saveQuickRegConfig(message);
      }

      @Override
      public void onFail(int code, String message) {
        logDebug(message);
        //如果这次联网失败了，那么必须判定它不是快速注册支持的
        com.dalralor.sdk.framework.model.config.ConfigManager.setQuickRegSupport(appContext, false);
      }
    }, false);
    httpRequest.requestInitConfig(new HttpCallBack() {
      @Override
      public void onSuccess(String message) {
        configClient.requestConfig(message, new HttpCallBack() {
          @Override
          public void onSuccess(String message) {
            configClient.applyConfig(message, new HttpCallBack() {
              @Override
              public void onSuccess(String message) {
                Handler handler = initHandler;
                // Delays the next step by 200 ms; showPicture travels as a boxed Boolean that
                // handleMessage unboxes.
                handler.sendMessageDelayed(handler.obtainMessage(0, showPicture), 200);
              }

              @Override
              public void onFail(int code, String message) {
                handleInitFailure(message);
              }
            });
          }

          @Override
          public void onFail(int code, String message) {
            // A 404 adds a toast pointing to backend configuration before the normal failure
            // handling.
            if (code == 404) {
              showToast("获取配置失败，请联系运营查看后台");
            }
            handleInitFailure(message);
          }
        });
      }

      @Override
      public void onFail(int code, String message) {
        // A failure in the first step shows the server's message before retrying or failing.
        showToast(message);
        handleInitFailure(message);
      }
    }, showAnimation);
  }

  /**
   * 处理初始化失败的情况
   *
   * @param message
   */
  private void handleInitFailure(String message) {
    // 默认重试一次机会
    if (initRetries < 2) {
      initRetries++;
      logDebug("初始化失败，请求重试:" + initRetries);
      requestInit(true, false);
    } else {
      callback.onInitFail(message);
    }
    logInfo(message);
  }

  /**
   * Created with the no-argument constructor, so it binds to the Looper of the thread constructing
   * this object, and messages are handled there. The init_success event is sent before
   * startInitFlow runs.
   */
  Handler initHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      //初始化成功，提交initsuccess事件
      httpRequest.sendEvent("init_success");
      boolean showPicture = (boolean) msg.obj;
      startInitFlow(showPicture);
    }
  };

  /**
   * 开始发送初始化流程
   *
   * @param showPicture
   */
  private void startInitFlow(boolean showPicture) {
    logInfo("initAction");
    //新版登录直接初始化平台
    if (MConfigManager.getIsNewLogin(appContext)) {
      initPlatform();
    } else {
      if (msdkBean != null) {
        if (msdkBean.getShowSplash() == 1) {
          dismissSplash(showPicture);
        } else {
          initPlatform();
        }
      } else {
        initPlatform();
      }
    }
  }

  /**
   * 主线程中执行某个任务
   */
  public void runOnMainThread(Runnable param) {
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(param);
  }

  /**
   * 确定 is set as the negative button and 取消 as the positive one, and the callbacks follow the
   * labels. 确定 confirms with an empty Bundle, and 取消 fails with the text 取消. The dialog is not
   * cancelable, so one of the two always fires.
   */
  private void showDebugDialog(String msg, final MsdkCallback callback) {
    new AlertDialog.Builder(appContext)
        .setTitle("Debug模式")
        .setMessage("正式出包时，请关闭debug模式\n在assets/dalralorSdk.ini,设置debug=0! \n" + msg)
        .setNegativeButton("确定", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onSuccess(new Bundle());
          }
        })
        .setPositiveButton("取消", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            callback.onFail("取消");
          }
        })
        .setCancelable(false)
        .show();
  }

  /**
   * Forwards to the HTTP client; the init, login, pay and switch failure paths in the wrapper call
   * this.
   */
  protected void reportEvent(String event, String message) {
    httpRequest.sendErrorEvent(event, message);
  }

  /**
   * Hashes the device id joined with the current time in milliseconds, so each init attempt,
   * retries included, stores a new run id.
   */
  private void generateRunId(Context context) {
    String runID = CommonUtil.Md5(CommonUtil.getMobileDevId(context) + System.currentTimeMillis());
    com.dalralor.sdk.framework.model.config.ConfigManager.setSdkRunID(context, runID);
  }
}
