/*
 * Implements the SDK interface a game calls for init, login, account switching, exit, pay and
 * lifecycle hooks. It routes each call to dialogs and to AccountApi requests, whose responses
 * ResponseParser parses. State is shared through static fields: the context last given to the
 * constructor or init, flags for a visible login or pay dialog, and stored callbacks. init must
 * run before login, pay or exit, because it creates authApi and gameApi, which those paths use.
 * Login and pay run as chains of small static callback classes, each holding its parent so the
 * last step can reach the manager, the original parameters and the game's callback.
 */
package com.dalralor.sdk.confuse.manager;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalralor.sdk.confuse.session.AuthStatusChecker;
import com.dalralor.sdk.confuse.session.SdkBootstrap;
import com.dalralor.sdk.confuse.log.AppLogger;
import com.dalralor.sdk.confuse.play.PayParams;
import com.dalralor.sdk.confuse.play.PayWebDialog;
import com.dalralor.sdk.confuse.play.PlayNativeDialog2;
import com.dalralor.sdk.confuse.response.AccountApi;
import com.dalralor.sdk.confuse.response.ResponseParser;
import com.dalralor.sdk.confuse.response.UrlConfig;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogPrinter;
import com.dalralor.sdk.framework.utils.ToastUtil2;
import com.dalralor.sdk.s.app.exit.ExitDialog;
import com.dalralor.sdk.s.app.exit.ExitDialogForSecond;
import com.dalralor.sdk.s.app.floatball.FloatBallManager;
import com.dalralor.sdk.s.app.floatball.FloatPrefs;
import com.dalralor.sdk.s.app.login.AccountDialog;
import com.dalralor.sdk.s.app.login.AutoLoginDialog;
import com.dalralor.sdk.s.app.login.LoginDialog2;
import com.dalralor.sdk.s.core.interfaces.SdkInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SdkManager implements SdkInterface {

	
	/**
	 * Overwritten by both the constructor and init, and read by the static callback classes below.
	 * The float-ball methods cast it to Activity, so it must be an Activity whenever they run.
	 */
	public static Context context;
	private AccountDialog accountDialog;
	private LoginDialog2 loginDialog;
	/**
	 * Cleared by the dismiss listener of the current login dialog only. onResume reads it,
	 * together with payDialogShowing, to keep the float ball hidden while either dialog is up.
	 */
	public static boolean loginDialogShowing = false;
	public static boolean payDialogShowing = false;
    /**
     * Used by the next showLoginDialog and then reset to true, so setting it false affects only
     * one dialog.
     */
    public static boolean loginCancelable = true;

	public static SdkResultCallback switchCallback;
	public static SdkResultCallback logoutCallback;
    /**
     * Replaced on every userPay call. The pay chain below reports through the callback it was
     * built with, not through this field.
     */
    public static SdkResultCallback payCallback;

    /**
     * Created in init. The static callback classes reach it through their manager reference to
     * parse responses and save the login.
     */
    ResponseParser gameApi;

    AccountApi authApi;

    public SdkManager(Context context) {
		super();
		SdkManager.context = context;
	}

	/**
	 * Any account dialog already showing is dismissed first, so only one exists. Closing the new
	 * one brings the float ball back via showFloat, which still requires a logged-in user.
	 */
	public void showAccountDialog(Context context) {
		if (accountDialog != null && accountDialog.isShowing()) {
			accountDialog.dismiss();
		}
		accountDialog = null;
		accountDialog = new AccountDialog(context);
		accountDialog.setCancelable(true);
		accountDialog.setCanceledOnTouchOutside(false);
		accountDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				showFloat(context);
			}
		});
		accountDialog.show();
	}


	@Override
	public void init(Context context1,String gameKey, ResultCallback resultCallback) {
		context = context1;

		ConfigManager.setGameKey(context, gameKey);

		SdkBootstrap.initSdk(context);

		// Only the exact value "1" turns AppLogger on. Any other value, including null, turns it
		// off.
		String autoLoginFlag = AuthStatusChecker.getAutoLoginFlag(context);
		if ("1".equals(autoLoginFlag)) {
			AppLogger.setEnabled(true);
		}else {
			AppLogger.setEnabled(false);
		}

		authApi = new AccountApi(context);
		gameApi = new ResponseParser(context);
		String lconfig = ConfigManager.getInitGameData(context);
		// With no stored init data the game gets onFail and init returns at once. The float-ball
		// preference, the login-flag reset and the icon-list request below are then skipped too.
		if (TextUtils.isEmpty(lconfig)) {
            resultCallback.onFail("自营SDK初始化数据为空");
            return;
		}else {
            // The game's init result comes only from this parse callback. The steps after this
            // block run once the call returns, whatever its outcome.
            gameApi.parseInitConfig(lconfig, new HttpCallBack() {
				@Override
				public void onFail(int code, String errorMsg) {

					resultCallback.onFail(errorMsg);

				}

				@Override
				public void onSuccess(String data) {

					resultCallback.onSuccess();

				}
			});
		}
		if(ConfigManager.getSdkSpecial(context)){
			new FloatPrefs(context).setShowFloatBall(false);
		}
		
		// userLogin and userSwitch set this flag to true again, so after init it is true only once
		// one of them has been called.
		AuthStatusChecker.setLoginRequested(context, false);
		

		// Failures of the icon-list request or its parsing are only logged and never reach the
		// game's init callback.
		authApi.requestIconList(new HttpCallBack() {
			
			@Override
			public void onSuccess(String data) {

                gameApi.parseIconList(data, new ResultCallback2() {
					@Override
					public void onFail(String msg) {
						LogPrinter.error(msg);
					}

					@Override
					public void onSuccess(Bundle data) {
						// Only code 200 is logged. Any other code in a successful parse is ignored
						// without a message.
						int code = data.getInt("code");
						if (code == 200) {
							LogPrinter.info("导航栏获取成功");
						}
					}
				});
			}
			
			@Override
			public void onFail(int code, String errorMsg) {
				LogPrinter.error(errorMsg);
			}
		});
		
		
	}

	
	@Override
	public void onPause() {
		System.out.println("SdkManager-onPause");
        // Uses the static context rather than an argument, so it acts on whichever Activity was
        // given last.
        FloatBallManager.getInstance((Activity) context).dismissFloat();
	}
	
	@Override
	public void onResume() {
		System.out.println("SdkManager-onResume");
        // The ball returns only for a logged-in user with neither a login nor a pay dialog open.
        if(isUserLoggedIn() && loginDialogShowing==false && payDialogShowing == false){
            FloatBallManager.getInstance((Activity) context).onShake();
        }
	}
	
	
	@Override
	public void onStop() {
	}
	
	
	@Override
	public void submitRoleInfo(HashMap<String, String> submitRoleInfo) {

    }
	
	@Override
	public void userSwitch(Context context, SdkResultCallback resultCallback) {
        // The flag is written against the stored static context, while the switch check below uses
        // the context passed in.
        AuthStatusChecker.setLoginRequested(SdkManager.context, true);

        // When switching is allowed, the game gets success at once with an empty Bundle. Otherwise
        // the login dialog opens and reports through the same callback.
        if (AuthStatusChecker.isSwitchAllowed(context)) {
            resultCallback.onSuccess(new Bundle());
        } else {
            showLoginDialog(context, resultCallback);
        }

	}

    @Override
    public void setUserLogoutCallback(SdkResultCallback l) {
        System.out.println("manager-setUserLogoutCallback");
        // Assigns the static field, so the last callback set is shared by every SdkManager
        // instance.
        this.logoutCallback =l;
    }

    @Override
	public void setUserSwitchCallback(SdkResultCallback l) {
        this.switchCallback =l;
	}
	



	@Override
	public void userExit(final Context context, final SdkResultCallback callback) {
		// Posted to the main looper so the exit dialogs are built and shown on the UI thread,
		// whatever thread userExit is called from.
		Handler mHandler = new Handler(Looper.getMainLooper());
		mHandler.post(new Runnable() {
			public void run() {
				final String stringByName = CommonUtil.getStringByName(
						"aiyoures_exit_tips_cancel", context);
				// When there is no user id, run returns without showing a dialog, and the callback
				// is never called.
				String uToken = AuthStatusChecker.getUserId(context);
                List datas = gameApi.parseAppGames(uToken);
				if (uToken == null) {
					return;
				}
				// Without a game list the plain exit dialog is used, otherwise the one listing other games
				if (datas == null && UrlConfig.exitConfig != null) {
					ExitDialog dialog = new ExitDialog(context,
							new ExitDialog.ExitCallBack() {
								@Override
								public void close() {
									// Closing reports onCancel with the localized cancel tip, and
									// exiting reports onSuccess with an empty Bundle. The second
									// dialog below behaves the same way.
									callback.onCancel(stringByName);
								}

								@Override
								public void exit() {
									callback.onSuccess(new Bundle());
								}
							});
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else if (datas != null) {
					ExitDialogForSecond dialog = new ExitDialogForSecond(
							context, datas, new ExitDialogForSecond.ExitDialogCallBack() {
								@Override
								public void close() {
									callback.onCancel(stringByName);
								}

								@Override
								public void exit() {
									callback.onSuccess(new Bundle());
								}
							});
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		});

	}

	
	@Override
	public void userLogin(Context context, SdkResultCallback resultCallback) {

        AuthStatusChecker.setLoginRequested(SdkManager.context, true);

        // The login-requested flag has already been set even when this early return happens for a
        // null callback.
        if(resultCallback==null){
			ToastUtil2.showToast(context, CommonUtil.getStringByName("aiyoures_tips_login_no_callback", context));
			return;
		}
		
		String username = ConfigManager.getUserName(context);
		String account = ConfigManager.getUserName(context);
		boolean isAutoLogin = AuthStatusChecker.isAutoLogin(context);
		String token = ConfigManager.getUserToken(context);

        // If the stored user name or token is empty, the login dialog opens. Otherwise the stored
        // values go to autoLogin, with the auto-login flag passed as saveAccount.
        if (TextUtils.isEmpty(username)
				|| TextUtils.isEmpty(account)
				|| TextUtils.isEmpty(token)) {

			showLoginDialog(context, resultCallback);

		} else {
			autoLogin(username, account, isAutoLogin, resultCallback);

		}

	}
	
	@Override
	public void userLogout() {
		// Reads the static field once, so the null check and the call use the same callback.
		SdkResultCallback callback = logoutCallback;
		if (callback != null) {
			callback.onSuccess(new Bundle());
		}
	}


    public void userPay(final Context context, PayParams info, final SdkResultCallback resultCallback) {
        if (resultCallback == null) {
            ToastUtil2.showToast(context, CommonUtil.getStringByName("aiyoures_tips_pay_no_callback", context));
            return;
        }

        this.payCallback = resultCallback;

        String uToken = ConfigManager.getUserToken(context);
        // A missing or empty user token fails the pay call with the not-logged-in tip before any
        // order request is made.
        if (TextUtils.isEmpty(uToken)) {
            resultCallback.onFail(CommonUtil.getStringByName("aiyoures_tips_not_logined", context));
            return;
        }

        // Order flow: PayCallback checks the HTTP result, PayHttpCallback checks the response code
        // via handleCodeResponse, and PayResultCallback opens a pay dialog from the parsed order.
        authApi.requestPayOrder(info, new PayCallback(this,info,context,resultCallback), true);
    }

    static class PayCallback implements HttpCallBack {
        final Context context;
        final SdkResultCallback callback;
        final PayParams payParams;
        final SdkManager manager;

        PayCallback(SdkManager managerX, PayParams payParamsX, Context contextX, SdkResultCallback callbackX) {
            manager=managerX;
            payParams=payParamsX;
            context=contextX;
            callback=callbackX;
        }

        @Override
        public void onFail(int code, String errorMsg) {
            callback.onFail(errorMsg);
        }

        @Override
        public void onSuccess(String data) {
            manager.gameApi.handleCodeResponse(data, new PayHttpCallback(this));
        }
    }

    static class PayHttpCallback implements HttpCallBack {
        final PayCallback parent;

        PayHttpCallback(PayCallback parentX) {
            parent=parentX;
        }

        @Override
        public void onFail(int code, String errorMsg) {
            // Codes 5014, 8009 and every other code all end in onFail with the same message. Only
            // 8009 also shows a short toast, using gameApi's context.
            if (code == 5014){
                parent.callback.onFail(errorMsg);
            }else if (code==8009){
                Toast.makeText(parent.manager.gameApi.context, errorMsg, Toast.LENGTH_SHORT).show();
                parent.callback.onFail(errorMsg);
            }else {
                parent.callback.onFail(errorMsg);
            }
        }

        @Override
        public void onSuccess(String data) {
            parent.manager.gameApi.parsePayOrder(data, new PayResultCallback(this));
        }
    }

    static class PayResultCallback implements SdkResultCallback {
        final PayHttpCallback parent;

        PayResultCallback(PayHttpCallback parentX) {
            parent=parentX;
        }

        /**
         * A cancel from parsing is passed to the game as onFail with "cancel pay", so the game
         * never sees onCancel from this chain.
         */
        @Override
        public void onCancel(String msg) {
            parent.parent.callback.onFail("cancel pay");
        }

        @Override
        public void onFail(String errorMsg) {
            parent.parent.callback.onFail(errorMsg);
        }

        @Override
        public void onSuccess(Bundle b) {
            // The order number and ext are set on a new PayParams instance, not on the one the
            // game passed in.
            PayParams params = new PayParams();
            PayParams.copyFrom(params,parent.parent.payParams);
            String no = b.getString("no");
            String ext = b.getString("ext");
            int payway = b.getInt("payway");
            String host = "";
            // A missing or empty "url" in the bundle falls back to UrlConfig.hostUrl. For example,
            // a bundle without "url" opens the web dialog at hostUrl.
            if (TextUtils.isEmpty(b.getString("url"))) {
                host = UrlConfig.hostUrl;
            } else {
                host = b.getString("url");
            }
            params.setOrderNo(no);
            params.setExt(ext);
            Log.i("sdk-test", "host:"+host);
            // Bundle.getInt returns 0 when "payway" is absent, so a bundle without it takes the
            // web path. Any nonzero value opens the native dialog.
            if (payway == 0) {
                parent.parent.manager.showPayWebDialog(parent.parent.context, host, params, parent.parent.callback);
            } else {
                parent.parent.manager.showPayDialog(parent.parent.context, params, parent.parent.callback);
            }
        }
    }
	
	/**
	 * Hides the float ball, then marks a pay dialog as showing. Its dismiss listener only clears
	 * the flag and does not call showFloat, so the ball returns on the next onResume or showFloat.
	 */
	public void showPayWebDialog(Context context,String url,PayParams payParams, SdkResultCallback resultCallback){
        hideFloat(context);
		PayWebDialog payWebDialog = new PayWebDialog(context, url, resultCallback,payParams);
		payWebDialog.show();
		payDialogShowing = true;
		payWebDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				payDialogShowing = false;
			}
		});
	}

	public void showPayDialog(Context context, PayParams payParams, SdkResultCallback resultCallback){
        hideFloat(context);
		Dialog payDialog = new PlayNativeDialog2(context, resultCallback, payParams);
		payDialog.show();
		payDialogShowing = true;
		payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				payDialogShowing = false;
				showFloat(context);
			}
		});
	}
	
	
	public void showLoginDialog( Context context, SdkResultCallback resultCallback){
		
		// Dismissing a visible old dialog first keeps at most one login dialog on screen.
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		
		loginDialog = null;
        loginDialog = new LoginDialog2(context, resultCallback);
        loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
		    @Override
		    public void onDismiss(DialogInterface dialog) {
		        // The old dialog's dismiss can fire after loginDialog already points to the new
		        // one. This identity check stops it from clearing the flag the new dialog has set.
		        if (dialog == loginDialog) {
		            loginDialogShowing = false;
		        }
		    }
		});
		loginDialog.setCancelable(loginCancelable);
		loginDialog.setCanceledOnTouchOutside(loginCancelable);
		loginCancelable = true;
		
		if (loginDialog != null && !loginDialog.isShowing()){
            loginDialog.show();
            loginDialogShowing = true;
		}
	}

	public void showFloat(Context context) {
		LogPrinter.debug(SdkManager.class.getName(), "showFloat");
        if(isUserLoggedIn()){
            FloatBallManager.getInstance((Activity) context).onShake();
        }
	}

	public void hideFloat(Context context) {
		LogPrinter.debug(SdkManager.class.getName(), "hideFloat");
        FloatBallManager.getInstance((Activity) context).dismissFloat();
	}


	/**
	 * The auto-login dialog uses the static context, not the game's argument. The account is set
	 * after show, and the listener either sends the auto-login request or falls back to the full
	 * login dialog.
	 */
	private void autoLogin(String token, String account,
						   boolean saveAccount, SdkResultCallback resultCallback) {

		AutoLoginDialog autoLoginDialog = new AutoLoginDialog(context);
        autoLoginDialog.setAutoLoginListener(new AutoLoginCallback(this, resultCallback, token, account, saveAccount));
		autoLoginDialog.show();
		autoLoginDialog.setAccount(account);
		
	}

    /**
     * The token argument is stored as userName and the account argument as password, and both go
     * to requestAutoLogin in that order.
     */
    private static class AutoLoginCallback implements AutoLoginDialog.AutoLoginListener {
        final SdkManager manager;
        final SdkResultCallback callback;
        final String userName;
        final String password;
        final boolean saveAccount;

        AutoLoginCallback(SdkManager managerX, SdkResultCallback callbackX, String token, String account, boolean saveAccountX) {
            manager = managerX;
            callback = callbackX;
            userName = token;
            password = account;
            saveAccount = saveAccountX;
        }

        @Override
        public void autoEnd() {
            // The stored user token is sent as the guest id in the auto-login request.
            String guestId = ConfigManager.getUserToken(context);

            String string = CommonUtil.getStringByName("aiyoures_login_ing",
                    context);
            // The result passes through LoginHttpCallback, then handleCodeResponse, then
            // LoginResultHttpCallback, then handleLogin, and finally LoginUserInfoCallback, whose
            // saveLoginUser receives the game's callback.
            manager.authApi.requestAutoLogin(userName, password, guestId, new LoginHttpCallback(this), false,
                    string);
        }

        @Override
        public void clickSwitch() {
            manager.showLoginDialog(context, callback);
        }
    }

    private static class LoginHttpCallback implements HttpCallBack {
        final AutoLoginCallback parent;

        LoginHttpCallback(AutoLoginCallback parentX) {
            parent=parentX;
        }

        @Override
        public void onSuccess(String data) {
            parent.manager.gameApi.handleCodeResponse(data, new LoginResultHttpCallback(this));
        }

        @Override
        public void onFail(int code, String errorMsg) {
            // At each step of the auto-login chain a failure opens the login dialog with the
            // game's callback. The game is then told only through that dialog's outcome, not by a
            // direct onFail.
            parent.manager.showLoginDialog(context, parent.callback);
        }
    }

    private static class LoginResultHttpCallback implements HttpCallBack {
        final LoginHttpCallback parent;

        LoginResultHttpCallback(LoginHttpCallback parentX) {
            parent=parentX;
        }

        @Override
        public void onSuccess(String data) {
            // Passes an empty string, the stored saveAccount flag and true to handleLogin.
            // LoginUserInfoCallback receives the parsed user list.
            parent.parent.manager.gameApi.handleLogin(data, "", parent.parent.saveAccount, true, new LoginUserInfoCallback(this));
        }

        @Override
        public void onFail(int code, String errorMsg) {
            parent.parent.manager.showLoginDialog(context, parent.parent.callback);
        }
    }

    private static class LoginUserInfoCallback implements SdkResultCallback {
        final LoginResultHttpCallback parent;

        LoginUserInfoCallback(LoginResultHttpCallback parentX) {
            parent=parentX;
        }

        @Override
        public void onSuccess(Bundle b) {
            // The bundle must hold at least one UserInfoBean under "uinfos", because only the
            // first one is saved.
            ArrayList<UserInfoBean> uInfos = b.getParcelableArrayList("uinfos");
            String appActive = b.getString("app_active");
            parent.parent.parent.manager.gameApi.saveLoginUser(uInfos.get(0), appActive, "", parent.parent.parent.saveAccount, true, parent.parent.parent.callback);
        }

        @Override
        public void onCancel(final String msg) {
            parent.parent.parent.manager.showLoginDialog(context, parent.parent.parent.callback);
        }

        @Override
        public void onFail(String errorMsg) {
            parent.parent.parent.manager.showLoginDialog(context, parent.parent.parent.callback);
        }
    }

    /**
     * Both conditions must hold: a non-empty stored token and a login state that AuthStatusChecker
     * accepts as valid.
     */
    private boolean isUserLoggedIn() {
        String uToken = ConfigManager.getUserToken(context);
        return !TextUtils.isEmpty(uToken) && AuthStatusChecker.isLoginStateValid(context);
    }


}
