/*
 * Sends GET or POST requests described by an HttpBean through OpenHttpUtils and hands the result
 * to an HttpCallBack. httpRequest first checks the bean and the URL. It may then show one shared,
 * non-cancelable LoadingDialog, logs the request, and calls the matching OpenHttpUtils method.
 * Both response paths dismiss the dialog if it is showing, log, and forward to the caller, adding
 * a prefix to failure text. Logging stays off until setIsShowLog(true) is called.
 */
package com.dalralor.sdk.framework.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalralor.open.main.OpenHttpUtils;
import com.dalralor.sdk.framework.view.loading.LoadingDialog;

import java.util.HashMap;

public class HttpManager {
	
	private Context context;
	/**
	 * Created on the first request that asks for loading and reused after that, so overlapping
	 * requests share one dialog and the first response to arrive dismisses it.
	 */
	private LoadingDialog loadingDialog;
	public final String ERROR_PARAMS_NULL = "请求参数不能为空";
	public final String ERROR_URL_NULL = "请求地址不能为空";
	public final String REQUEST_TYPE_GET = "GET";
	public final String REQUEST_TYPE_POST = "POST";
	private boolean isShowLog = false;
	
	public HttpManager(Context context){
		this.context = context;
	}
	
	/**
	 * 发送请求
	 */
	public void post(HttpBean req,HttpCallBack callback){
		httpRequest(REQUEST_TYPE_POST,req, callback);
	}
	/**
	 * 发送请求
	 */
	public void get(HttpBean req,HttpCallBack callback){
		httpRequest(REQUEST_TYPE_GET,req, callback);
	}
	
	/**
	 * Any Type other than POST is sent as GET. A null bean fails with code 0 and an empty URL
	 * fails with code 404; both are reported at once, before any dialog or network work.
	 */
	public void httpRequest(final String Type,HttpBean req,final HttpCallBack callback){
		if(req == null){
			callback.onFail(0, ERROR_PARAMS_NULL);
			return;
		}
		
		final String url = req.getReqUrl();
		final HashMap<String, String> params = req.getParams();
		boolean isLoading = req.isLoading();
		String loadingText = req.getLoadingText();
		
		if(TextUtils.isEmpty(url)){
			callback.onFail(404, ERROR_URL_NULL);
			sendHttpLogWarn(ERROR_URL_NULL);
			return;
		}
		
		// The message is set only on the call that shows the dialog. If the dialog is already
		// showing for another request, that request's loadingText is ignored.
		if(isLoading){  
			if(loadingDialog == null){
				loadingDialog = new LoadingDialog(context);
				loadingDialog.setCancelable(false);
			}
			
			if(loadingDialog != null && !loadingDialog.isShowing() ){
				loadingDialog.show();
				if(!TextUtils.isEmpty(loadingText)){
					loadingDialog.setLoadingMessage(loadingText);
				}
			}
		}
		
		// params must be non-null, because toString() runs here whether or not logging is on.
		sendHttpLog(">>>>>>>>>>["+Type+"]{Request}: > \n"+url+"\n"+params.toString());
		
	if(REQUEST_TYPE_POST.equals(Type)){
			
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
					// The library's status code passes through unchanged, while its error text
					// gets a fixed prefix.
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
	
	private void sendHttpLog(String msg){
		if(isShowLog){
			Log.i("aiyoures_http", msg);
		}
	}

	private void sendHttpLogWarn(String msg){
		if(isShowLog){
			Log.w("aiyoures_http", msg);
		}
	}

}
