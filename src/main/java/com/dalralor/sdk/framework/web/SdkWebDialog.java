package com.dalralor.sdk.framework.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;
import com.dalralor.sdk.framework.web.plugs.SdkWebChromeClient;
import com.dalralor.sdk.framework.web.plugs.SdkWebJsInterface;
import com.dalralor.sdk.framework.web.plugs.SdkWebveiwClient;
import com.dalralor.sdk.framework.web.webview.WebViewBase;
import com.dalralor.sdk.framework.web.webview.WebviewHandler;
import com.dalralor.sdk.framework.web.webview.WebviewUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SdkWebDialog extends Dialog {

	private long LOAD_TIMEOUT = 8 * 1000;
	private final int RETRY_LOAD_COUNTS = 3;
	private boolean isTransparent = false;
	private boolean isCanBackClose = false;
	private boolean isNeedNativeFramework = false;
	private int screenWidth;
	private int screenHeight;
	private LinearLayout linearLayout;
	private LinearLayout.LayoutParams lp;
	private ImageView closeImageView;
	private Context mContext;
	private WebViewBase webView;
	private SdkWebChromeClient sdkWebChromeClient;
	private SdkWebJsInterface JsObject;
	private String currentUrl;
	private LoadingDialog waitDialog;
	private dismissCallback mdismissCallback;
	private Runnable runnable;

	public SdkWebDialog(Context context) {
		super(context);
		mContext = context;
		WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	public SdkWebDialog(Context context, dismissCallback dismissCall) {
		super(context);
		mContext = context;
		mdismissCallback = dismissCall;
	}
	
	public void setUrl(String Url) {
		currentUrl = Url;
	}

	public void setTransparent(boolean isTrue) {
		isTransparent = isTrue;
	}

	public void setCanBackClose(boolean isTrue) {
		isCanBackClose = isTrue;
	}

	public void setJsInterface(SdkWebJsInterface js) {
		JsObject = js;
	}

	public void setIsNeedNativeFramework(boolean isTrue) {
		isNeedNativeFramework = isTrue;
	}

	public WebView getWebview() {
		return webView;
	}

	SdkWebCallback webLoadCallback = new SdkWebCallback() {

		@Override
		public void loading(int progress) {
			String loadMsg = CommonUtil.getStringByName("aiyoures_loading", mContext);
			updateWaitDialog(loadMsg + progress + "%");
		}

		@Override
		public void loadError(String msg) {

		}

		@Override
		public void loadStart(String url) {

		}

		@Override
		public void loadFinish() {

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isNeedNativeFramework) {
			// onCreate runs inside the first show(), so this setup has to finish before show()
			// touches webView.
			getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
			setContentView(CommonUtil.getResourcesID("aiyoures_dialog_notice", "layout", mContext));
			linearLayout = (LinearLayout) findViewById(CommonUtil.getResourcesID("aiyoures_dialog_notice_linearlayout", "id", mContext));
			if (CommonUtil.isScreenLandscape(mContext)) {// 横屏
				// Both sides are sized from screenWidth only. A 1920 px wide landscape screen
				// gives a 1152 x 960 box, and a 1080 px wide portrait screen gives a 972 x 972
				// square.
				lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.6), (int) (screenWidth * 0.5));
			} else {// 竖屏，默认用这个
				lp = new LinearLayout.LayoutParams((int) (screenWidth * 0.9), (int) (screenWidth * 0.9));

			}
			linearLayout.setLayoutParams(lp);
			webView = (WebViewBase) findViewById(CommonUtil.getResourcesID("dalralor_notice_content", "id", mContext));
			closeImageView = (ImageView) findViewById(CommonUtil.getResourcesID("dalralor_notice_close", "id", mContext));
			closeImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
				}
			});
			// The close button is shown only when back-closing is allowed, so both ways out of the
			// dialog follow the same flag.
			if (!isCanBackClose) {
				closeImageView.setVisibility(View.GONE);
			}
		} else {
			getContext().setTheme(CommonUtil.getResourcesID("aiyoures_dialog_theme_main", "style", mContext));
			LinearLayout fatherView = new LinearLayout(mContext);
			fatherView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			fatherView.setBackgroundDrawable(null);
			webView = new WebViewBase(mContext);
			webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			fatherView.addView(webView);
			setContentView(fatherView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		}
		webView.setEnableHardwareAccelerated(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		sdkWebChromeClient = new SdkWebChromeClient(mContext, webLoadCallback);
		webView.setDownloadListener(new MyWebViewDownLoadListener());
		webView.setWebViewClient(new myWebViewClient(mContext));
		webView.setWebChromeClient(sdkWebChromeClient);
		String ua = webView.getSettings().getUserAgentString();
		// Inserting the marker after "Android" lets pages tell this dialog apart from a plain
		// browser; every other part of the agent string stays the same.
		webView.getSettings().setUserAgentString(ua.replace("Android", "Android BHWebView"));
		webView.getSettings().setDomStorageEnabled(true);
	}

	@Override
	public void show() {
		// super.show() triggers onCreate on the first call, so webView is only non-null after this
		// line.
		super.show();
		if (JsObject == null) {
			// The default interface casts mContext to Activity, so without a custom JsObject the
			// dialog must be built from an Activity context.
			webView.addJavascriptInterface(new WebJsInterface(mContext), "bhWebUtils");
		} else {
			webView.addJavascriptInterface(JsObject, "bhWebUtils");
		}
		// The WebView stays hidden from here until onPageFinished, so a half-drawn page is never
		// shown.
		showWebHandler.sendEmptyMessageDelayed(0, 100);
		webView.setVisibility(View.INVISIBLE);
	}

	/**
	 * dispatchMessage is overridden, so every message posted here triggers a load no matter its
	 * what value. This holds for the initial show, refreshWeb and timeout retries.
	 */
	Handler showWebHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			// An empty or null URL closes the dialog after one second instead of loading.
			if (TextUtils.isEmpty(currentUrl)) {
				Toast.makeText(mContext, "网页已消失，即将关闭..", Toast.LENGTH_SHORT).show();
				closeHandler.sendEmptyMessageDelayed(0, 1000);
				return;
			}
			if (CommonUtil.isNetConnected(mContext)) {
				try {
					// Strings that are neither http(s) nor contain "alipay" are treated as raw
					// HTML markup, not as an address.
					if (currentUrl.startsWith("http") || currentUrl.contains("alipay")) {
						if (currentUrl.contains("#")) {
							// Every '#' becomes "%23", so a fragment is sent as part of the path
							// rather than handled on the client.
							currentUrl = currentUrl.replace("#", URLEncoder.encode("#", "UTF-8"));
						}
						webView.loadUrl(currentUrl);
					} else {
						webView.loadData(currentUrl, "text/html; charset=UTF-8", null);
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (isTransparent) {
					// This value is fully transparent black, which lets the dialog theme show
					// through.
					webView.setBackgroundColor(0x0000000);
				}
			} else {
				Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
				closeHandler.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	Handler closeHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			dismiss();
		}
	};
	Handler showErrorWebHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			Toast.makeText(mContext, "当前无网络连接，即将关闭..", Toast.LENGTH_SHORT).show();
			closeHandler.sendEmptyMessageDelayed(0, 1000);
		}
	};

	public void initView() {

	}

	private void showWaitDialog(Context activity) {
		if (activity != null) {
			if (waitDialog == null) {
				waitDialog = new LoadingDialog(activity);
				waitDialog.setCanceledOnTouchOutside(false);
			}
			if (waitDialog != null && !waitDialog.isShowing()) {
				waitDialog.show();
			}
		}
	}

	private void hideWaitDialog() {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.dismiss();
		}
	}

	private void updateWaitDialog(String loadingProgress) {
		if (waitDialog != null && waitDialog.isShowing()) {
			waitDialog.setLoadingMessage(loadingProgress);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
			} else if (isCanBackClose) {
				dismiss();
				// The dismiss callback fires only on this back-key close, not on the close button,
				// closeWeb or the error paths.
				if (mdismissCallback != null) {
					mdismissCallback.dismissCall();
				}
			}
		}
		return true;
	}

	public void refreshWeb() {
		showWebHandler.sendEmptyMessageDelayed(0, 200);
	}

	public void closeWeb() {
		closeHandler.sendEmptyMessage(0);
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String arg1, String arg2, String arg3, long arg4) {
			CommonUtil.toUri(mContext, url);
		}
	}

	public class myWebViewClient extends SdkWebveiwClient {
		public myWebViewClient(Context context) {
			super(context);
		}

		@Override
		public void onPageFinished(WebView paramWebView, String paramString) {
			LogUtil.w("myWeb " + "onPageFinished");
			super.onPageFinished(paramWebView, paramString);
			removeTimeoutCheckingRunnable();
			// The page counts as loaded in time by checking against the start time recorded in
			// onPageStarted. A timely load stores a count of 1, so the retry budget restarts for
			// that URL.
			boolean isOneLoad = WebviewUtils.isLoadOneTime(mContext, paramString, LOAD_TIMEOUT);
			if (isOneLoad) {
				LogUtil.i("当前页面:超时前加载完成");
				WebviewUtils.setUrlLoadCount(mContext, paramString, 1);
			} else {
				LogUtil.i("当前页面:超时后加载完成");

			}
			hideWaitDialog();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
			LogUtil.w("myWeb onPageStarted");
			super.onPageStarted(paramWebView, paramString, paramBitmap);
			currentUrl = paramString;
			removeTimeoutCheckingRunnable();
			// Each page start replaces the pending timeout. After LOAD_TIMEOUT, 8000 ms, without
			// onPageFinished, the runnable reports a -8 error, which WebViewClient.ERROR_TIMEOUT
			// also equals.
			runnable = new Runnable() {
				public void run() {
					LogUtil.w("myWeb timeout..");
					onReceivedError(paramWebView, -8, "网络超时，请稍后再试.", paramString);
				}
			};
			WebviewHandler.postDelayed(runnable, LOAD_TIMEOUT);
			WebviewUtils.setUrlLoadTime(mContext, paramString, System.currentTimeMillis());
			showWaitDialog(mContext);
		}

		@Override
		public void onReceivedError(WebView paramWebView, int paramInt, final String paramString1, final String paramString2) {
			LogUtil.w("myWeb onReceivedError");
			// Cancelling the timeout first stops one load from being reported as failed twice.
			removeTimeoutCheckingRunnable();
			if (-8 == paramInt) {
				int loadCount = WebviewUtils.getUrlLoadCount(mContext, paramString2);
				// The count is stored per URL. With RETRY_LOAD_COUNTS at 3, a stored 1 or 2
				// triggers another load and becomes 2 or 3, and a stored 3 closes the dialog
				// through the error handler.
				if (loadCount < RETRY_LOAD_COUNTS) {
					LogUtil.w("超时处理，准备加载第" + (loadCount + 1) + "次");
					WebviewUtils.setUrlLoadCount(mContext, paramString2, loadCount + 1);
					showWebHandler.sendEmptyMessageDelayed(1, 500);
				} else {
					showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
				}
			} else {
				showErrorWebHandler.sendEmptyMessageDelayed(1, 200);
			}
		}

		@Override
		@TargetApi(8)
		public void onReceivedSslError(WebView paramWebView, SslErrorHandler paramSslErrorHandler, SslError paramSslError) {
			LogUtil.w("myWeb onReceivedSslError");
			// Refuse pages whose certificate cannot be verified
			paramSslErrorHandler.cancel();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView paramWebView, String paramString) {
			return super.shouldOverrideUrlLoading(paramWebView, paramString);
		}
	}

	private void removeTimeoutCheckingRunnable() {
		// Setting runnable to null makes a second call a no-op.
		if (runnable != null) {
			WebviewHandler.removeCallbacks(runnable);
			runnable = null;
		}
	}

	public void onDestroy() {
		LogUtil.i("myWeb被销毁，先关闭加载进度框");
		hideWaitDialog();
		// Clearing the stored load times and counts means the next dialog starts every URL with a
		// fresh retry budget.
		WebviewUtils.clearWebviewPrefs(mContext);
	}

	public class WebJsInterface extends SdkWebJsInterface {

		public WebJsInterface(Context mContext) {
			super((Activity) mContext, webView);
		}

		/**
		 * 重新加载页面
		 */
		@Override
		@JavascriptInterface
		public void enRefresh() {
			super.enRefresh();
			LogUtil.i("wap 调用enRefresh");
			refreshWeb();
		}

		/**
		 * 关闭页面
		 */
		@Override
		@JavascriptInterface
		public void enClose() {
			super.enClose();
			LogUtil.i("wap 调用enClose");
			closeWeb();
		}

	}

	private class UriDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			CommonUtil.toUri(mContext, url);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// sdkWebChromeClient is only set in onCreate, so results that arrive before the first
		// show() are dropped.
		if (sdkWebChromeClient != null) {
			sdkWebChromeClient.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@TargetApi(21)
	public void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
		if (sdkWebChromeClient != null) {
			sdkWebChromeClient.onActivityResultAboveL(requestCode, resultCode, intent);
		}
	}

	interface sdkWebDialogLisenter {
		void userLogout();

		void userSwitch();
	}

	public interface dismissCallback {
		void dismissCall();
	}

}
