/*
 * Runs GET or POST requests described by an HttpBean2 through OpenHttpUtils. It follows the same
 * flow as HttpManager but shows a LoadingDialogCompat and uses literal error strings. httpRequest
 * checks the bean and the URL, may show the shared dialog, logs, and sends. Each response path
 * dismisses the dialog, logs when enabled, and forwards to the HttpCallBack.
 */
package com.dalralor.sdk.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalralor.open.main.OpenHttpUtils;
import com.dalralor.sdk.framework.view.loading.LoadingDialogCompat;

import java.util.HashMap;

public class HttpRequestManager {
	

	private boolean isShowLog = false;
	private Context context;
	/**
	 * Built on the first request that asks for loading and kept for later ones; any response
	 * dismisses it, even while other requests are still pending.
	 */
	private LoadingDialogCompat loadingDialog;

	public HttpRequestManager(Context context){
		this.context = context;
	}
	
	/**
	 * 发送请求
	 */
	public void post(HttpBean2 req,HttpCallBack callback){
		httpRequest("POST",req, callback);
	}
	/**
	 * 发送请求
	 */
	public void get(HttpBean2 req,HttpCallBack callback){
		httpRequest("GET",req, callback);
	}
	
	/**
	 * Only the exact string "POST" posts, and anything else becomes GET. A null bean gives
	 * onFail(0) and an empty URL gives onFail(404), both before any dialog or network work.
	 */
	public void httpRequest(final String Type,HttpBean2 req,final HttpCallBack callback){
		if(req == null){
			callback.onFail(0, "请求参数不能为空");
			return;
		}
		
		final String url = req.getReqUrl();
		final HashMap<String, String> params = req.getParams();
		boolean isLoading = req.isLoading();
		String loadingText = req.getLoadingText();
		
		if(TextUtils.isEmpty(url)){
			callback.onFail(404, "请求地址不能为空");
			sendHttpLogWarn("请求地址不能为空");
			return;
		}
		
		if(isLoading){  
			if(loadingDialog == null){
				loadingDialog = new LoadingDialogCompat(context);
				loadingDialog.setCancelable(false);
			}
			
			// loadingText is applied only on the call that actually shows the dialog.
			if(loadingDialog != null && !loadingDialog.isShowing() ){
				loadingDialog.show();
				if(!TextUtils.isEmpty(loadingText)){
					loadingDialog.setLoadingMessage(loadingText);
				}
			}
		}
		
		// params must be non-null, because toString() runs regardless of isShowLog.
		sendHttpLog(">>>>>>>>>>["+Type+"]{Request}: > \n"+url+"\n"+params.toString());
		
	if("POST".equals(Type)){
			
			OpenHttpUtils.getInstance().post(url, params, new OpenHttpUtils.OpenCallBack() {
				
				@Override
				public void onSuccess(String result) {
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					sendHttpLog("<<<<<<<<<<["+Type+"]{Success}: > \n"+url+"\n"+result);
					callback.onSuccess(result);
				}
				
				@Override
				public void onFail(int status, String error) {
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					sendHttpLogWarn("<<<<<<<<<<["+Type+"]{Fail}: > \n"+url+"\n"+error);
					// The caller gets the library's status with a prefixed message.
					callback.onFail(status, "网络请求失败:"+error);
				}
			});
			
		}else{
			OpenHttpUtils.getInstance().get(url, params, new OpenHttpUtils.OpenCallBack() {
				
				@Override
				public void onSuccess(String result) {
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					sendHttpLog("<<<<<<<<<<["+Type+"]{Success}: > \n"+url+"\n"+result);
					callback.onSuccess(result);
				}
				@Override
				public void onFail(int status, String error) {
					if(loadingDialog != null && loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
					sendHttpLogWarn("<<<<<<<<<<["+Type+"]{Fail}: > \n"+url+"\n"+error);
					callback.onFail(status, "网络请求失败:"+error);
				}
			});
		}
	}

	/**
	 * 设置log
	 */
	public void setIsShowLog(boolean isShow){
		isShowLog = isShow;
	}


	private void sendHttpLogWarn(String msg){
		if(isShowLog){
			Log.w("aiyoures_http", msg);
		}
	}

	private void sendHttpLog(String msg){
		if(isShowLog){
			Log.i("aiyoures_http", msg);
		}
	}

}
