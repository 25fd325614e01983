/*
 * Receives a request's outcome: a status code and message, or the response body.
 */
package com.dalralor.sdk.framework.http;

public interface HttpCallBack {
	public void onFail(int code,String error);
	
	public void onSuccess(String data);
}
