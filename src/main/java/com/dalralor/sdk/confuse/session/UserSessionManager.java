/*
 * Singleton facade over SdkManager that adds session bookkeeping and real-name and anti-addiction
 * checks. Account calls delegate to platformSdk with wrapped callbacks: login, switch and pay hide
 * the floating view first and show it again afterwards, logout clears the stored token and name,
 * and exit can report a behavior. After login or switch, checkRealNameAndAdult queries the server
 * through fetchAuthStatus, which caches the user's flags in ConfigManager, reports a behavior and
 * starts or stops the play-time monitor with timeoutHandler; unverified users get an AuthDialog2
 * and a re-query.
 */
package com.dalralor.sdk.confuse.session;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalralor.sdk.confuse.manager.SdkManager;
import com.dalralor.sdk.confuse.play.PayParams;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.confuse.response.UrlConfig;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogPrinter;
import com.dalralor.sdk.framework.utils.PlayTimeMonitor;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.m.views.AuthDialog2;
import com.dalralor.sdk.s.core.interfaces.SdkInterface;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class UserSessionManager implements SdkInterface {
    /**
     * Set by init and read directly by the callback wrappers in this package; also the Context
     * used for the alert dialogs and toasts built here.
     */
    Context appContext;
    private SdkManager platformSdk;
    /**
     * Created lazily by getInstance, which tests it once outside and once inside a lock on the
     * lock array; the private constructor makes getInstance the only way to obtain it.
     */
    public static UserSessionManager instance;
    /**
     * Most recent dialog from checkRealNameAndAdult; timeoutHandler dismisses it on any message
     * and its real-name button may show it again.
     */
    private AuthDialog2 realNameDialog;
    private AlertDialog timeoutDialog;
    private AccountApi behaviorReporter;
    private ResponseParser authService;
    /**
     * Package-private so LoginCallbackWrapper can switch forced-offline mode; fetchAuthStatus
     * starts or stops its anti-addiction timing.
     */
    PlayTimeMonitor playTimeMonitor;
    /**
     * Static session flag: the login and switch wrappers set it, logout and exit clear it, and
     * hideFloat does nothing while it is false.
     */
    public static boolean loggedIn;
    private static byte[] lock = new byte[0];
    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * singleton; PlayTimeMonitor receives it through startAntiAddiction.
     */
    private Handler timeoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message first closes an open real-name dialog before anything else is shown.
            if (realNameDialog != null && realNameDialog.isShowing()) {
                realNameDialog.dismiss();
            }
            // Only what == 1 shows a reminder; other codes stop after the dismissal above.
            if (msg.what == 1) {
                // Users cached as verified get a single exit button; others also get a button that
                // reopens the real-name dialog.
                if (ConfigManager.getUserAuth(appContext, ConfigManager.getUserId(appContext))) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setTitle("提醒").setMessage("尊敬的玩家，当前游玩时长已达1个小时，点击确定后退出游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // timeoutDialog is read at click time, when it holds the dialog
                            // created just below.
                            timeoutDialog.dismiss();
                            exitGame();
                        }
                    });
                    if (timeoutDialog != null) {
                        timeoutDialog = null;
                    }
                    // Neither touching outside nor back can close it, so a button is the only way
                    // out.
                    timeoutDialog = builder.create();
                    timeoutDialog.setCanceledOnTouchOutside(false);
                    timeoutDialog.setCancelable(false);
                    timeoutDialog.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
                    builder.setTitle("提醒").setMessage("尊敬的玩家，当前游玩时长已达1个小时，请实名或确定后退出游戏").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            timeoutDialog.dismiss();
                            exitGame();
                        }
                    }).setNegativeButton("前往实名", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            timeoutDialog.dismiss();
                            // Reopens only an existing, hidden dialog, with authRequired forced to
                            // false and cancelling disabled; with no dialog yet, nothing opens.
                            if (realNameDialog != null && !realNameDialog.isShowing()) {
                                realNameDialog.setAuthRequired(Boolean.FALSE);
                                realNameDialog.setCancelable(false);
                                realNameDialog.show();
                            }
                        }
                    });
                    if (timeoutDialog != null) {
                        timeoutDialog = null;
                    }
                    timeoutDialog = builder.create();
                    timeoutDialog.setCanceledOnTouchOutside(false);
                    timeoutDialog.setCancelable(false);
                    timeoutDialog.show();

                }
            }
        }
    };


    private UserSessionManager() {

    }


    @Override
    public void init(Context context, String code, ResultCallback initListener) {
        // Every other instance method uses fields set here, so init must run before them;
        // platformSdk is initialised with the caller's listener before the local helpers are
        // built.
        this.appContext = context;
        platformSdk = new SdkManager(context);
        platformSdk.init(context, code, initListener);
        this.behaviorReporter = new AccountApi(this.appContext);
        this.authService = new ResponseParser(this.appContext);
        playTimeMonitor = new PlayTimeMonitor(context);
    }


    @Override
    public void onPause() {
        platformSdk.onPause();
    }

    @Override
    public void onResume() {
        platformSdk.onResume();
    }

    @Override
    public void onStop() {
        platformSdk.onStop();
    }

    @Override
    public void setUserLogoutCallback(final SdkResultCallback cb) {
        // On logout success the stored token and user name are blanked and loggedIn is cleared
        // before the caller is told; cancel and fail pass straight through.
        SdkResultCallback sdkResultCallback = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                System.out.println("sdkcore-setUserLogoutCallback");
                ConfigManager.setUserToken(appContext, "");
                ConfigManager.setUserName(appContext, "");
                loggedIn = false;
                cb.onSuccess(bundle);
            }

            @Override
            public void onCancel(String s) {
                cb.onCancel(s);
            }

            @Override
            public void onFail(String s) {
                cb.onFail(s);
            }
        };
        platformSdk.setUserLogoutCallback(sdkResultCallback);
    }

    @Override
    public void setUserSwitchCallback(SdkResultCallback cb) {
        platformSdk.setUserSwitchCallback(cb);
    }

    @Override
    public void submitRoleInfo(HashMap<String, String> params) {
        platformSdk.submitRoleInfo(params);
    }

    @Override
    public void userExit(final Context context, final SdkResultCallback cb) {
        SdkResultCallback sdkResultCallback = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                loggedIn = false;
                hideFloat(context);
                // If this user's cached report flag is on, behavior "0", the same code exitGame
                // sends, is reported; its result is only logged and cb.onSuccess runs without
                // waiting for it.
                if (ConfigManager.getUserIsReport(appContext, ConfigManager.getUserId(appContext))) {
                    behaviorReporter.reportBehavior("0", new HttpCallBack() {
                        @Override
                        public void onSuccess(String body) {
                            Log.i("dalralor", "onSuccess:" + body);
                        }

                        @Override
                        public void onFail(int code, String msg) {
                            Log.i("dalralor", "onSuccess:" + "登出行为上报失败");
                        }
                    });
                }
                cb.onSuccess(bundle);
            }

            @Override
            public void onCancel(String s) {
                cb.onCancel(s);
            }

            @Override
            public void onFail(String s) {
                cb.onFail(s);
            }
        };
        platformSdk.userExit(context, sdkResultCallback);
    }

    @Override
    public void userLogin(Context context, SdkResultCallback cb) {
        // The floating view is hidden before login starts; LoginCallbackWrapper shows it again on
        // success, after any real-name check, or on cancel, but not on failure.
        hideFloat(context);
        SdkResultCallback sdkResultCallback = new LoginCallbackWrapper(this, cb, context);
        platformSdk.userLogin(context, sdkResultCallback);
    }

    @Override
    public void userLogout() {
        platformSdk.userLogout();
    }

    public void userPay(Context context, PayParams payParams, final SdkResultCallback cb) {
        hideFloat(context);
        // Keeps the floating view hidden while the platform pay flow runs and reshows it after
        // forwarding every outcome, whether success, cancel or failure.
        SdkResultCallback sdkResultCallback = new SdkResultCallback() {
            @Override
            public void onSuccess(Bundle bundle) {
                cb.onSuccess(bundle);
                showFloat(context);
            }

            @Override
            public void onCancel(String s) {
                cb.onCancel(s);
                showFloat(context);
            }

            @Override
            public void onFail(String s) {
                cb.onFail(s);
                showFloat(context);
            }
        };
        platformSdk.userPay(context, payParams, sdkResultCallback);
    }

    @Override
    public void userSwitch(Context context, SdkResultCallback cb) {
        // Same hide-then-delegate order as userLogin, with SwitchCallbackWrapper handling the
        // reshow.
        hideFloat(context);
        SdkResultCallback sdkResultCallback = new SwitchCallbackWrapper(this, cb, context);
        platformSdk.userSwitch(context, sdkResultCallback);
    }

    public static UserSessionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new UserSessionManager();
                }
            }
        }
        return instance;
    }

    public void startSession() {
        this.platformSdk.showAccountDialog(this.appContext);
    }

    public void hideFloat(final Context context) {
        LogPrinter.d(UserSessionManager.class.getName(), "hideFloat");
        // Skipped entirely while no session is logged in; otherwise the platform call is posted to
        // the main Looper, whichever thread calls.
        if (loggedIn) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    platformSdk.hideFloat(context);
                }
            });
        }

    }

    public void exitGame() {
        // With reporting on, the process is killed only from the report's success or failure
        // callback, so the request completes either way first; otherwise it is killed at once.
        if (ConfigManager.getUserIsReport(appContext, ConfigManager.getUserId(appContext))) {
            behaviorReporter.reportBehavior("0", new HttpCallBack() {
                @Override
                public void onSuccess(String body) {
                    Log.i("dalralor", "onSuccess: 上报登出行为成功");
                    Process.killProcess(Process.myPid());
                }

                @Override
                public void onFail(int code, String msg) {
                    Log.i("dalralor", "onFail: 上报登出行为失败");
                    Process.killProcess(Process.myPid());
                }
            });
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    public void showFloat(final Context context) {
        LogPrinter.d(UserSessionManager.class.getName(), "showFloat");

        // Unlike hideFloat, posts regardless of loggedIn.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                platformSdk.showFloat(context);
            }
        });

    }

    /**
     * require is passed to AuthDialog2. callback gets success directly if the first query already
     * says isAuth, otherwise only after the dialog succeeds and a re-query passes the adult or
     * login test.
     */
    public void checkRealNameAndAdult(final Context context, boolean require, final ResultCallback2 callback) {
        fetchAuthStatus(new ResultCallback2() {
            @Override
            public void onFail(String error) {
                callback.onFail(error);
            }

            @Override
            public void onSuccess(Bundle result) {
                // A verified user passes through here without the isAdult or isCanLogin test that
                // the post-dialog path applies.
                if (result.getBoolean("isAuth")) {
                    callback.onSuccess(result);
                } else {
                    // With no real-name URL configured, only a toast is shown and neither callback
                    // method runs.
                    if (TextUtils.isEmpty(UrlConfig.REAL_NAME_URL)) {
                        Toast.makeText(context, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Kept in the field so the nested callbacks and timeoutHandler can dismiss or
                    // reshow it.
                    realNameDialog = new AuthDialog2(context, require, new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            fetchAuthStatus(new ResultCallback2() {
                                @Override
                                public void onFail(String error) {
                                    callback.onFail(error);
                                }

                                @Override
                                public void onSuccess(Bundle result) {
                                    // Example: isAuth true, isAdult false, isCanLogin true passes;
                                    // isAuth true with both false takes the last branch and exits.
                                    if (result.getBoolean("isAuth") && (result.getBoolean("isAdult") || result.getBoolean("isCanLogin"))) {
                                        realNameDialog.dismiss();
                                        callback.onSuccess(result);
                                    } else if (!result.getBoolean("isAuth")) {
                                        Toast.makeText(appContext, "当前实名信息未通过，请重新实名", Toast.LENGTH_SHORT).show();
                                    } else {
                                        realNameDialog.dismiss();
                                        Toast.makeText(appContext, "根据国家规定，未成年当前时段不允许登录游戏，将在3秒后退出", Toast.LENGTH_SHORT).show();
                                        // The process is killed 3000 ms later on a Timer thread,
                                        // without callback being called.
                                        Timer timer = new Timer();
                                        timer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                Process.killProcess(Process.myPid());
                                            }
                                        }, 3000);
                                    }
                                }
                            });
                        }

                        @Override
                        public void onFail(String error) {
                            callback.onFail(error);
                        }
                    });
                    realNameDialog.show();
                }
            }
        });
    }

    /**
     * Three steps run in sequence: queryRealNameInfo fetches the raw body, handleCodeResponse
     * unwraps it, and parseNameAuthInfo turns the data into a Bundle. A failure at any step sends
     * only its message to callback.onFail, dropping the numeric code.
     */
    public void fetchAuthStatus(final ResultCallback2 callback) {
        // Read once, so every flag below is stored under the user who was current when the query
        // started.
        final String userId = ConfigManager.getUserId(appContext);
        behaviorReporter.queryRealNameInfo(new HttpCallBack() {
            @Override
            public void onSuccess(String body) {
                authService.handleCodeResponse(body, new HttpCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        authService.parseNameAuthInfo(data, new ResultCallback2() {
                            @Override
                            public void onSuccess(Bundle result) {
                                // Server keys are renamed for callers: hasNameAuth becomes isAuth
                                // and age becomes authAge.
                                boolean isAuth = result.getBoolean("hasNameAuth");
                                boolean isAdult = result.getBoolean("isAdult");
                                int authAge = result.getInt("age");
                                boolean isGuard = result.getBoolean("hasGuard");
                                boolean isSetAntiAddiction = result.getBoolean("isAntiAddiction");
                                boolean isSetReport = result.getBoolean("isReport");
                                boolean isCanLogin = result.getBoolean("isCanLogin");

                                //初始化防沉迷，行为上报，是否成年，实名状态
                                ConfigManager.setUserAuth(appContext, userId, isAuth);
                                ConfigManager.setUserAdult(appContext, userId, isAdult);
                                ConfigManager.setUserAge(appContext, userId, authAge);
                                ConfigManager.setUserGuard(appContext, userId, isGuard);
                                ConfigManager.setUserIsAntiAddiction(appContext, userId, isSetAntiAddiction);
                                ConfigManager.setUserIsReport(appContext, userId, isSetReport);

                                // The returned bundle carries four values; isCanLogin is returned
                                // but not cached, while the guard flag is cached but not returned.
                                Bundle authState = new Bundle();
                                authState.putBoolean("isAuth", isAuth);
                                authState.putInt("authAge", authAge);
                                authState.putBoolean("isAdult", isAdult);
                                authState.putBoolean("isCanLogin", isCanLogin);
                                if (!isAuth) {
                                    ToastUtil2.showToast(appContext, "根据国家相关规定未实名认证的用户无法进行游戏，请您完成认证后再继续游戏");
                                }
                                // Checks the cached report flag, so behavior "1" is reported on
                                // every successful query, including the re-query after the
                                // real-name dialog.
                                if(ConfigManager.getUserIsReport(appContext,ConfigManager.getUserId(appContext))) {
                                    behaviorReporter.reportBehavior("1", new HttpCallBack() {

                                        @Override
                                        public void onSuccess(String body) {
                                            LogPrinter.info("登录行为上报成功");
                                        }

                                        @Override
                                        public void onFail(int code, String msg) {
                                            LogPrinter.info("登录行为上报失败");
                                        }
                                    });
                                }

                                // On every query the anti-addiction monitor is started with
                                // timeoutHandler when the cached flag is on and stopped otherwise.
                                if (!ConfigManager.getUserIsAntiAddiction(appContext, ConfigManager.getUserId(appContext))) {
                                    playTimeMonitor.stopAntiAddiction();
                                } else {
                                    playTimeMonitor.startAntiAddiction(timeoutHandler);
                                }
                                // callback runs last, after caching, reporting and monitor setup.
                                callback.onSuccess(authState);
                            }

                            @Override
                            public void onFail(String error) {
                                callback.onFail(error);
                            }
                        });
                    }

                    @Override
                    public void onFail(int code, String msg) {
                        callback.onFail(msg);
                    }
                });
            }

            @Override
            public void onFail(int code, String msg) {
                callback.onFail(msg);
            }
        });
    }
}
