/*
 * Implements the SDK interface for the SDK's own account and payment flows, and drives the login,
 * pay, bind and exit dialogs. The caller's SdkResultCallback receives the outcome of each flow.
 * init must run first: it creates requestManager and responseManager, and every network path, plus
 * userExit, dereferences them. Static state is shared between the lifecycle hooks and the dialogs'
 * dismiss listeners: sdkContext, the stored callbacks and the isLoginShowing, isPayShowing,
 * isOnResume and canLoginCancel flags. Together these decide whether the floating ball appears.
 * Login either auto-logs in with a stored token or falls back to LoginDialog. Payment creates an
 * order and then opens a web or a native pay dialog depending on the returned payway.
 */
package com.dalralor.sdk.s.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.play.PlayNativeDialog;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;
import com.dalralor.sdk.framework.view.dialog.MaterialDialog;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.s.app.exit.ExitDialog;
import com.dalralor.sdk.s.app.exit.ExitDialogForSecond;
import com.dalralor.sdk.s.app.floatball.FloatConfig;
import com.dalralor.sdk.s.app.floatball.FloatManager;
import com.dalralor.sdk.s.app.login.AutoLoginDialog;
import com.dalralor.sdk.s.app.login.BindDialog;
import com.dalralor.sdk.s.app.login.LoginDialog;
import com.dalralor.sdk.s.core.http.RequestUrls;
import com.dalralor.sdk.s.core.http.RequsetManager;
import com.dalralor.sdk.s.core.http.ResponseManager;
import com.dalralor.sdk.s.core.interfaces.SdkInterface;
import com.dalralor.sdk.s.core.model.GameConfig;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.model.bean.ExitGameBean;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickGameSdkManager implements SdkInterface {

	/**
	 * Created in init. Requests go out through requestManager, and replies are checked and parsed
	 * by responseManager before any callback fires.
	 */
	private RequsetManager requestManager;
	private ResponseManager responseManager;

	/**
	 * Overwritten by both the constructor and init. onResume, onPause and isShowFloat use it, and
	 * the first two cast it to Activity, so it must be an Activity there.
	 */
	public static Context sdkContext;
	public static boolean isOnResume = false;
	/**
	 * Static so they outlive this instance. userLogout invokes the logout callback, and userPay
	 * stores the pay callback before its login check.
	 */
	public static SdkResultCallback sdkUserSwitchCallback;
	public static SdkResultCallback sdkUserLogoutCallback;

	public static SdkResultCallback sdkUserPayCallback;
	private SdkWebDialog webDialog;



	/**
	 * isLoginShowing and isPayShowing are true while a login or pay dialog is up, and onResume
	 * skips showing the floating ball while either is set.
	 */
	public static boolean isLoginShowing = false;
	public static boolean isPayShowing = false;
	public static boolean isUCShowing = false;
	
	/**
	 * Read by the next showLoginDialog call and then reset to true, so a false value makes only
	 * one login dialog non-cancelable.
	 */
	public static boolean canLoginCancel = true;
	public QuickGameSdkManager(Context context) {
		sdkContext = context;
	}

	@Override
	public void init(final Context context, String appkey, final ResultCallback resultCallback) {
		this.sdkContext = context;
		SdkConfigManager.setGameKey(sdkContext, appkey);
		GameConfig.initConfig(sdkContext);
		// An sdk id of "1" turns SLogUtil output on; any other value, including null, turns it
		// off.
		if ("1".equals(SdkConfigManager.getSdkId(context))) {
			SLogUtil.isShowLog(true);
		}else {
			SLogUtil.isShowLog(false);
		}
		requestManager = new RequsetManager(sdkContext);
		responseManager = new ResponseManager(context);

		// On empty init data the method fails and returns after the managers are created, but
		// before the float config, self-login reset and nav bar request run.
		String content = SdkConfigManager.getInitGameData(sdkContext);
		if (TextUtils.isEmpty(content)) {
			resultCallback.onFail("自营SDK初始化数据为空");
			return;
		}

		// The nav bar request below is issued whatever handleInit reports, without waiting for it.
		responseManager.handleInit(content, new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				resultCallback.onSuccess();
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				resultCallback.onFail(errorMsg);
			}
		});

		if (SdkConfigManager.getSdkSpecial(sdkContext)) {
			FloatConfig config = new FloatConfig(sdkContext);
			config.setShowFloatBall(false);
		}

		// isShowFloat needs this flag true, so the floating ball stays hidden until userLogin or
		// userSwitch sets it.
		SdkConfigManager.setSdkSelfLogin(sdkContext, false);
		
		// 导航栏
		requestManager.requestNavBar(new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				responseManager.handleNavBar(content, new ResultCallback2() {

					@Override
					public void onSuccess(Bundle result) {
						int code = result.getInt("code");
						// Only code 200 is logged; other codes reaching onSuccess are ignored
						// without a message.
						if (code == 200) {
							LogUtil.d("导航栏获取成功");
						}
					}

					@Override
					public void onFail(String errorMsg) {
						LogUtil.e(errorMsg);
					}
				});
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				LogUtil.e(errorMsg);
			}
		});

	}

	@Override
	public void setUserLogoutCallback(SdkResultCallback resultCallback) {
		System.out.println("manager-setUserLogoutCallback");
		sdkUserLogoutCallback = resultCallback;
	}

	
	@Override
	public void setUserSwitchCallback(SdkResultCallback resultCallback) {
		this.sdkUserSwitchCallback = resultCallback;
	}

	@Override
	public void userLogin(final Context context, final SdkResultCallback sdkLoginCallback) {
		// Set before the null-callback check, so the flag is on even when the call returns early.
		SdkConfigManager.setSdkSelfLogin(sdkContext, true);
		if (sdkLoginCallback == null) {
			ViewUtil.showToast(context, CommonUtil.getStringByName("aiyoures_tips_login_no_callback", context));
			return;
		}
		// Both names come from getUserName, so the same value is passed as uname and vname to
		// login.
		String username = SdkConfigManager.getUserName(context);
		String safeName = SdkConfigManager.getUserName(context);
		boolean hasPhone = SdkConfigManager.getIsPhoneQuickLogin(context);
		String accessToken = SdkConfigManager.getUserToken(context);
		// Any missing name or token sends the user to the manual dialog; otherwise the stored
		// session is tried automatically.
		if ((TextUtils.isEmpty(username) || TextUtils.isEmpty(safeName) || TextUtils.isEmpty(accessToken))) {
			showLoginDialog(context, sdkLoginCallback);
		} else {
			login(username, safeName, hasPhone, sdkLoginCallback);
		}
	}

	// AUTO LOGIN
	private void login(
			final String uname ,final String vname, final boolean isPhoneQuickLogin,
			final SdkResultCallback sdkLoginCallback) {

		// The auto-login dialog has two exits: clickSwitch opens the manual dialog, and autoEnd
		// sends a token login. Every failure or cancel along that chain also falls back to
		// showLoginDialog with the same callback, so the caller hears only from LoginDialog or
		// from handleLoginSuccessUinfo.
		AutoLoginDialog autoDialog = new AutoLoginDialog(sdkContext);
		autoDialog.setAutoLoginListener(new AutoLoginDialog.AutoLoginListener() {

			@Override
			public void clickSwitch() {
				showLoginDialog(sdkContext, sdkLoginCallback);
			}

			@Override
			public void autoEnd() {

				// The token is read again at autoEnd time rather than reusing the value checked in
				// userLogin.
				final String accessToken = SdkConfigManager.getUserToken(sdkContext);
				String loginingTips = CommonUtil.getStringByName("aiyoures_login_ing", sdkContext);

				requestManager.requestAccessTokenLogin(uname, vname, accessToken, new HttpCallBack() {

					@Override
					public void onSuccess(String content) {
						// handleRepContent first checks the response envelope; only its success
						// branch reaches handleLoginSuccessData, whose bundle carries a uinfos
						// list and app_active.
						responseManager.handleRepContent(content, new HttpCallBack() {

							@Override
							public void onSuccess(String content) {
								responseManager.handleLoginSuccessData(content, "", isPhoneQuickLogin, true, new SdkResultCallback() {

									@Override
									public void onSuccess(Bundle object) {
										ArrayList<UserInfoBean> uinfos = object.getParcelableArrayList("uinfos");
										String app_active = object.getString("app_active");

										// Only the first entry of uinfos is used, and it is read
										// without a size check.
										responseManager.handleLoginSuccessUinfo(uinfos.get(0), app_active, "", 
												isPhoneQuickLogin, true, sdkLoginCallback);
									}

									@Override
									public void onCancel(String message) {
										showLoginDialog(sdkContext, sdkLoginCallback);
									}

									@Override
									public void onFail(String message) {
										showLoginDialog(sdkContext, sdkLoginCallback);
									}
								});
							}

							@Override
							public void onFail(int errorCode, String message) {
								showLoginDialog(sdkContext, sdkLoginCallback);
							}
						});
					}

					@Override
					public void onFail(int errorCode, String errorMsg) {
						showLoginDialog(sdkContext, sdkLoginCallback);
					}
				}, false, loginingTips);
			}
		});
		autoDialog.show();
		// The user name is set after show().
		autoDialog.setUserName(vname);
	}


	@Override
	public void userLogout() {
		// Without a registered callback this does nothing; otherwise it forwards an empty Bundle.
		if (sdkUserLogoutCallback != null) {
			sdkUserLogoutCallback.onSuccess(new Bundle());
		}
	}

	@Override
	public void userSwitch(final Context context, final SdkResultCallback sdkLoginCallback) {
		SdkConfigManager.setSdkSelfLogin(sdkContext, true);
		// When the config says to skip the view, success is reported at once with an empty Bundle
		// and no dialog, and sdkLoginCallback is not null-checked on this path.
		if (SdkConfigManager.skipUserSwitchView(context)) {
			sdkLoginCallback.onSuccess(new Bundle());
		}else {
			showLoginDialog(context, sdkLoginCallback); 
			
		}
	}
	
	
	private BindDialog bindDialog;
	public void vistorBind(final Context context){
		// Any visible bind dialog is replaced. Dismissing the new one shows the floating ball
		// again.
		if (bindDialog != null && bindDialog.isShowing()) {
			bindDialog.dismiss();
		}
		bindDialog = null;
		bindDialog = new BindDialog(context);
		bindDialog.setCancelable(true);
		bindDialog.setCanceledOnTouchOutside(false);
		bindDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface arg0) {
				showFloat(context);
			}
		});
		bindDialog.show();
	}

	@Override
	public void submitRoleInfo(HashMap<String, String> roleInfo) {

	}

	@Override
	public void userPay(final Context context, final PlayInfoBean payinfo,final SdkResultCallback paycallback) {
		
		// A null callback only produces a toast, and it returns before anything is stored.
		if (paycallback == null) {
			ViewUtil.showToast(context, CommonUtil.getStringByName("aiyoures_tips_pay_no_callback", context));
			return;
		}
		sdkUserPayCallback = paycallback;
		// No stored token means not logged in, so the order request is never sent.
		if (TextUtils.isEmpty(SdkConfigManager.getUserToken(context))) {
			paycallback.onFail(CommonUtil.getStringByName("aiyoures_tips_not_logined", context));
			return;
		}
        // On success the reply passes handleRepContent and then handlPaySuccess, whose bundle
        // supplies no, ext, payway and url.
        requestManager.requestPayOrder(payinfo, new HttpCallBack() {

			@Override
			public void onSuccess(String content) {
				responseManager.handleRepContent(content, new HttpCallBack() {

					@Override
					public void onSuccess(String content) {
						responseManager.handlPaySuccess(content, new SdkResultCallback() {

							@Override
							public void onSuccess(Bundle object) {
								// The server order number and ext go onto temp, a new bean passed
								// to the dialog, rather than onto payinfo.
								PlayInfoBean temp = new PlayInfoBean();
								PlayInfoBean.copyToAFromB(temp, payinfo);
								String m_no = object.getString("no");
								String m_ext = object.getString("ext");
								int m_payway = object.getInt("payway");
								String host;
								// An empty url falls back to WEB_PAY_PAGE. With payway 0 the web
								// dialog loads that host; any other payway opens the native
								// dialog, which ignores host.
								if (TextUtils.isEmpty(object.getString("url"))) {
									host = RequestUrls.WEB_PAY_PAGE;
								}else {
									host = object.getString("url");
								}
								temp.setOrder_no_m(m_no);
								temp.setOrder_ext_m(m_ext);
								Log.i("dalralor-test", "host:"+host);
								if (m_payway==0) {
									showPayDialog(context,host,temp, paycallback);
								}else {
									showPayNativeDialog(context,temp, paycallback);
								}
							}

							@Override
							public void onFail(String message) {
								paycallback.onFail(message);
							}

							@Override
							public void onCancel(String message) {
								// A cancel reaches the caller as a failure with the message
								// "cancel pay".
								paycallback.onFail("cancel pay");
							}
						});	
					}

					@Override
					public void onFail(int code, String message) {
						// Every branch reports onFail(message); code 8009 also shows a toast using
						// the response manager's context.
						if (code== 5014) {
							paycallback.onFail(message);
						}else if (code== 8009) {
							Toast.makeText(responseManager.mContext, message, Toast.LENGTH_SHORT).show();
							paycallback.onFail( message);
						}else {
							paycallback.onFail( message);
						}
					}
				});
				
			}

			@Override
			public void onFail(int errorCode, String errorMsg) {
				paycallback.onFail(errorMsg);
			}
        }, true);
	}

	// LIFE CYCLE
	@Override
	public void onResume() {
		System.out.println("SdkManager-onResume");
		isOnResume = true;
		// The ball returns on resume only when isShowFloat holds and no login or pay dialog is up.
		if (isShowFloat() && !isLoginShowing && !isPayShowing) {
			FloatManager.getInstance((Activity) sdkContext).show();
		}
	}

 	// LIFE CYCLE
	@Override
	public void onPause() {
		System.out.println("SdkManager-onPause");
		isOnResume = false;
		// Dismissed on every pause, regardless of the flags.
		FloatManager.getInstance((Activity) sdkContext).dismiss();
	}
	@Override
	public void onStop() {
		isOnResume = false;
	}

	/**
	 * Hides the floating ball while the web pay dialog is open. Its dismiss listener only clears
	 * isPayShowing, so the ball comes back later through onResume, unlike the native dialog, which
	 * reshows it on dismiss.
	 */
	public void showPayDialog(final Context context,String host,final PlayInfoBean payBean,final SdkResultCallback paycallback){
		hideFloat(context);
		PlayWebDialog payView = new PlayWebDialog(context, host, paycallback, payBean);//web pay
		payView.show();
		// Set after show(); the dismiss listener clears it again.
		isPayShowing = true;
		payView.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {

				isPayShowing = false;
			}
		});
		
	}
    /**
     * Same as the web variant, but dismissing also calls showFloat, which checks isShowFloat
     * before showing the ball.
     */
    public void showPayNativeDialog(final Context context,final PlayInfoBean payBean,final SdkResultCallback paycallback){
    	hideFloat(context);
    	PlayNativeDialog payView = new PlayNativeDialog(context, paycallback, payBean);//native pay
		payView.show();
		isPayShowing = true;
		payView.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				
				isPayShowing = false;
				showFloat(context);
			}
		});
	}
	
	/**
	 * Replaces any visible login dialog with a new one bound to listener, so only one is on
	 * screen.
	 */
	public void showLoginDialog(Context context,SdkResultCallback listener){
		if (loginDialog != null && loginDialog.isShowing()) {
			loginDialog.dismiss();
		}
		loginDialog = null;
		if (loginDialog == null) {
			loginDialog = new LoginDialog(context, listener);
			loginDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface arg0) {
					// The identity check keeps a replaced dialog's dismissal from clearing the
					// flag that belongs to the current one.
					if (arg0 == loginDialog) {
						isLoginShowing = false;
					}
				}
			});
			// The one-shot canLoginCancel value applies to both back-press and outside-touch
			// cancel before it is reset.
			loginDialog.setCancelable(canLoginCancel);
			loginDialog.setCanceledOnTouchOutside(canLoginCancel);
			canLoginCancel = true;
		}
		if (loginDialog != null && !loginDialog.isShowing()) {
			loginDialog.show();
			isLoginShowing = true;
		}

	}
	
	private LoginDialog loginDialog;
	
	public void showFloatAuto(Context context){
		showFloat(context);
	}
	 public void showFloat(Context context) {
		LogUtil.sysout(getClass().getName(), "showFloat");
		// Marks the app resumed even when isShowFloat is false and nothing is shown; context must
		// be an Activity because of the cast.
		isOnResume = true;
		if (isShowFloat()) {
			FloatManager.getInstance((Activity) context).show();
		}
	}

	 public void hideFloat(Context context) {
		LogUtil.sysout(getClass().getName(), "hideFloat");
		// Clears the resumed flag and dismisses unconditionally, mirroring onPause.
		isOnResume = false;
		FloatManager.getInstance((Activity) context).dismiss();
	}

	@Override
	public void userExit(final Context context, final SdkResultCallback callback) {

		// Posting to the main looper builds the dialogs on the UI thread, whichever thread
		// userExit is called from.
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {

				final String tips = CommonUtil.getStringByName("aiyoures_exit_tips_cancel", context);
				
				String logoutData = SdkConfigManager.getExitGameData(context);
				// If logoutData is null, no dialog is shown and callback is never called.
				List<ExitGameBean> listGameBean = responseManager.handleExitGameData(logoutData);
				
				if (logoutData != null) { // 推荐续玩的图片还有其它游戏列表
					// A null list with an exit image URL shows ExitDialog, and a non-null list
					// shows ExitDialogForSecond. A null list without an image shows nothing. In
					// both dialogs exit maps to onSuccess and close maps to onCancel(tips).
					if (listGameBean == null&&RequestUrls.URL_EXIT_IMAGE != null) {
						ExitDialog exitDialog = new ExitDialog(context, new ExitDialog.ExitCallBack() {

							@Override
							public void exit() {
								callback.onSuccess(new Bundle());
							}

							@Override
							public void close() {
								callback.onCancel(tips);
							}

						});
						exitDialog.setCancelable(true);
						exitDialog.setCanceledOnTouchOutside(true);
						exitDialog.show();
					} else if (listGameBean!=null) {
						ExitDialogForSecond exitDialog=new ExitDialogForSecond(context, listGameBean, new ExitDialogForSecond.ExitDialogCallBack() {
							
							@Override
							public void exit() {
								callback.onSuccess(new Bundle());
							}
							
							@Override
							public void close() {
								callback.onCancel(tips);
							}
						});
						exitDialog.setCancelable(true);
						exitDialog.setCanceledOnTouchOutside(true);
						exitDialog.show();
					}
				}	

			}
		});

	}

	/**
	 * display_type 1 stores img and url into the RequestUrls statics and returns null.
	 * display_type 2 builds a list from app_game_1..3 in that order, skipping absent keys, so only
	 * app_game_1 and app_game_3 give a two-item list. Other types and any JSONException return
	 * null.
	 */
	public List<ExitGameBean> parseJson(String logout) {
		try {
			JSONObject object = new JSONObject(logout);
			
			int display_type = JSONUtils.getJsonInt(object, "display_type");
			
			
			if (display_type == 1) {
				RequestUrls.URL_EXIT_IMAGE = JSONUtils.getJsonStr(object, "img");
				RequestUrls.URL_EXIT_URL = JSONUtils.getJsonStr(object, "url");
				return null;
			} else if (display_type == 2) {
				
				List<ExitGameBean> list = new ArrayList<ExitGameBean>();
				if (object.has("app_game_1")) {
					getGameMessage(list, "app_game_1", object);
				}
				if (object.has("app_game_2")) {
					getGameMessage(list, "app_game_2", object);
				}
				if (object.has("app_game_3")) {
					getGameMessage(list, "app_game_3", object);
				}
			return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}


	private void getGameMessage(List<ExitGameBean> list, String sss, JSONObject object)
			throws JSONException {
		// Each game entry is a JSON string nested in the outer object and is parsed again here. A
		// parse error propagates to parseJson, which returns null for the whole list.
		JSONObject gg = new JSONObject(JSONUtils.getJsonStr(object,sss));
		ExitGameBean sale;
		sale = new ExitGameBean();
		sale.setAppName(JSONUtils.getJsonStr(gg, "app_name"));
		sale.setCategoryName(JSONUtils.getJsonStr(gg, "category_name"));
		sale.setIconUrl(JSONUtils.getJsonStr(gg, "app_icon"));
		sale.setDownloadUrl(JSONUtils.getJsonStr(gg, "dow_url"));
		list.add(sale);
	}
	   private boolean isShowFloat(){
		   // The ball is allowed only with a stored token and the self-login flag that userLogin
		   // and userSwitch set.
		   return !TextUtils.isEmpty(SdkConfigManager.getUserToken(sdkContext))&&SdkConfigManager.getSdkSelfLogin(sdkContext);
	   }
	   /**
	    * Offers the visitor an upgrade. The positive button opens the bind dialog, whose dismissal
	    * reshows the ball, and the negative button reshows the ball directly.
	    */
	   public void handleVisitordialogTips(final Context ctxt) {
	        final Context context = ctxt;
	        final MaterialDialog mMaterialDialog = new MaterialDialog(context);
	        mMaterialDialog.setMessage(CommonUtil.getStringByName("aiyoures_login_toast_visitorlogin", context))
	                .setPositiveButton("去转正", new View.OnClickListener() {

	                    @Override
	                    public void onClick(View vv) {
	                        mMaterialDialog.dismiss();
	                        vistorBind(context);
	                    }
	                })
	                .setNegativeButton("下次再说", new View.OnClickListener() {

	                    @Override
	                    public void onClick(View arg0) {
	                        mMaterialDialog.dismiss();
	                        showFloat(ctxt);
	                    }
	                });
	        mMaterialDialog.setCanceledOnTouchOutside(false);
	        mMaterialDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
	            @Override
	            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent arg2) {
	                // Back reshows the ball and closes the dialog. Returning false leaves the key
	                // event unconsumed.
	                if (keyCode == KeyEvent.KEYCODE_BACK) {
	                    showFloat(ctxt);
	                    dialog.dismiss();
	                }
	                return false;
	            }
	        });
	        mMaterialDialog.show();
	        return;
	    }

}
