/*
 * Routes a game's SDK calls (lifecycle, init, login, account switch, logout, pay, exit and role
 * reports) to one of two back ends. The choice is made on every call by isNewSdk: the
 * QuickGameSdkCore singleton (the "s" path) or the PlatformCore given to setPlatform (the "m"
 * path). doInit must run first: it keeps the context, builds the request and response managers,
 * and wraps the game's callback in mCallBack, through which every path reports. The wrapper uses
 * isLogoutSuccess so that, after a logout, a new login runs as a switch but is reported to the
 * game as a login. Login results can pass through an app activation check before success is
 * reported, and role reports are saved to ConfigManager and posted to the server.
 */
package com.dalralor.sdk.m.controller;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.MRepManager;
import com.dalralor.sdk.m.http.MReqManager;
import com.dalralor.sdk.m.interfaces.MLoginCallback;
import com.dalralor.sdk.m.interfaces.MResultCallback;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.utils.MViewUtil;
import com.dalralor.sdk.m.utils.MsdkUtils;
import com.dalralor.sdk.m.views.ActivationDialog;
import com.dalralor.sdk.m.views.MoneySelectDialog;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.core.http.RequestUrls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Platform management class
 */

public class PlatformManager implements MsdkInterface {
	/**
	 * Context stored by doInit; used for config reads, dialogs and toasts.
	 */
	protected Context mContext;
	/**
	 * Wrapper built by initPlatformCallBack in doInit; every result for the game, from either
	 * path, is delivered through it.
	 */
	protected DalralorMsdkCallback mCallBack;
	/**
	 * Set by the wrapper's onLogoutSuccess. While true, userLogin runs userSwitch instead, and a
	 * successful switch clears it and is reported as a login.
	 */
	protected boolean isLogoutSuccess = false;
	/**
	 * When true, a pay request whose "money" is "0" first asks the user for an amount.
	 */
	protected boolean isNeedInputMoney = true;
	/**
	 * Back end for the m path; assigned only by setPlatform, so it must be set before any m-path
	 * call or lifecycle forward.
	 */
	protected PlatformCore mPlatform;
	/**
	 * Read by doExitGame and isOldSdk, which both treat null as "no config".
	 */
	protected MsdkBean mConfig;
	/**
	 * Obtained by doInitS; the s-path login, switch, pay and exit methods call doInitS first when
	 * it is still null.
	 */
	protected QuickGameSdkCore fmSingleSdk;
	/**
	 * Sent as the extra data of every m-path pay request; empty unless changed.
	 */
	protected String payDataExtra = "";
	/**
	 * Last role map given to create, enter, level-up or rename; posted again as "exitGame" when an
	 * exit succeeds.
	 */
	protected HashMap<String, String> roleInfos;
	/**
	 * Both managers are created in doInit; pay, role posts and activation checks use them.
	 */
	private MReqManager requestManager;
	private MRepManager responseManager;

	/**
	 * Only the platform is kept; the context argument is not stored.
	 */
	public void setPlatform(PlatformCore platform, Context context) {
		mPlatform = platform;
	}

	/**
	 * Each lifecycle forward below logs the call and passes it to PlatformCore only on the m path;
	 * on the s path nothing is forwarded from here.
	 */
	@Override
	public void onStart() {
		sendLog("onStart()");
		if (!isNewSdk()) {
			mPlatform.mOnStart();
		}
	}

	@Override
	public void onRestart() {
		sendLog("onRestart()");
		if (!isNewSdk()) {
			mPlatform.mOnRestart();
		}
	}

	@Override
	public void onResume() {
		sendLog("onResume()");
		if (!isNewSdk()) {
			mPlatform.mOnResume();
		}
	}

	@Override
	public void onPause() {
		sendLog("onPause()");
		if (!isNewSdk()) {
			mPlatform.mOnPause();
		}
	}

	@Override
	public void onStop() {
		sendLog("onStop()");
		if (!isNewSdk()) {
			mPlatform.mOnStop();
		}
	}

	@Override
	public void onDestroy() {
		sendLog("onDestroy()");
		if (!isNewSdk()) {
			mPlatform.mOnDestroy();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sendLog("onActivityResult()");
		if (!isNewSdk()) {
			mPlatform.mOnActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		sendLog("onNewIntent()");
		if (!isNewSdk()) {
			mPlatform.mOnNewIntent(intent);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {

		sendLog("onConfigurationChanged()");
		if (!isNewSdk()) {
			mPlatform.mOnConfigurationChanged(config);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		sendLog("onWindowFocusChanged()");
		if (!isNewSdk()) {
			mPlatform.onWindowFocusChanged(hasFocus);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		sendLog("onRequestPermissionsResult()");
		if (!isNewSdk()) {
			mPlatform.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		sendLog("onBackPressed()");
		if (!isNewSdk()) {
			mPlatform.onBackPressed();
		}
	}

	/**
	 * Always goes to PlatformCore whatever the path; openUserNameAuth4S is the s-path counterpart.
	 */
	@Override
	public void openUserNameAuth(Context ctx, boolean canCancel,
			ResultCallback2 callback2) {
		mPlatform.mOpenUserNameAuth(ctx, canCancel, callback2);
	}

	/**
	 * initialization
	 */
	@Override
	public void doInit(Context context, String appkey,
			final DalralorMsdkCallback callback) {
		sendLog("doInit");
		mContext = context;
		// Clears any logout left from an earlier session so the first userLogin is a real login.
		isLogoutSuccess = false;
		// Managers must exist before any pay, role post or activation request is made.
		requestManager = new MReqManager(context);
		responseManager = new MRepManager(context);
		// The wrapper is built before doInitS runs, since its init and account callbacks report
		// through mCallBack.
		initPlatformCallBack(callback);
		if (isNewSdk()) {
			sendLog("init s");
			doInitS(context);
		} else {
			sendLog("init m");
			mPlatform.mInit(context);
		}
	}

	/**
	 * log in
	 */
	@Override
	public void userLogin(final Context context) {
		sendLog("userLogin");
		// After a logout the login runs as a switch; the wrapper then maps switch results back to
		// login callbacks.
		if (!isLogoutSuccess) {
			if (context == null) {
				// A null context ends the call with no callback to the game.
				sendLog("login,context is null.");
				return;
			}
			if (isNewSdk()) {
				sendLog("login-s");
				userLoginS(context);
			} else {
				sendLog("login-m");
				mPlatform.mUserLogin(context);
			}
		} else {
			userSwitch(context);
		}
	}

	/**
	 * switch account
	 */
	@Override
	public void userSwitch(final Context context) {
		sendLog("userSwitch");
		if (isNewSdk()) {
			userSwitchS(context);
		} else {
			mPlatform.mUserSwitch(context);
		}

	}

	/**
	 * log out
	 */
	@Override
	public void userLogout(Context context) {
		sendLog("userLogout");
		// Runs on both paths, then reports success through the wrapper, which sets
		// isLogoutSuccess.
		mPlatform.mUserLogout(context);
		mCallBack.onLogoutSuccess();
	}

	/**
	 * Exit game
	 */
	@Override
	public void doExitGame(final Context context) {
		// The s path shows the exit dialog from MViewUtil; confirming reports success, which also
		// posts the last role as "exitGame".
		if (isNewSdk()) {
			MViewUtil.showAndroidExit(context, new ResultCallback() {
				@Override
				public void onSuccess() {
					mCallBack.onExitGameSuccess();
				}

				@Override
				public void onFail(String message) {
					mCallBack.onExitGameFail();
				}
			});
		} else {
			// showExit 1 lets the platform run its own exit flow. Otherwise the dialog is shown;
			// on confirm, sdk type 1 reports success directly, while other types call mExitGame
			// first. Cancelling on the m path reports nothing.
			if (mConfig != null && mConfig.getShowExit() == 1) {
				mPlatform.mExitGame(context);
			} else {
				MViewUtil.showAndroidExit(context, new ResultCallback() {
					@Override
					public void onSuccess() {
						if (mConfig != null && mConfig.getSdk() == 1) {
							mCallBack.onExitGameSuccess();
						} else {
							mPlatform.mExitGame(context);
							mCallBack.onExitGameSuccess();
						}
					}

					@Override
					public void onFail(String message) {
					}
				});
			}

		}
	}

	/**
	 * pay
	 */
	@Override
	public void userPay(final Context context,
			final HashMap<String, String> payinfos) {
		sendLog("userPay");
		if (payinfos != null) {
			// An amount of "0" opens MoneySelectDialog. The chosen amount replaces "money" in the
			// caller's map and userPay runs again. Example: "0" then picking "30" gives money
			// "30", and the second call skips the dialog and routes the payment.
			if ("0".equals(payinfos.get("money")) && isNeedInputMoney) {
				MoneySelectDialog dialog = new MoneySelectDialog(context);
				dialog.setMoneyCallback(new MoneySelectDialog.MoneyCallback() {

					@Override
					public void onConfirm(String money) {
						payinfos.remove("money");
						payinfos.put("money", money);
						userPay(context, payinfos);
					}

					@Override
					public void onCancel() {
						mCallBack.onPayFail("pay_cancel");
					}
				});
				dialog.show();
			} else {
				// The s SDK pays when the config sdk type is 1 or the new-login flag is set;
				// otherwise the server-side m flow runs.
				if (isOldSdk() || isNewSdk()) {
					sendLog("userPay-s");
					userPayS(context, payinfos);
				} else {
					sendLog("userPay-m");
					userPayM(payinfos);
				}

			}
		} else {
			// A null map fails at once with a fixed Chinese message.
			mCallBack.onPayFail("支付参数为空");
		}
	}

	/**
	 * Three async stages: requestPay, then handleRepContent checks the response envelope, then
	 * handlePaySuccess extracts the order bundle. A failure at any stage reports onPayFail with
	 * that stage's message.
	 */
	private void userPayM(final HashMap<String, String> payinfos) {
		requestManager.requestPay(payinfos, payDataExtra, true,
				new HttpCallBack() {
					@Override
					public void onSuccess(String content) {
						responseManager.handleRepContent(content,
								new HttpCallBack() {
									@Override
									public void onSuccess(String content) {
										responseManager.handlePaySuccess(
												content, new MsdkCallback() {

													@Override
													public void onSuccess(
															Bundle bundle) {
														String no = bundle
																.getString("no");
														String type = bundle
																.getString("type");
														String cch_data = bundle
																.getString("cch_data");
														String url = bundle
																.getString("url");
														// Type "new" stores the new-pay flag and pays
														// through the web pay dialog. The server order "no"
														// is used as order_no_m, and
														// RequestUrls.WEB_PAY_PAGE is used when no url came
														// back.
														if ("new".equals(type)) {
															MConfigManager
																	.setIsNewPay(
																			mContext,
																			true);
															PlayInfoBean infos = new PlayInfoBean();
															infos.setMoney(payinfos
																	.get("money"));
															infos.setOrder_no(payinfos
																	.get("order_no"));
															infos.setOrder_name(payinfos
																	.get("order_name"));
															infos.setOrder_ext(payinfos
																	.get("order_ext"));
															infos.setRole_id(payinfos
																	.get("role_id"));
															infos.setRole_name(payinfos
																	.get("role_name"));
															infos.setRole_level(payinfos
																	.get("role_level"));
															infos.setServer_id(payinfos
																	.get("server_id"));
															infos.setServer_name(payinfos
																	.get("server_name"));
															infos.setOrder_no_m(no);
															infos.setOrder_ext_m("");
															String host = url;
															if (TextUtils
																	.isEmpty(url)) {
																host = RequestUrls.WEB_PAY_PAGE;
															}
															MsdkUtils
																	.showSdkPayDialog(
																			mContext,
																			host,
																			infos,
																			new SdkResultCallback() {

																				@Override
																				public void onSuccess(
																						Bundle bundle) {
																					mCallBack
																							.onPaySuccess(bundle);
																				}

																				@Override
																				public void onFail(
																						String message) {
																					mCallBack
																							.onPayFail(message);
																				}

																				@Override
																				public void onCancel(
																						String message) {
																					mCallBack
																							.onPayFail("pay_cancel");
																				}
																			});

														} else {
															// Any other type clears the flag, adds the server
															// order number and channel data to the game's map,
															// and hands it to the platform's own pay.
															MConfigManager
																	.setIsNewPay(
																			mContext,
																			false);
															payinfos.put(
																	"order_no_m",
																	no);
															payinfos.put(
																	"order_cch_data",
																	cch_data);
															mPlatform
																	.mUserPay(
																			mContext,
																			payinfos);
														}
													}

													@Override
													public void onFail(
															String message) {
														mCallBack
																.onPayFail(message);
													}
												});
									}

									@Override
									public void onFail(int code, String message) {
										mCallBack.onPayFail(message);
									}
								});
					}

					@Override
					public void onFail(int code, String message) {
						mCallBack.onPayFail(message);
					}
				});
	}

	/**
	 * Server selection reporting
	 */
	@Override
	public void serverSelect(final HashMap<String, String> infos) {
		// Only the m path reports; the map is posted but neither stored in roleInfos nor saved to
		// ConfigManager.
		sendLog("roleCreate");
		if (!isNewSdk()) {
			postRoleInfos("serverSeclet", infos);
		}
	}

	/**
	 * role creation
	 */
	@Override
	public void roleCreate(final HashMap<String, String> infos) {
		sendLog("roleCreate");
		if (!isNewSdk()) {
			// Keeps the map for the exit report, saves it and posts it before the platform call.
			roleInfos = infos;
			updateRoleInfos(infos);
			postRoleInfos("roleCreate", infos);
			// The platform is told only when role_createtime is non-empty; otherwise a Chinese
			// toast is shown, and the server post has still gone out.
			if (!TextUtils.isEmpty(infos.get("role_createtime"))) {
				mPlatform.mRoleCreate(infos);
			} else {
				ViewUtil.showToast(mContext, "角色创建时间不能为空");
			}
		}
	}

	/**
	 * enter game
	 */
	@Override
	public void roleEnterGame(final HashMap<String, String> infos) {
		sendLog("roleEnterGame");
		if (!isNewSdk()) {
			roleInfos = infos;
			updateRoleInfos(infos);
			postRoleInfos("enterGame", infos);
			if (!TextUtils.isEmpty(infos.get("role_createtime"))) {
				mPlatform.mRoleEnterGame(infos);
			} else {
				ViewUtil.showToast(mContext, "角色创建时间不能为空");
			}
		}
	}

	/**
	 * Role upgrade records
	 */
	@Override
	public void roleLevelUp(final HashMap<String, String> infos) {
		sendLog("roleUpgrade");
		if (!isNewSdk()) {
			// Stamps the level-up time in whole seconds, e.g. 12345678 ms gives "12345", before
			// saving and posting.
			infos.put("role_leveltime", System.currentTimeMillis() / 1000 + "");
			roleInfos = infos;
			updateRoleInfos(infos);
			postRoleInfos("roleUplevel", infos);
			if (!TextUtils.isEmpty(infos.get("role_createtime"))) {
				mPlatform.mRoleUpgrade(infos);
			} else {
				ViewUtil.showToast(mContext, "角色创建时间不能为空");
			}
		}
	}

	/**
	 * Role name change reporting
	 */
	@Override
	public void roleChangeName(final HashMap<String, String> infos) {
		sendLog("roleUpdate");
		if (!isNewSdk()) {
			roleInfos = infos;
			updateRoleInfos(infos);
			postRoleInfos("changeName", infos);
			// Unlike create, enter and level-up, a rename reaches the platform without a
			// role_createtime check.
			mPlatform.mRoleUpdate(infos);
		}
	}

	private void postRoleInfos(String action, final HashMap<String, String> infos) {
		// Runs through CommonUtil.mapToMapTrim before JSON encoding, so the posted body reflects
		// its result.
		CommonUtil.mapToMapTrim(infos);
		requestManager.submitRoleInfos(action, mapToJson(infos),
				false);
	}

	/**
	 * Copies nine role fields into ConfigManager. Missing keys are passed as null, and a null map
	 * does nothing.
	 */
	public void updateRoleInfos(HashMap<String, String> infos) {
		if (infos != null) {
			ConfigManager.setRoleId(mContext, infos.get("role_id"));
			ConfigManager.setRoleName(mContext, infos.get("role_name"));
			ConfigManager.setRoleLevel(mContext, infos.get("role_level"));
			ConfigManager.setRoleServerId(mContext, infos.get("server_id"));
			ConfigManager
					.setRoleServerName(mContext, infos.get("server_name"));
			ConfigManager.setRoleVip(mContext, infos.get("role_vip"));
			ConfigManager.setRolePartyName(mContext,
					infos.get("role_partyname"));
			ConfigManager.setRoleBalance(mContext, infos.get("role_balance"));
			ConfigManager.setRoleExtra(mContext, infos.get("role_extra"));
		}
	}

	/**
	 * Whether the new login flow is configured
	 * 
	 * @return true when the new login flow is used, false otherwise.
	 */
	public boolean isNewSdk() {
		// The stored flag is read on each call, so changing it reroutes all later calls. It is
		// read twice here, once only for the log.
		sendLog("isNewSdk=" + MConfigManager.getIsNewLogin(mContext));
		if (MConfigManager.getIsNewLogin(mContext)) {
			return true;
		}
		return false;
	}

	/**
	 * Whether the config marks the old sdk type
	 * 
	 * @return true when the config's sdk type is 1, false otherwise.
	 */
	public boolean isOldSdk() {
		// False when no config is held.
		if (mConfig != null && mConfig.getSdk() == 1) {
			return true;
		}
		return false;
	}

	public void postEventPlatformLoginSuccess() {
		// Sent by handleLoginSSuccessBundle before the login result is built.
		requestManager.submitSdkAction("login_success");
	}

	/**
	 * Move to the UI thread to run.
	 */
	public void runOnUiThread(Context context, Runnable runable) {
		// The context must be an Activity; any other Context makes the cast throw
		// ClassCastException.
		Activity activity = (Activity) context;
		activity.runOnUiThread(runable);
	}

	/**
	 * Dispatch login and switch callbacks.
	 */
	public void handleLoginAndSwitchCallbackFail(boolean isSwitch, String msg) {
		// These three helpers pick the switch or login callback of the wrapper. Cancel uses the
		// fixed messages "switch_cancel" and "login_cancel", the same strings the s path sends.
		if (isSwitch) {
			mCallBack.onUserSwitchFail(msg);
		} else {
			mCallBack.onLoginFail(msg);
		}
	}

	public void handleLoginAndSwitchCallbackCancel(boolean isSwitch) {
		if (isSwitch) {
			mCallBack.onUserSwitchFail("switch_cancel");
		} else {
			mCallBack.onLoginFail("login_cancel");
		}
	}

	public void handleLoginAndSwitchCallbackBundle(boolean isSwitch,
			Bundle bundle) {
		if (isSwitch) {
			mCallBack.onUserSwitchSuccess(bundle);
		} else {
			mCallBack.onLoginSuccess(bundle);
		}
	}

	/**
	 * Parses an m-path login response in two async stages: envelope check, then extraction of the
	 * login data. Failures from either stage go to callback.onFail.
	 */
	public void mLoginSuccess(String src, final MLoginCallback callback) {
		responseManager.handleRepContent(src, new HttpCallBack() {
			@Override
			public void onSuccess(String content) {
				responseManager.handleLoginSuccessData(content,
						new MsdkCallback() {
							@Override
							public void onSuccess(Bundle bundle) {
								// An optional "dialog" JSON opens a web page. touch_back_close "2"
								// stops Back from closing it, and any other value allows it. A
								// parse error is only printed, and the login goes on.
								String dialog = bundle.getString("dialog");
								if (!TextUtils.isEmpty(dialog)) {
									try {
										JSONObject obj = new JSONObject(dialog);
										String target_url = JSONUtils
												.getJsonStr(obj, "target_url");

										String state = JSONUtils.getJsonStr(
												obj, "touch_back_close");
										boolean canBack = true;
										if ("2".equals(state)) {
											canBack = false;
										}
										MsdkUtils.showWebDialog(mContext,
												target_url, canBack, true, null);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								String type = bundle.getString("type");
								// Type "new" moves the user to the s login and signals onSwitch;
								// the final result then comes through userLoginS and mCallBack,
								// not this callback.
								if ("new".equals(type)) {
									userLoginS(mContext);
									callback.onSwitch();
								} else {
									final Bundle result = new Bundle();
									result.putString("token",
											bundle.getString("token"));
									result.putString("cch_data",
											bundle.getString("cch_data"));
									String active_content = bundle
											.getString("app_active");
									// Success carries only token and cch_data and waits for the
									// activation check when app_active is present.
									if (TextUtils.isEmpty(active_content)) {
										callback.onSuccess(result);
									} else {
										doAppActiveFuction(active_content,
												new MResultCallback() {

													@Override
													public void onSuccess() {
														callback.onSuccess(result);
													}

													@Override
													public void onFail(
															String message) {
														callback.onFail(message);
													}
												});
									}

								}
							}

							@Override
							public void onFail(String message) {
								callback.onFail(message);
							}
						});

			}

			@Override
			public void onFail(int code, String message) {
				callback.onFail(message);
			}
		});
	}

	/**
	 * An empty app_active succeeds at once; otherwise the activation flow decides.
	 */
	private void handleAppActive(Bundle bundle, final MResultCallback callback) {
		String active_content = bundle.getString("app_active");
		if (TextUtils.isEmpty(active_content)) {
			callback.onSuccess();
		} else {
			doAppActiveFuction(active_content, new MResultCallback() {

				@Override
				public void onSuccess() {
					callback.onSuccess();
				}

				@Override
				public void onFail(String message) {
					callback.onFail(message);
				}
			});
		}
	}

	// Auto activation
	private void doAppActiveFuction(String active_content,
			final MResultCallback callback) {
		// If the activation content can't be handled, success is still reported, so activation
		// never blocks login at this stage.
		responseManager.handleAppActive(active_content, new MsdkCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				String url = bundle.getString("url");
				final String a_qq_group_key = bundle
						.getString("a_qq_group_key");
				final String code_id = bundle.getString("code_id");
				sendLog("<a_qq_group_key>" + a_qq_group_key + "<url>" + url
						+ "<code_id>" + code_id);
				handleAppActiveAction(code_id, a_qq_group_key, url,
						new MResultCallback() {

							@Override
							public void onSuccess() {
								callback.onSuccess();
							}

							@Override
							public void onFail(String message) {
								callback.onFail(message);
							}
						});
			}

			@Override
			public void onFail(String message) {
				callback.onSuccess();
			}
		});
	}

	private void handleAppActiveAction(final String code_id,
			final String a_qq_group_key, String url,
			final MResultCallback callback) {
		// Checks the activation code with the server. A result of "0" shows ActivationDialog, and
		// success is reported only when it is dismissed. Any other result succeeds at once, while
		// request or envelope failures report onFail.
		requestManager.requestActiveCheck(code_id, false, new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {

					@Override
					public void onSuccess(String content) {
						responseManager.handleActiveCheckResult(content,
								new HttpCallBack() {

									@Override
									public void onSuccess(String content) {
										if ("0".equals(content)) {
											ActivationDialog activeDialog = new ActivationDialog(
													mContext);
											activeDialog.setActivateData(
													code_id, a_qq_group_key,
													url);
											activeDialog
													.setOnDismissListener(new DialogInterface.OnDismissListener() {

														@Override
														public void onDismiss(
																DialogInterface dialog) {
															callback.onSuccess();
														}
													});

											activeDialog.show();
										} else {
											callback.onSuccess();
										}
									}

									@Override
									public void onFail(int code, String message) {
										callback.onFail(message);
									}
								});
					}

					@Override
					public void onFail(int code, String message) {
						callback.onFail(message);
					}
				});
			}

			@Override
			public void onFail(int code, String message) {
				callback.onFail(message);
			}
		});
	}

	private void initPlatformCallBack(final DalralorMsdkCallback callback) {
		// Each event passes straight to the game's callback, except for the switch, logout and
		// exit events, which also read or change this object's state.
		mCallBack = new DalralorMsdkCallback() {

			@Override
			public void onUserSwitchSuccess(Bundle bundle) {
				// A switch that completes a post-logout login is reported as login success, and
				// the flag is cleared.
				if (isLogoutSuccess) {
					isLogoutSuccess = false;
					callback.onLoginSuccess(bundle);
				} else {
					callback.onUserSwitchSuccess(bundle);
				}
			}

			@Override
			public void onUserSwitchFail(String message) {
				// A switch failure after a logout is reported as a login failure, but the flag
				// stays set, so the next userLogin is again a switch.
				if (isLogoutSuccess) {
					callback.onLoginFail(message);
				} else {
					callback.onUserSwitchFail(message);
				}
			}

			@Override
			public void onPaySuccess(Bundle bundle) {
				callback.onPaySuccess(bundle);
			}

			@Override
			public void onPayFail(String message) {
				callback.onPayFail(message);

			}

			@Override
			public void onLogoutSuccess() {
				System.out.println("initPlatformCallBack");
				// Sets the flag that turns the next userLogin into a switch.
				isLogoutSuccess = true;
				callback.onLogoutSuccess();
			}

			@Override
			public void onLogoutFail(String message) {
				callback.onLogoutFail(message);
			}

			@Override
			public void onLoginSuccess(Bundle bundle) {
				callback.onLoginSuccess(bundle);
			}

			@Override
			public void onLoginFail(String message) {
				callback.onLoginFail(message);
			}

			@Override
			public void onInitSuccess() {
				callback.onInitSuccess();
			}

			@Override
			public void onInitFail(String message) {
				callback.onInitFail(message);
			}

			@Override
			public void onExitGameSuccess() {
				// Posts the last reported role as "exitGame" before telling the game.
				if (roleInfos != null) {
					postRoleInfos("exitGame", roleInfos);
				}
				callback.onExitGameSuccess();
			}

			@Override
			public void onExitGameFail() {
				callback.onExitGameFail();
			}
		};
	}

	// new sdk
	/**
	 * initialization
	 */
	public synchronized void doInitS(final Context context) {
		// Synchronized so that concurrent lazy calls from login, switch, pay or exit run the setup
		// one at a time; the game key comes from ConfigManager.
		fmSingleSdk = QuickGameSdkCore.getInstance();
		String gameKey = ConfigManager.getGameKey(context);
		fmSingleSdk.init(context, gameKey, new ResultCallback() {

			@Override
			public void onFail(String arg0) {
				mCallBack.onInitFail(arg0);
			}

			@Override
			public void onSuccess() {
				mCallBack.onInitSuccess();
			}
		});
		// A logout started inside the s SDK goes through the wrapper, so it sets isLogoutSuccess
		// just like userLogout; cancel is ignored.
		fmSingleSdk.setUserLogoutCallback(new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle arg0) {
				System.out.println("fmSingleSdk.setUserLogoutCallback");
				mCallBack.onLogoutSuccess();
			}

			@Override
			public void onFail(String message) {
				mCallBack.onLogoutFail(message);
			}

			@Override
			public void onCancel(String message) {

			}
		});
		// A switch started inside the s SDK UI is handled the same way as userSwitchS.
		fmSingleSdk.setUserSwitchCallback(new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				handleLoginSSuccessBundle(bundle, new MsdkCallback() {

					@Override
					public void onSuccess(Bundle bundle) {
						mCallBack.onUserSwitchSuccess(bundle);
					}

					@Override
					public void onFail(String message) {
						mCallBack.onUserSwitchFail(message);
					}
				});
			}

			@Override
			public void onFail(String arg0) {
				mCallBack.onUserSwitchFail(arg0);
			}

			@Override
			public void onCancel(String arg0) {
				mCallBack.onUserSwitchFail("switch_cancel");
			}
		});
	}

	public void userLoginS(final Context context) {
		// Lazy setup; fmSingleSdk is assigned synchronously in doInitS, before its login call.
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		fmSingleSdk.userLogin(context, new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				handleLoginSSuccessBundle(bundle, new MsdkCallback() {

					@Override
					public void onSuccess(Bundle bundle) {
						mCallBack.onLoginSuccess(bundle);
					}

					@Override
					public void onFail(String message) {
						mCallBack.onLoginFail(message);
					}
				});
			}

			@Override
			public void onCancel(String arg0) {
				mCallBack.onLoginFail("login_cancel");
			}

			@Override
			public void onFail(String message) {
				mCallBack.onLoginFail(message);
			}
		});
	}

	public void userSwitchS(final Context context) {
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		fmSingleSdk.userSwitch(context, new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				handleLoginSSuccessBundle(bundle, new MsdkCallback() {

					@Override
					public void onSuccess(Bundle bundle) {
						mCallBack.onUserSwitchSuccess(bundle);
					}

					@Override
					public void onFail(String message) {
						mCallBack.onUserSwitchFail(message);
					}
				});
			}

			@Override
			public void onCancel(String arg0) {
				mCallBack.onUserSwitchFail("switch_cancel");
			}

			@Override
			public void onFail(String message) {
				mCallBack.onUserSwitchFail(message);
			}
		});
	}

	public void userPayS(final Context context,
			final HashMap<String, String> payinfos) {
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		// The game's order number is captured so the success bundle carries it as "moid".
		final String moid = payinfos.get("order_no");
		PlayInfoBean infos = new PlayInfoBean();
		infos.setMoney(payinfos.get("money"));
		infos.setOrder_no(payinfos.get("order_no"));
		infos.setOrder_name(payinfos.get("order_name"));
		infos.setOrder_ext(payinfos.get("order_ext"));
		infos.setRole_id(payinfos.get("role_id"));
		infos.setRole_name(payinfos.get("role_name"));
		infos.setRole_level(payinfos.get("role_level"));
		infos.setServer_id(payinfos.get("server_id"));
		infos.setServer_name(payinfos.get("server_name"));
		fmSingleSdk.userPay(context, infos, new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				bundle.putString("moid", moid);
				mCallBack.onPaySuccess(bundle);
			}

			@Override
			public void onCancel(String arg0) {
				mCallBack.onPayFail("pay_cancel");
			}

			@Override
			public void onFail(String message) {
				mCallBack.onPayFail(message);
			}
		});
	}

	public void exitGameS(final Context context) {
		if (fmSingleSdk == null) {
			doInitS(context);
		}
		// Both cancel and failure are reported as onExitGameFail.
		fmSingleSdk.userExit(context, new SdkResultCallback() {

			@Override
			public void onSuccess(Bundle bundle) {
				mCallBack.onExitGameSuccess();
			}

			@Override
			public void onCancel(String arg0) {
				mCallBack.onExitGameFail();
			}

			@Override
			public void onFail(String message) {
				mCallBack.onExitGameFail();
			}
		});
	}

	private void handleLoginSSuccessBundle(Bundle bundle,
			final MsdkCallback callback) {
		// Reports the login to the server, then builds a new bundle: token, plus is_reg and
		// loginType only when present. isAuth and authAge are always set, with Bundle defaults
		// false and 0 when absent. Activation can delay or fail the result.
		postEventPlatformLoginSuccess();
		final Bundle result = new Bundle();
		result.putString("token", bundle.getString("token"));
		if (bundle.containsKey("is_reg")) {
			result.putBoolean("is_reg", bundle.getBoolean("is_reg"));
		}
		if (bundle.containsKey("loginType")) {
			result.putString("loginType", bundle.getString("loginType"));
		}
		result.putBoolean("isAuth", bundle.getBoolean("isAuth"));
		result.putInt("authAge", bundle.getInt("authAge"));
		handleAppActive(bundle, new MResultCallback() {

			@Override
			public void onSuccess() {
				callback.onSuccess(result);
			}

			@Override
			public void onFail(String errorMsg) {
				callback.onFail(errorMsg);
			}
		});
	}

	public void openUserNameAuth4S(Context ctx, boolean canCancel,
			ResultCallback2 callback2) {
		// Uses fmSingleSdk directly with no lazy setup, so doInitS must already have run.
		fmSingleSdk.openUserNameAuth(ctx, canCancel, callback2);
	}

	// auxiliary functions
	public void sendLog(String msg) {
		// All routing logs go out under the tag "Platform".
		MLogUtil.w("Platform", msg);
	}

	public static String mapToJson(HashMap<String, String> map) {
		// A null or empty map gives "" rather than "{}". Otherwise each entry is copied into a
		// JSONObject, e.g. {role_id=7} gives {"role_id":"7"}. Key order follows HashMap iteration,
		// org.json drops null values, and an entry that throws is printed and skipped.
		if (map == null || map.isEmpty()) {
			return "";
		}
		Set<String> set = map.keySet();
		Iterator<String> it = set.iterator();
		JSONObject jsonObj = new JSONObject();

		while (it.hasNext()) {
			try {
				String key = it.next();
				String value = map.get(key);
				jsonObj.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return jsonObj.toString();
	}
}
