/*
 * A bridge of @JavascriptInterface methods that page script calls to control the hosting WebView,
 * query device and app state, open other apps, copy text, store account and certification data
 * through ConfigManager, and start payments. The WebView invokes these methods on a background
 * thread, so the navigation methods post their WebView work through jsContext.runOnUiThread.
 * jsContext must be set by a constructor or setContext before script calls any method that uses
 * it, and jsWebview must be set before the navigation methods. Several payment and account methods
 * only log. payWeixin leaves its results in the public fields queryUrl and isJumpWeixinPay.
 */
package com.dalralor.sdk.framework.web.plugs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于js调用java
 * 
 */
public class SdkWebJsInterface {
	/**
	 * Activity used to post to the UI thread, start intents, show toasts and reach ConfigManager;
	 * many methods dereference it without a null check.
	 */
	public Activity jsContext;
	public WebView jsWebview;
	// ------------------------------------------------------
	public boolean isJumpWeixinPay = false;
	/**
	 * Query address taken from the last payWeixin JSON; it is stored even when payUrl then turns
	 * out to be empty.
	 */
	public String queryUrl;

	public SdkWebJsInterface() {
	}

	public SdkWebJsInterface(Activity activity) {
		this.jsContext = activity;
	}

	public SdkWebJsInterface(Activity activity, WebView web) {
		this.jsWebview = web;
		this.jsContext = activity;
	}

	public void setWebview(WebView web) {
		this.jsWebview = web;
	}

	public void setContext(Activity context) {
		this.jsContext = context;
	}

	/**
	 * function:刷新网页
	 */
	@JavascriptInterface
	public void enRefresh() {
		printLog("enRefresh");
		// WebView methods must run on the UI thread, while bridge calls arrive on a background
		// thread.
		jsContext.runOnUiThread(new Runnable() {
			public void run() {
				if (jsWebview != null)
					jsWebview.reload();
			}
		});
	}

	/**
	 * function:关闭网页，停止加载
	 */
	@JavascriptInterface
	public void enClose() {
		printLog("enClose");
		jsContext.runOnUiThread(new Runnable() {
			public void run() {
				if (jsWebview != null) {
					jsWebview.stopLoading();
				}
			}
		});
	}

	/**
	 * function:返回上一个网页
	 */
	@JavascriptInterface
	public void goBack() {
		printLog("goBack");
		jsContext.runOnUiThread(new Runnable() {
			public void run() {
				// Requires jsWebview to be set; canGoBack keeps an empty history from being
				// navigated.
				if (jsWebview.canGoBack()) {
					jsWebview.goBack();
				}
			}
		});
	}

	/**
	 * function:下一个网页
	 */
	@JavascriptInterface
	public void goForward() {
		printLog("goForward");
		jsContext.runOnUiThread(new Runnable() {
			public void run() {
				if (jsWebview.canGoForward()) {
					jsWebview.goForward();
				}
			}
		});
	}

	/**
	 * function:获取当前页面的横竖屏方向 0-竖屏 1-横屏
	 */
	@JavascriptInterface
	public int getWebOrientation() {
		printLog("getWebOrientation");
		// Defaults to 1 when no activity is attached. Otherwise every orientation other than
		// portrait, including undefined, also maps to 1.
		int orientation = 1;
		if (jsContext != null) {
			orientation = jsContext.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_PORTRAIT) {
				return 0;
			} else {
				return 1;
			}
		}
		return orientation;
	}

	/**
	 * function:判断第三方的应用是否已安装
	 * 
	 * @param packName
	 *            应用包名
	 * @return 已安装返回1，否则返回0
	 */
	@JavascriptInterface
	public int isAppInstalled(String packName) {
		printLog("isAppInstalled");
		int result = 0;
		if (CommonUtil.isInstallApp(jsContext, packName)) {
			result = 1;
		}
		return result;
	}

	/**
	 * function:安装App
	 * 
	 * @param url
	 *            安装包路径
	 */
	@JavascriptInterface
	public void installApp(String url) {
		printLog("installApp");
		CommonUtil.installApp(jsContext, url);
	}

	/**
	 * function:启动App
	 * 
	 * @param packName
	 *            应用包名
	 */
	@JavascriptInterface
	public void launchApp(String packName) {
		printLog("launchApp");
		CommonUtil.launchApp(jsContext, packName);
	}

	/**
	 * function:获取手机MAC地址
	 * 
	 * @return mac地址
	 */
	@JavascriptInterface
	public String getMacAddress() {
		printLog("getMacAddress");
		return CommonUtil.getMacAddress(jsContext);
	}

	/**
	 * function:获取手机IMEI码 Android获取IMEI，需要权限"android.permission.READ_PHONE_STATE"
	 * 
	 * @return imei码
	 */
	@JavascriptInterface
	public String getDeviceIMEI() {
		printLog("getDeviceIMEI");
		return CommonUtil.getPhoneIMEI(jsContext);
	}

	/**
	 * function:显示toast
	 * 
	 * @param content
	 *            显示内容
	 */
	@JavascriptInterface
	public void showToast(String content) {
		printLog("showToast");
		Toast.makeText(jsContext, content, Toast.LENGTH_SHORT).show();
	}

	/**
	 * function:复制文字
	 */
	@JavascriptInterface
	public void copyText(String content) {
		printLog("copyText");
		if (TextUtils.isEmpty(content)) {
			return;
		}
		ClipboardManager clipboard = (ClipboardManager) jsContext.getSystemService(Context.CLIPBOARD_SERVICE);
		// The text is trimmed before copying, so " abc \n" lands on the clipboard as "abc"; "code"
		// is only the clip label.
		ClipData clip = ClipData.newPlainText("code", content.trim());
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * function:加入QQ群
	 */
	@JavascriptInterface
	public boolean joinQQGroup(String key) {
		printLog("joinQQGroup");
		Intent intent = new Intent();
		// The key is appended to the end of a fixed deep link, and the return value tells script
		// whether an activity accepted it.
		intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
		try {
			jsContext.startActivity(intent);
			return true;
		} catch (Exception e) {
			// 未安装手Q或安装的版本不支持
			e.printStackTrace();
			// Any failure to start, including having no handler, shows a toast and returns false
			// to script.
			showToast("未安装手Q或安装的版本不支持");
			return false;
		}
	}

	/**
	 * function:打开QQ
	 */
	@JavascriptInterface
	public void openQQ(String accout) {
		printLog("openQQ");
		// The account is copied first so the user can paste it once the app opens. copyText skips
		// an empty account, but the toast still shows.
		copyText(accout);
		showToast("已复制QQ号码到剪贴板");
		launchApp("com.tencent.mobileqq");
	}

	/**
	 * function:打开微信
	 */
	@JavascriptInterface
	public void openWechat(String accout) {
		printLog("openWechat");
		copyText(accout);
		showToast("已复制微信号码到剪贴板");
		launchApp("com.tencent.mm");
	}

	/**
	 * function:打开邮箱
	 */
	@JavascriptInterface
	public void openMail(String mail) {
		printLog("openMail");
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		// If no app handles the mailto: URI, the user sees a toast instead of an exception
		// reaching the bridge.
		Uri uri = Uri.parse("mailto:" + mail);
		intent.setData(uri);
		try {
			jsContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			showToast("没有找到可用的应用");
		}
	}

	/**
	 * function:电话
	 */
	@JavascriptInterface
	public void openPhone(String phone) {
		printLog("openPhone");
		Intent intent = new Intent();
		intent.setAction("android.intent.action.DIAL");
		Uri data = Uri.parse("tel:" + phone);
		intent.setData(data);
		try {
			jsContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Same fallback as openMail when nothing can dial.
			showToast("没有找到可用的应用");
		}
	}

	/**
	 * function:获取Sdk的版本号
	 * 
	 * @return sdk版本号
	 */
	@JavascriptInterface
	public String getSdkVersion() {
		printLog("getSdkVersion");
		return ConfigManager.getSdkVersion(jsContext);
	}

	/**
	 * 获取SDK的deviceId
	 */
	@JavascriptInterface
	public String getSdkDeviceID() {
		printLog("getSdkDeviceID");
		return CommonUtil.getMobileDevId(jsContext);
	}

	@JavascriptInterface
	public void syncSdkAccount(String username, String password) {
		// Only the username is written to the log, not the password.
		printLog("syncSdkAccount(" + username + ")");
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			showToast("用户名和密码不能为空");
			return;
		}
		final UserInfoBean bean = new UserInfoBean();
		// A matching stored username only has its password replaced; otherwise both name and
		// password are overwritten. In both cases the bean is filled by reading the values back
		// from ConfigManager, so it holds what was stored.
		if (username.equals(ConfigManager.getUserName(jsContext))) {
			// 替换
			ConfigManager.setUserPassword(jsContext, password);
			bean.setUname(ConfigManager.getUserName(jsContext));
			bean.setPwd(ConfigManager.getUserPassword(jsContext));
		} else {
			// 添加新账号
			ConfigManager.setUserName(jsContext, username);
			ConfigManager.setUserPassword(jsContext, password);
			bean.setUname(ConfigManager.getUserName(jsContext));
			bean.setPwd(ConfigManager.getUserPassword(jsContext));
		}
		// 添加为登录过的账户
		AccountManager am = new AccountManager(jsContext);
		// Adds the account to the list of previously used accounts, then calls logoutSdkAccount,
		// which here only logs.
		am.addSubAccounts(jsContext, bean);
		logoutSdkAccount();
	}

	/**
	 * 获取认证信息
	 * 
	 * @param info={
	 *            guardName:'监护人姓名', guardNumber:'监护人身份证',
	 *            isNameAuth:1, isAdult:0, userAge:0, userRealName:"用户姓名", userNumber:"用户身份证",
	 *            }
	 */
	@JavascriptInterface
	public void getCertificationInfo(String info) {
		// A null info throws a NullPointerException here, before the try block, so it is not
		// caught.
		printLog("getCertificationInfo()" + info.toString());
		try {
			JSONObject json = new JSONObject(info);
			String guardName = json.optString("guardName", "监护人姓名");
			String guardNumber = json.optString("guardName", "监护人身份证");
			int isNameAuth = json.optInt("isNameAuth", 0);
			int isAdult = json.optInt("isAdult", 0);
			int age = json.optInt("userAge", 0);
			String idNumber = json.optString("userNumber", "用户身份证");
			String userName = json.optString("userRealName", "用户姓名");
			// Missing keys fall back to placeholder text or 0. Four flags are written, each under
			// ConfigManager.getUserId. For example, {"isAdult":1,"userAge":20} stores adult true
			// and age 20 for the current user.
			ConfigManager.setUserAdult(jsContext, ConfigManager.getUserId(jsContext), isAdult == 1);
			ConfigManager.setUserAuth(jsContext, ConfigManager.getUserId(jsContext), isNameAuth == 1);
			ConfigManager.setUserAge(jsContext, ConfigManager.getUserId(jsContext), age);
			ConfigManager.setUserGuard(jsContext, ConfigManager.getUserId(jsContext), !TextUtils.isEmpty(guardName));
		} catch (JSONException e) {
			// Malformed JSON is only printed, and none of the four values is written.
			e.printStackTrace();
		}
	}

	@JavascriptInterface
	public void switchAccount() {
		// 暂未实现
	}

	@JavascriptInterface
	public void loginAccount() {
		// 暂未实现
	}

	@JavascriptInterface
	public void logoutSdkAccount() {
		printLog("logoutSdkAccount");
	}

	/**
	 * 支付关闭
	 */
	@JavascriptInterface
	public void payClose() {
		printLog("payClose");
	}

	/**
	 * 支付成功
	 */
	@JavascriptInterface
	public void paySuccess() {
		printLog("paySuccess");
	}

	/**
	 * 支付失败
	 */
	@JavascriptInterface
	public void payFail() {
		printLog("payFail");
	}

	/**
	 * 支付查询
	 */
	@JavascriptInterface
	public void payQuery(String orderid) {
		printLog("payQuery");
	}

	/**
	 * 银联支付
	 * 
	 * @param tn
	 *            银联支付的 TN 号，为空时提示支付失败
	 */
	@JavascriptInterface
	public void payUpomp(String tn) {
		printLog("payUpomp：" + tn);
		// An empty TN shows a failure message looked up by resource name through
		// CommonUtil.getStringByName.
		if (TextUtils.isEmpty(tn)) {
			showToast(CommonUtil.getStringByName("aiyoures_tips_pay_failed", jsContext));
			return;
		}
	}


	public void payDismiss(int tag) {
		printLog("payDismiss");
	}

	/**
	 * 参数是包含 payUrl 和 queryUrl 的 json
	 * 
	 * @param data
	 */
	@JavascriptInterface
	public void payWeixin(String data) {
		printLog("payWeixin：" + data);
		try {
			JSONObject jsonObject = new JSONObject(data);
			// getString throws JSONException when a key is missing, so both payUrl and queryUrl
			// must be present; the exception is only printed.
			final String payUrl = jsonObject.getString("payUrl");
			queryUrl = jsonObject.getString("queryUrl");
			printLog("payUrl:" + payUrl);
			printLog("queryUrl:" + queryUrl);
			if (TextUtils.isEmpty(payUrl)) {
				showToast(CommonUtil.getStringByName("aiyoures_tips_pay_not_support", jsContext));
				return;
			}
			Intent it = new Intent(Intent.ACTION_VIEW);
			Uri content_url = Uri.parse(payUrl);
			it.setData(content_url);
			// The intent is started only when some activity resolves it, which avoids
			// ActivityNotFoundException. For example, a payUrl with no installed handler gives the
			// "need app" toast instead.
			if (checkApkExist(jsContext, it)) {
				isJumpWeixinPay = true;
				jsContext.startActivity(it);
			} else {
				showToast(CommonUtil.getStringByName("aiyoures_tips_pay_need_wechat", jsContext));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/** 查看intent打开是否有可以接受的程序 */
	public static boolean checkApkExist(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> infos = pm.queryIntentActivities(intent, 0);
		// Any match counts; flags 0 applies no MATCH_DEFAULT_ONLY filter. SdkWebveiwClient uses
		// this same check.
		if (infos.size() > 0) {
			return true;
		} else {
			return false;

		}
	}

	private void printLog(String message) {
		// Every bridge call logs at warn level under the tag "webjs".
		Log.w("webjs", "[WebviewJS接口调用]--->" + message);
	}
}
