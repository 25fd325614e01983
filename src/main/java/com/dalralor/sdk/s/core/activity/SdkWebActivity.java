/*
 * Hosts an SdkWebDialog that loads a URL taken from the launching intent and exposes a JavaScript
 * bridge to the page. The activity and the dialog live and die together: dismissing the dialog
 * finishes the activity, destroying the activity destroys the dialog, and activity results are
 * forwarded to the dialog. Through the bridge the page can close or refresh itself and ask for a
 * user switch, logout or guest binding. Those requests reach the SDK through the
 * QuickGameSdkManager static fields and the QuickGameSdkCore singleton.
 */
package com.dalralor.sdk.s.core.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.web.SdkWebDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.s.app.QuickGameSdkCore;
import com.dalralor.sdk.s.core.QuickGameSdkManager;

import java.util.Objects;

/** 
 * 加载Url
 */  	
public class SdkWebActivity extends Activity {
	private SdkWebDialog webDialog;
	private Context mContext;
	private String url;
	private boolean isTransparent = true;//默认透明

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Requires the intent to carry extras; getExtras() is dereferenced without a null check.
		url = this.getIntent().getExtras().getString("url");
		// Transparency is turned off only when the extra is exactly the string "false"; a missing
		// extra or any other value keeps it on.
		if (!TextUtils.isEmpty(this.getIntent().getExtras().getString("isTransparent")) && Objects.equals(this.getIntent().getExtras().getString("isTransparent"), "false")) {
			isTransparent = false;
		}
		System.out.println("Web页加载url:"+url);
		// Without a URL the activity finishes before a dialog exists, so webDialog stays null and
		// onDestroy and the result forwarding skip it.
		if (TextUtils.isEmpty(url)) {
			finish();
			return;
		}
		//S层
		webDialog = new SdkWebDialog(mContext);
		webDialog.setTransparent(isTransparent);
		webDialog.setCanBackClose(true);
		webDialog.setUrl(url);
		// The dialog cannot be cancelled by touching outside it; closing goes through its own back
		// handling or the bridge.
		webDialog.setCancelable(false);
		webDialog.setCanceledOnTouchOutside(false);
		// Finishing on dismiss keeps an empty activity from staying on screen after the dialog
		// closes.
		webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface paramDialogInterface) {
				SdkWebActivity.this.finish();
            }
        });
		// The bridge is built after the dialog is configured because its constructor takes the
		// dialog's WebView.
		SdkWebJavaScriptInterface js = new SdkWebJavaScriptInterface(webDialog, mContext);
		webDialog.setJsInterface(js);
		webDialog.show();
	}

	@Override
	protected void onDestroy() {
		if (webDialog != null) {
			webDialog.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (webDialog != null) {
			webDialog.onActivityResult(requestCode, resultCode, intent);
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@TargetApi(21)
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		// Forwards to the dialog's API 21 handler; the framework does not call this method itself.
		if (webDialog != null) {
			webDialog.onActivityResultAboveL(requestCode, resultCode, intent);
		}
	}

	/**
	 * 关闭web，同时关闭Activity保证所有Dialog被销毁
	 */
	public void closeWebActivity() {
		// Destroys and dismisses the dialog only while it is showing; finish() runs either way, so
		// the activity closes even if the dialog is already gone.
		if (webDialog != null) {
			if (webDialog.isShowing()) {
				webDialog.onDestroy();
				webDialog.dismiss();
			}
		}
		finish();
	}

	public void runOnUIThread(Runnable runnable){
		// Posts to the main looper because methods annotated with @JavascriptInterface are called
		// by WebView on a background thread.
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	public class SdkWebJavaScriptInterface extends SdkWebJsInterface{
		Context jsContext;
		SdkWebDialog jsDialog;
		public SdkWebJavaScriptInterface(SdkWebDialog webDialog, Context context){
			// The context must be an Activity, or this cast throws.
			super((Activity) context);
			jsContext = context;
			jsDialog = webDialog;
			setWebview(webDialog.getWebview());
		}
		@Override
		@JavascriptInterface
		public void enClose() {
			super.enClose();
			LogUtil.i("wap 调用enClose");
			// Closes the web content, then the dialog and this activity.
			jsDialog.closeWeb();
			closeWebActivity();
		}

		@Override
		@JavascriptInterface
		public void enRefresh() {
			super.enRefresh();
			LogUtil.i("wap 调用enRefresh");
			jsDialog.refreshWeb();
		}

		//用户切换
		@JavascriptInterface
		public void userSwitch(){
			LogUtil.i("userSwitch");
			// Does nothing unless the SDK context has been set; the switch itself runs on the main
			// thread.
			if (QuickGameSdkManager.sdkContext != null){
				runOnUIThread(new Runnable() {
					@Override
					public void run() {
						QuickGameSdkCore.getInstance().userSwitch(QuickGameSdkManager.sdkContext, QuickGameSdkManager.sdkUserSwitchCallback);
					}
				});
			}
		}
		//用户退出
		@JavascriptInterface
		public void userLogout(){
			LogUtil.i("userLogout");
			// Unlike userSwitch, the callback runs directly on the JavaScript bridge thread.
			if (QuickGameSdkManager.sdkUserLogoutCallback != null){
				QuickGameSdkManager.sdkUserLogoutCallback.onSuccess(new Bundle());
			}
		}
		
		@Override
		@JavascriptInterface
		public void logoutSdkAccount() {
			LogUtil.i("logoutSdkAccount");
			// Notifies the logout listener before closing, so the callback fires while the
			// activity still exists.
			userLogout();
			closeWebActivity();
		}

		//游客账号绑定
		@JavascriptInterface
		public void bindVistor(){
			LogUtil.i("bindVistor");
			// Starts guest binding, then closes the web activity right away.
			QuickGameSdkCore.getInstance().vistorBind();
			closeWebActivity();
		}

	}
}
