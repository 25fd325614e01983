/*
 * Routes WebView navigation. shouldOverrideUrlLoading sends payment, dial, mail and messaging-app
 * schemes to outside apps and loads every other URL in the same WebView. The page lifecycle
 * callbacks forward start, finish and error events to an optional SdkWebCallback.
 * shouldOverrideUrlLoading always returns true, so the WebView never loads a URL by itself;
 * ordinary links go through view.loadUrl. Certificate errors cancel the load. Handlers that open
 * an app use SdkWebJsInterface.checkApkExist to choose between launching it and showing a toast.
 */
package com.dalralor.sdk.framework.web.plugs;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.web.SdkWebCallback;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SdkWebveiwClient extends WebViewClient {

	private Context context;
	/**
	 * Null when the one-argument constructor is used; each lifecycle callback checks for this.
	 */
	private SdkWebCallback callback;

	public SdkWebveiwClient(Context context) {
		this.context = context;
	}

	public SdkWebveiwClient(Context context, SdkWebCallback callback) {
		this.callback = callback;
		this.context = context;
	}

	private static final String WEIXIN = "weixin:";
	private static final String MAILTO = "mailto:";
	private static final String QQ = "qq:";
	private static final String TEL = "tel:";

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		super.shouldOverrideUrlLoading(view, url);
		LogUtil.w("shouldOverrideUrlLoading:" + url);
		if (url != null) {
			if (url.startsWith("weixin://")) { // 微信支付
				handleAppUrl(url);
			} else if (url.startsWith("alipay")) {
				// URLs that start with "intent" and contain "alipay" go to handleAliplaywwwUrl.
				// Other intent URLs match no branch and fall through to view.loadUrl.
				handleAppUrl(url);
				
			} else if (url.startsWith("intent") && url.contains("alipay")) {
				// 解决打开阿里支付的问题
				handleAliplaywwwUrl(url);
			} else if (url.startsWith(TEL)) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.DIAL");
				Uri data = Uri.parse(url);
				intent.setData(data);
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					showToast(context, "没有找到可用的应用");
				}
			} else if (url.startsWith(QQ)) {
				// substring(3) removes the "qq:" prefix, so "qq:12345" gives "12345".
				String qq = url.substring(3);
				openQQ(qq);
			} else if (url.startsWith(WEIXIN)) {
				String pname = "com.tencent.mm";
				// substring(7) removes the seven-character "weixin:" prefix, so "weixin:abc" gives
				// "abc". The ID is copied only when the app is installed.
				String wxNumber = url.substring(7);
				if(CommonUtil.isInstallApp(context, pname)) {
					CommonUtil.launchApp(context, pname);
					CommonUtil.copyString2System(context, wxNumber, "微信号已复制到粘贴板");
				}else {
					showToast(context, "未安装微信，无法打开");
				}
				
			} else if (url.startsWith(MAILTO)) {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				try {
					context.startActivity(it);
				} catch (ActivityNotFoundException e) {
					showToast(context, "没有找到可用的应用");
				}
			} else {
				// Loading through loadUrl keeps ordinary links inside this WebView. The true
				// returned below stops the default handling from loading the same URL again.
				view.loadUrl(url);
			}
			return true;
		}
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		if (callback != null) {
			callback.loadError(description);
		}
	}

	/**
	 * 证书错误时取消加载
	 */
	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling instead of proceeding means a page with an invalid certificate does not load.
		handler.cancel();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (callback != null) {
			callback.loadStart(url);
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		if (callback != null) {
			callback.loadFinish();
		}
	}

	private void openQQ(String content) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		String explainContent = "已复制QQ号码到剪贴版";
		CommonUtil.copyString2System(context, content, explainContent);
		intent.setAction(Intent.ACTION_SENDTO);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		// The ACTION_SEND given at construction was replaced by ACTION_SENDTO above. Any failure
		// to start shows a not-installed toast.
		intent.setData(Uri.parse("imto://qq"));
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			showToast(context, "您的手机未安装手机QQ");
		}
	}

	private void handleAliplaywwwUrl(String url) {
		try {
			Pattern p = Pattern.compile("scheme=(.*?);");
			Matcher m = p.matcher(url);
			String scheme = m.find() ? m.group(1) : null;
			
			p = Pattern.compile("package=(.*?);");
			m = p.matcher(url);
			String packageStr = m.find() ? m.group(1) : null;
			
			Intent it = new Intent(Intent.ACTION_VIEW);
			if(!TextUtils.isEmpty(scheme)){
				url = url.replaceFirst("intent", scheme) ;
			}
			Uri parse = Uri.parse(url);
			it.setData(parse);
			if(!TextUtils.isEmpty(packageStr)){
				// With the package set, checkApkExist succeeds only if that package can handle the
				// URI.
				it.setPackage(packageStr);
			}
			
			if (SdkWebJsInterface.checkApkExist(context, it)) {
				context.startActivity(it);
			} else {
				Toast.makeText(context, "没有找到可用的应用", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Any failure is printed and dropped, so a malformed URL neither crashes nor shows a
			// toast.
			e.printStackTrace();
		}
	}

	private void handleAppUrl(String url) {
		Intent it = new Intent(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		it.setData(content_url);
		if (SdkWebJsInterface.checkApkExist(context, it)) {
			context.startActivity(it);
		} else {
			Toast.makeText(context, "没有找到可用的应用.", Toast.LENGTH_SHORT).show();
		}
	}

	public void showToast(Context context, String toastContent) {
		Toast.makeText(context, toastContent, Toast.LENGTH_SHORT).show();
	}
}
