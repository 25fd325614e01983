/*
 * Serves as the single front object for the SDK. It passes init, login, switch, pay, exit and
 * lifecycle calls to a QuickGameSdkManager and wraps their callbacks with extra steps. When login
 * or switch succeeds, it can run a server name-auth check (checkUserAuth) and an AuthDialog before
 * it reports success. It hides the floating icon before a flow starts and shows it again once the
 * flow ends. checkUserAuth stores the server's answer through SdkConfigManager, posts a login
 * report, and starts or stops an anti-addiction timer whose messages reach QuickGameHandler, which
 * shows the play-time exit dialogs. init must run first because it creates the manager, request
 * and response helpers and timer utility that later calls use.
 */
package com.dalralor.sdk.s.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.TimerTaskUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.views.AuthDialog;
import com.dalralor.sdk.s.core.QuickGameSdkManager;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.interfaces.SdkInterface;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.model.bean.SubmitRoleBean;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class QuickGameSdkCore implements SdkInterface {

	/**
	 * Set by init and read by the callbacks below for config lookups, toasts and dialogs; it stays
	 * null until init runs.
	 */
	private Context mContext;
	private QuickGameSdkManager sdkManager;
	/**
	 * The last AuthDialog built by openUserNameAuth. QuickGameHandler dismisses it on timer
	 * messages and can show it again from the play-time dialog.
	 */
	private AuthDialog authDialog;
	public static QuickGameSdkCore instance;
	/**
	 * A zero-length array used only as the monitor object in getInstance.
	 */
	private static byte[] lock = new byte[0];
	private RequsetManager requestManager;
	private ResponseManager responseManager;
	private TimerTaskUtil timerTaskUtil;
	/**
	 * The play-time dialog that QuickGameHandler built most recently. Its button listeners dismiss
	 * it through this field, not through the DialogInterface they receive.
	 */
	private AlertDialog exitAlertDialog;
	private ResultCallback authListener;
	/**
	 * Static flag shared by all flows. Login and switch success set it to true; logout and exit
	 * success set it to false. hideFloat does nothing while it is false, and showFloat never
	 * checks it.
	 */
	public static boolean isLoginSuccess = false;

	private QuickGameSdkCore() {

	}

	/**
	 * Creates the one instance lazily. The second null check inside the lock stops two threads
	 * that both passed the first check from each creating an instance.
	 */
	public static QuickGameSdkCore getInstance() {
		if (instance == null) {
			synchronized (lock) {
				// 如果第一次已经new对象了，第二次就不需要new了
				if (instance == null) {
					instance = new QuickGameSdkCore();
				}
			}
		}
		return instance;
	}

	@Override
	public void init(Context context, String appkey, ResultCallback callback) {
		// Each object created here is dereferenced by later methods, so calling them before init
		// throws a NullPointerException.
		mContext = context;
		sdkManager = new QuickGameSdkManager(context);
		sdkManager.init(context, appkey, callback);
		requestManager = new RequsetManager(mContext);
		responseManager = new ResponseManager(mContext);
		timerTaskUtil = new TimerTaskUtil(context);
	}

	@Override
	public void setUserLogoutCallback(final SdkResultCallback callback) {
		// Wraps the caller's callback. On logout success it first clears the stored token and user
		// name and resets isLoginSuccess, then tells the caller. Fail and cancel go straight
		// through.
		SdkResultCallback sdkUserLogoutCallback = new SdkResultCallback() {
			@Override
			public void onSuccess(Bundle bundle) {
				System.out.println("sdkcore-setUserLogoutCallback");
				SdkConfigManager.setUserToken(mContext,"");
				SdkConfigManager.setUserName(mContext,"");
				isLoginSuccess = false;
				callback.onSuccess(bundle);
			}

			@Override
			public void onFail(String message) {
				callback.onFail(message);
			}

			@Override
			public void onCancel(String message) {
				callback.onCancel(message);
			}
		};
		sdkManager.setUserLogoutCallback(sdkUserLogoutCallback);
	}

	@Override
	public void setUserSwitchCallback(SdkResultCallback callback) {
		sdkManager.setUserSwitchCallback(callback);
	}

	@Override
	public void submitRoleInfo(HashMap<String, String> infos) {
		sdkManager.submitRoleInfo(infos);
	}

	@Override
	public void userLogin(final Context context, final SdkResultCallback callback) {
		// Hides the floating icon while the login UI is open; this has an effect only if an
		// earlier login succeeded.
		hideFloat(context);
		sdkManager.userLogin(context, new SdkResultCallback() {

			@Override
			public void onSuccess(final Bundle bundle) {
				// Set before the optional name-auth step, so the flag is already true even if that
				// step later fails.
				isLoginSuccess = true;
				// When the stored config requires name auth at login, success is held back until
				// openUserNameAuth answers. Its authAge and isAuth are copied into the login
				// bundle. If that step fails, the caller gets onFail and the floating icon is not
				// shown again.
				if (SdkConfigManager.getUserIsLoginAuth(mContext)) {
					boolean isCancel = SdkConfigManager
							.getUserCanAuthClose(mContext);
					openUserNameAuth(mContext, isCancel, new ResultCallback2() {

						@Override
						public void onSuccess(Bundle data) {
							boolean isAuth = data.getBoolean("isAuth");
							int age = data.getInt("authAge");
							bundle.putInt("authAge", age);
							bundle.putBoolean("isAuth", isAuth);
							callback.onSuccess(bundle);
							showFloat(context);
						}

						@Override
						public void onFail(String errorMsg) {
							callback.onFail(errorMsg);
						}
					});
				} else {
					callback.onSuccess(bundle);
					showFloat(context);
				}
				// Runs on each login success, right after the auth step starts, which may still be
				// pending. It starts or stops the forced-offline task from a stored flag.
				if (MConfigManager.getIsGameForcedOffline(mContext)) {
					timerTaskUtil.createGameOfflineTask();
				} else {
					timerTaskUtil.closeGameOfflineTask();
				}
			}

			@Override
			public void onFail(String msg) {
				callback.onFail(msg);
			}

			@Override
			public void onCancel(String message) {
				callback.onCancel(message);
				// A cancelled login restores the icon, but a failed one does not.
				showFloat(context);
			}
		});
	}

	@Override
	public void userLogout() {
		sdkManager.userLogout();
	}

	public void vistorBind() {
		sdkManager.vistorBind(mContext);
	}

	@Override
	public void userSwitch(final Context context,
			final SdkResultCallback callback) {
		hideFloat(context);
		// Same flow as userLogin, except that the forced-offline task is left untouched.
		sdkManager.userSwitch(context, new SdkResultCallback() {

			@Override
			public void onSuccess(final Bundle bundle) {
				isLoginSuccess = true;
				if (SdkConfigManager.getUserIsLoginAuth(mContext)) {
					boolean isCancel = SdkConfigManager
							.getUserCanAuthClose(mContext);
					openUserNameAuth(mContext, isCancel, new ResultCallback2() {

						@Override
						public void onSuccess(Bundle data) {
							boolean isAuth = data.getBoolean("isAuth");
							int age = data.getInt("authAge");
							bundle.putInt("authAge", age);
							bundle.putBoolean("isAuth", isAuth);
							callback.onSuccess(bundle);
							showFloat(context);
						}

						@Override
						public void onFail(String errorMsg) {
							callback.onFail(errorMsg);
						}
					});
				} else {
					callback.onSuccess(bundle);
					showFloat(context);
				}
			}

			@Override
			public void onFail(String message) {
				callback.onFail(message);
			}

			@Override
			public void onCancel(String message) {
				callback.onCancel(message);
				showFloat(context);
			}
		});
	}

	@Override
	public void userPay(final Context context, final PlayInfoBean payinfos,
			final SdkResultCallback payCallback) {
		hideFloat(context);
		// Each of the three outcomes tells the caller first and then restores the floating icon.
		sdkManager.userPay(context, payinfos, new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				payCallback.onSuccess(bundle);
				showFloat(context);
			}

			@Override
			public void onFail(String message) {
				payCallback.onFail(message);
				showFloat(context);
			}

			@Override
			public void onCancel(String message) {
				payCallback.onCancel(message);
				showFloat(context);
			}
		});
	}

	@Override
	public void userExit(final Context context,
			final SdkResultCallback callback) {
		sdkManager.userExit(context, new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				isLoginSuccess = false;
				hideFloat(context);
				// Reports a logout action ("0") only when the stored per-user report flag is set.
				// The report's result is only logged, and the caller's onSuccess below does not
				// wait for it.
				if (MConfigManager.getUserIsReport(mContext, MConfigManager.getUserId(mContext))) {
					requestManager.requestReportAction("0", new HttpCallBack(){

						@Override
						public void onSuccess(String content) {
							Log.i("dalralor", "onSuccess:" + content);
						}

						@Override
						public void onFail(int code, String errorMsg) {
							Log.i("dalralor", "onSuccess:"+"登出行为上报失败");
						}
						
					});
				}

				callback.onSuccess(bundle);
			}

			@Override
			public void onFail(String message) {
				callback.onFail(message);
			}

			@Override
			public void onCancel(String message) {
				callback.onCancel(message);
			}
		});
	}

	/**
	 * Copies each role field of a non-null bean into SdkConfigManager; a null bean leaves the
	 * stored role values unchanged.
	 */
	public void updateRoleInfos(SubmitRoleBean info) {
		if (info != null) {
			SdkConfigManager.setRoleId(mContext, info.getRoleId());
			SdkConfigManager.setRoleName(mContext, info.getRoleName());
			SdkConfigManager.setRoleLevel(mContext, info.getRoleLevel());
			SdkConfigManager.setRoleServerId(mContext, info.getServerId());
			SdkConfigManager.setRoleServerName(mContext, info.getServerName());
			SdkConfigManager.setRoleVip(mContext, info.getVip());
			SdkConfigManager.setRolePartyName(mContext, info.getPartyName());
			SdkConfigManager.setRoleBalance(mContext, info.getBalance());
			SdkConfigManager.setRoleExtra(mContext, info.getExtra());
		}
	}

	@Override
	public void onResume() {
		sdkManager.onResume();
	}

	@Override
	public void onPause() {
		sdkManager.onPause();
	}

	@Override
	public void onStop() {
		sdkManager.onStop();
	}

	/**
	 * 显示浮标
	 */
	public void showFloat(final Context context) {
		LogUtil.sysout(this.getClass().getName(), "showFloat");
		// Posts to the main looper, so the icon can be shown from callbacks that run on other
		// threads.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {

				sdkManager.showFloat(context);
			}
		});
	}

	/**
	 * 隐藏浮标
	 */
	public void hideFloat(final Context context) {
		LogUtil.sysout(this.getClass().getName(), "hideFloat");
		// Skipped entirely while no login has succeeded.
		if (isLoginSuccess) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					sdkManager.hideFloat(context);
				}
			});
		}
	}

	/**
	 * Kills the process on every branch. When reporting is on, the kill waits until the logout
	 * report request finishes, whether it succeeds or fails.
	 */
	public void exitGameAndReport() {
		if (MConfigManager.getUserIsReport(mContext, MConfigManager.getUserId(mContext))) {

			requestManager.requestReportAction("0", new HttpCallBack() {

				@Override
				public void onSuccess(String content) {
					Log.i("dalralor", "onSuccess: 上报登出行为成功");
					android.os.Process.killProcess(android.os.Process.myPid());
				}

				@Override
				public void onFail(int code, String errorMsg) {
					Log.i("dalralor", "onFail: 上报登出行为失败");
					android.os.Process.killProcess(android.os.Process.myPid());
				}

			});
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	/**
	 * When pay auth is required, runs openUserNameAuth and passes its result through. Otherwise it
	 * succeeds at once with an empty Bundle.
	 */
	private void handleUserAuthPay(final ResultCallback2 callback) {
		if (SdkConfigManager.getUserIsPayAuth(mContext)) {
			String uid = SdkConfigManager.getUserId(mContext);
			boolean isCancel = SdkConfigManager.getUserCanAuthClose(mContext);
			openUserNameAuth(mContext, isCancel, new ResultCallback2() {

				@Override
				public void onSuccess(Bundle bundle) {
					callback.onSuccess(bundle);
				}

				@Override
				public void onFail(String errorMsg) {
					callback.onFail(errorMsg);
				}
			});
		} else {
		
			callback.onSuccess(new Bundle());
		}
	}

	/**
	 * When the pay notice is on, adults pass at once. For a non-adult aged 16 or over, the server
	 * amount is fetched and compared with the stored maximum. For example, with an amount of 300
	 * and a maximum of 200, a warning dialog is shown, and the caller succeeds only after its
	 * button is tapped. With the notice off, the caller succeeds at once.
	 */
	private void handleNoAdultPayNotice(final ResultCallback callback) {
		if (SdkConfigManager.getUserIsPayNotice(mContext)) {
			String uid = SdkConfigManager.getUserId(mContext);
			if (SdkConfigManager.getUserAdult(mContext, uid)) {
				callback.onSuccess();
			} else {
				int age = SdkConfigManager.getUserAge(mContext, uid);
				if (age >= 16) {
					requestManager
							.requestUserNoAdultPayMount(new HttpCallBack() {

								@Override
								public void onSuccess(String content) {
									// The raw response goes through handleRepContent first, and
									// only its success content reaches handleUserNoAdultPayMount.
									// A failure at any of the three stages goes to the caller's
									// onFail.
									responseManager.handleRepContent(content,
											new HttpCallBack() {

												@Override
												public void onSuccess(
														String content) {
													responseManager
															.handleUserNoAdultPayMount(
																	content,
																	new ResultCallback2() {

																		@Override
																		public void onSuccess(
																				Bundle bundle) {
																			int money = bundle
																					.getInt("amount");
																			int maxMount = SdkConfigManager
																					.getUserNoAdultPayMax(mContext);
																			if (money > maxMount) {
																				MaterialDialog dialog = new MaterialDialog(
																						mContext);
																				dialog.setTitle("温馨提示");
																				dialog.setMessage("您未满18岁，请谨慎消费!");
																				dialog.setNegativeButton(
																						"确定",
																						new View.OnClickListener() {

																							@Override
																							public void onClick(
																									View view) {
																								callback.onSuccess();
																							}
																						});
																				// Neither the back key nor a tap outside closes this
																				// dialog, so its button is the only way to continue.
																				dialog.setCancelable(false);
																				dialog.setCanceledOnTouchOutside(false);
																				dialog.show();
																			}
																		}

																		@Override
																		public void onFail(
																				String msg) {
																			callback.onFail(msg);
																		}
																	});
												}

												@Override
												public void onFail(int code,
														String errorMsg) {
													callback.onFail(errorMsg);
												}
											});

								}

								@Override
								public void onFail(int code, String errorMsg) {
									callback.onFail(errorMsg);
								}
							});
				}
			}
		} else {
			callback.onSuccess();
		}
	}

	/**
	 * With no name-auth URL configured, it shows a toast and calls no callback. Otherwise it opens
	 * the web dialog. When that reports success, the caller succeeds directly if the adult-close
	 * flag is set; if not, it succeeds only when the stored guardian flag for the current user is
	 * true.
	 */
	public void openUserHasGuard(final Context context, boolean isCancel,
			final ResultCallback callback) {
		if (TextUtils.isEmpty(RequestUrls.WEB_USER_NAMEAUTH)) {
			Toast.makeText(context, CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
		} else {
			SdkUtil.openWebDialog(context, RequestUrls.WEB_USER_NAMEAUTH,
					isCancel, true, false, new ResultCallback() {

						@Override
						public void onSuccess() {
							if (SdkConfigManager.getUserCanAdultClose(context)) {
								callback.onSuccess();
							} else {
								String uid = SdkConfigManager.getUserId(context);
								boolean hasGuard = SdkConfigManager
										.getUserGuard(context, uid);
								if (hasGuard) {
									callback.onSuccess();
								} else {
									callback.onFail("您还未添加监护人信息");
								}
							}
						}

						@Override
						public void onFail(String errorMsg) {
							callback.onFail(errorMsg);
						}
					});
		}
	}

	/**
	 * Checks the server first and calls back at once if the user is already authenticated.
	 * Otherwise it opens an AuthDialog and keeps it in authDialog so QuickGameHandler can show it
	 * again later. If the first check fails, the caller's callback receives onFail with the error.
	 */
	public void openUserNameAuth(final Context context, final boolean isCancel,
			final ResultCallback2 callback) {
		// The first check decides whether a dialog is needed at all; a user who is already
		// authenticated never sees the AuthDialog.
		checkUserAuth(new ResultCallback2() {
			@Override
			public void onSuccess(Bundle bundle) {
				boolean isAuth = bundle.getBoolean("isAuth");
				if (isAuth) {
					callback.onSuccess(bundle);
				} else {
					// With no name-auth URL, the user gets only a toast and the caller's callback
					// is not called.
					if (TextUtils.isEmpty(RequestUrls.WEB_USER_NAMEAUTH)) {
						Toast.makeText(context,CommonUtil.getStringByName("aiyoures_tips_url_not_exit", context), Toast.LENGTH_SHORT).show();
					} else {
						ResultCallback authCallback = new ResultCallback() {

							@Override
							public void onSuccess() {

								// Rechecks with the server after the dialog reports success. An
								// authenticated adult, or a minor the server lets in now
								// (isCanLogin), closes the dialog and succeeds. An authenticated
								// minor with isCanLogin false closes it and kills the process
								// after 3000 ms. Any other result leaves the dialog open with a
								// retry toast.
								checkUserAuth(new ResultCallback2() {
									@Override
									public void onSuccess(Bundle bundle) {

										// For example, isAuth true, isAdult false and isCanLogin
										// true takes the first branch; isAuth false always falls
										// through to the retry toast.
										if (bundle.getBoolean("isAuth") && (bundle.getBoolean("isAdult") || bundle.getBoolean("isCanLogin"))) {
											authDialog.dismiss();
											callback.onSuccess(bundle);
										} else if (bundle.getBoolean("isAuth") && !bundle.getBoolean("isAdult") && !bundle.getBoolean("isCanLogin")) {
											authDialog.dismiss();
											Toast.makeText(mContext, "根据国家规定，未成年当前时段不允许登录游戏，将在3秒后退出", Toast.LENGTH_SHORT).show();
											// The kill runs on a separate Timer thread 3000 ms
											// later, after the toast has been shown.
											Timer timer = new Timer();
										    timer.schedule(new TimerTask() {

										      @Override
										      public void run() {
										    	  android.os.Process.killProcess(android.os.Process.myPid());
										      }
										    }, 3000);
										} else {
											Toast.makeText(mContext, "当前实名信息未通过，请重新实名", Toast.LENGTH_SHORT).show();
										}
									}

									@Override
									public void onFail(String errorMsg) {
										callback.onFail(errorMsg);
									}
								});						
							}

							@Override
							public void onFail(String errorMsg) {
								callback.onFail(errorMsg);
							}
						};
						// Kept in the field so the success path above and QuickGameHandler can
						// reach it. Each call replaces the previous reference.
						authDialog = new AuthDialog(context, isCancel, authCallback);
						authDialog.show();
					}
				}
			}

			@Override
			public void onFail(String errorMsg) {
				callback.onFail(errorMsg);
			}
		});
	}

	/**
	 * Convenience form for callers that need only the dialog flow; both outcomes are ignored.
	 */
	public void openUserNameAuth(final Context context, final boolean isCancel) {
		openUserNameAuth(context, isCancel, new ResultCallback2() {

			@Override
			public void onSuccess(Bundle bundle) {

			}

			@Override
			public void onFail(String errorMsg) {

			}
		});
	}

	/**
	 * Target of the anti-addiction timer that checkUserAuth starts. Each message first dismisses a
	 * visible AuthDialog. Only what == 1 then shows a non-cancelable play-time dialog whose
	 * confirm button calls exitGameAndReport. When ConfigManager says the user is authenticated,
	 * confirm is the only choice. Otherwise a second button reopens the stored AuthDialog as
	 * non-cancelable.
	 */
	private Handler QuickGameHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (authDialog != null && authDialog.isShowing()) {
				authDialog.dismiss();
			}

			if (msg.what == 1) {
				if (ConfigManager.getUserAuth(mContext, ConfigManager.getUserId(mContext))) {
					// 游玩超时，弹出提醒
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提醒")
						.setMessage("尊敬的玩家，当前游玩时长已达1个小时，点击确定后退出游戏")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitAlertDialog.dismiss();
								exitGameAndReport();
							}
						});
					// The old reference is dropped and replaced, so the listeners, which go
					// through the field, dismiss the newest dialog.
					if (exitAlertDialog != null) {
						exitAlertDialog = null;
					}
					exitAlertDialog = builder.create();
					exitAlertDialog.setCanceledOnTouchOutside(false);
					exitAlertDialog.setCancelable(false);
					exitAlertDialog.show();
				} else {
					// 游玩超时，弹出提醒
					AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
					builder.setTitle("提醒")
						.setMessage("尊敬的玩家，当前游玩时长已达1个小时，请实名或确定后退出游戏")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitAlertDialog.dismiss();
								exitGameAndReport();
							}
						})
						.setNegativeButton("前往实名", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								exitAlertDialog.dismiss();
								// Reopens only an existing AuthDialog that is not already showing.
								// If openUserNameAuth never built one, this button just closes the
								// play-time dialog.
								if (authDialog != null && !authDialog.isShowing()) {
									authDialog.setCanCancel(false);
									authDialog.setCancelable(false);
									authDialog.show();
								}
							}
						});
					if (exitAlertDialog != null) {
						exitAlertDialog = null;
					}
					exitAlertDialog = builder.create();
					exitAlertDialog.setCanceledOnTouchOutside(false);
					exitAlertDialog.setCancelable(false);
					exitAlertDialog.show();
				}
			}
		}
	};

	/**
	 * Requests the user's auth state and passes the response through handleRepContent and then
	 * handleUserAuth. The parsed fields are stored and returned as a bundle. A failure at any of
	 * the three stages goes to callback.onFail, and nothing is stored.
	 */
	public void checkUserAuth(final ResultCallback2 callback) {
		// The user id is read once before the request, so results are stored under the id that was
		// current when the call started.
		final String uid = SdkConfigManager.getUserId(mContext);
		requestManager.requestUserAuth(new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {

					@Override
					public void onSuccess(String content) {
						responseManager.handleUserAuth(content,new ResultCallback2() {
							
							@Override
							public void onSuccess(Bundle data) {
								boolean isAuth = data.getBoolean("hasNameAuth");
								boolean isAdult = data.getBoolean("isAdult");
								int age = data.getInt("age");
								boolean hasGuard = data.getBoolean("hasGuard");
								boolean isAntiAddiction = data.getBoolean("isAntiAddiction");
								boolean isReport = data.getBoolean("isReport");
								boolean isCanLogin = data.getBoolean("isCanLogin");								
								// Stores six of the parsed values for this user. isCanLogin is not
								// stored and travels only in the returned bundle.
								SdkConfigManager.setUserAuth(mContext, uid, isAuth);
								SdkConfigManager.setUserAdult(mContext, uid, isAdult);
								SdkConfigManager.setUserAge(mContext, uid, age);
								SdkConfigManager.setUserGuard(mContext, uid, hasGuard);
								SdkConfigManager.setUserIsAntiAddiction(mContext, uid, isAntiAddiction);
								SdkConfigManager.setUserIsReport(mContext, uid, isReport);
								
								// The bundle renames hasNameAuth to isAuth and age to authAge,
								// which are the keys the login and switch callbacks read.
								Bundle authBundle = new Bundle();
								authBundle.putBoolean("isAuth", isAuth);
								authBundle.putInt("authAge", age);
								authBundle.putBoolean("isAdult", isAdult);
								authBundle.putBoolean("isCanLogin", isCanLogin);
								
								if (!isAuth) {
									MViewUtil.showToast(mContext, "根据国家相关规定未实名认证的用户无法进行游戏，请您完成认证后再继续游戏");
								}
								
								
								// 判断是否上报
								if (ConfigManager.getUserIsReport(mContext, ConfigManager.getUserId(mContext))) {		
									// Reports a login action ("1") when the report flag is set.
									// The result is only logged and does not delay the callback.
									requestManager.requestReportAction("1", new HttpCallBack(){
										@Override
										public void onSuccess(String content) {
									    	LogUtil.d("登录行为上报成功");
										}

										@Override
										public void onFail(int code, String errorMsg) {
									    	LogUtil.d("登录行为上报失败");
										}
									});
							    } 
								
								// 判断是否防沉迷
								if (ConfigManager.getUserIsAntiAddiction(mContext, ConfigManager.getUserId(mContext))) {
									// Passes QuickGameHandler to the timer, which is how play-time
									// messages reach the exit dialogs. When the flag is off, any
									// running anti-addiction task is closed.
									timerTaskUtil.createAntiAddictionTask(QuickGameHandler);
								} else {
									timerTaskUtil.closeAntiAddictionTask();
								}
								// Called after the toast, report and timer steps even when isAuth
								// is false, so callers must check isAuth in the bundle themselves.
								callback.onSuccess(authBundle);
							}

							@Override
							public void onFail(String errorMsg) {
								callback.onFail(errorMsg);
							}
						});
					}

					@Override
					public void onFail(int errcode, String errorMsg) {
						callback.onFail(errorMsg);
					}
				});
			}

			@Override
			public void onFail(int code, String errorMsg) {
				callback.onFail(errorMsg);
			}
		});
	}

}
