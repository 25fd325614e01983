/*
 * Static entry points that open a URL in one of four places: an external handler, an SdkWebDialog,
 * SdkWebActivity, or a PlayWebDialog for payment. The "Sdk" variants first pass the URL through
 * addSdkParams, which hands it to ReqUtil.buildWebParams, and then call the plain variant. Dialog
 * callers get onFail for an empty URL and onSuccess when the dialog is dismissed; a null callback
 * is allowed in both places.
 */
package com.dalralor.sdk.framework.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.play.PlayWebDialog;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;

/**
 * SDK网页模式
 * 
 * WebActivity
 * WebDialog
 *
 */
public class SdkWebManager {

	public static void showWithOtherWebsite(Context context, String sdkUrl) {
		if (sdkUrl == null)
			return;
		// Parameters are added before CommonUtil.toUri, so the outside page gets the same SDK
		// parameters as the in-app pages.
		sdkUrl = addSdkParams(context, sdkUrl);
		CommonUtil.toUri(context, sdkUrl);
	}

	public static void showSdkPayDialog(Context context, String url, PlayInfoBean payinfo, SdkResultCallback paycallback) {
		PlayWebDialog payView = new PlayWebDialog(context, url, paycallback, payinfo);
		payView.show();
	}
	
	/**
	 * WebView 加载
	 * @param context Activity	context
	 * @param url	网页请求Url
	 * @param canBack	是否可点击返回键关闭页面
	 * @param isTransparent	是否透明
	 * @param isNeedNativeFramework	是否需要自制网页框架
	 * @param sdkcallback	返回类
	 */
	public static void showWebDialog(Context context, String url, boolean canBack, boolean isTransparent, boolean isNeedNativeFramework, final ResultCallback sdkcallback) {
		// A null or empty URL reports failure and shows nothing.
		if (TextUtils.isEmpty(url)) {
			if (sdkcallback != null) {
				sdkcallback.onFail("地址为空");
			}
			return;
		}
		
		SdkWebDialog webDialog = new SdkWebDialog(context) ;
		webDialog.setTransparent(isTransparent);
		webDialog.setCanBackClose(canBack);
		webDialog.setUrl(url);
		// The same canBack flag sets back-key closing, cancelability and outside-touch cancel
		// together.
		webDialog.setCancelable(canBack);
		webDialog.setIsNeedNativeFramework(isNeedNativeFramework);
		webDialog.setCanceledOnTouchOutside(canBack);
		webDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface paramDialogInterface) {
				if (sdkcallback != null) {
					// Any dismissal is reported as success, whatever the page did.
					sdkcallback.onSuccess();
				}
			}
		});
		webDialog.setJsInterface(null);
		webDialog.show();
	}
	
	/**
	 * SDK 网页模式弹起
	 * @param context	Activity	context
	 * @param url	网页请求Url
	 * @param canBack	是否可点击返回键关闭页面
	 * @param isTransparent	是否透明
	 * @param isNeedNativeFramework	是否需要自制网页框架
	 * @param sdkcallback	返回类
	 */
	public static void showSdkWebDialog(Context context, String url, boolean canBack, boolean isTransparent, boolean isNeedNativeFramework, final ResultCallback sdkcallback) {
		if (TextUtils.isEmpty(url)) {
			if (sdkcallback != null) {
				sdkcallback.onFail("地址为空");
			}
			return;
		}
		
		if (url.contains("html")) {
			url = addSdkParams(context, url);
		}

		
		showWebDialog(context, url, canBack, isTransparent, isNeedNativeFramework ,sdkcallback);
	}
	
	
	public static void showWebActivity(Context context, String sdkUrl) {
		if(TextUtils.isEmpty(sdkUrl)) {
			return;
		}
		Intent intent = new Intent(context, SdkWebActivity.class);
		// NEW_TASK lets the activity start from a non-Activity context such as an application
		// context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("url", sdkUrl);
		context.startActivity(intent);
	}
	
	public static void showSdkWebActivity(Context context, String sdkUrl) {
		if(TextUtils.isEmpty(sdkUrl)) {
			return;
		}
		// Unlike showSdkWebDialog, parameters are added to every non-empty URL, not only those
		// containing "html".
		showWebActivity(context, addSdkParams(context, sdkUrl));
	}

	/**
	 * 给url加上SDK参数
	 * */
	public static String addSdkParams(Context context, String sdkUrl) {
		String url_fixed = sdkUrl;
		return ReqUtil.buildWebParams(context, url_fixed);
	}

}
