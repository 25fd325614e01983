/*
 * Turns an HTTP register response into a message for the request target's handler. A failure only
 * shows the error text as a toast. A success packs the body, the request's password and loginType
 * "account" into a Bundle, the same three keys RegisterPage posts. It sends that Bundle as what 1
 * after 500 ms.
 */
package com.dalralor.sdk.confuse.login;

import android.os.Bundle;
import android.os.Message;

import com.dalralor.sdk.framework.http.HttpCallBack;

class RegisterHttpCallback implements HttpCallBack {

	final com.dalralor.sdk.confuse.login.RegisterRequest request;

	RegisterHttpCallback(RegisterRequest request) {
		super();
		this.request = request;
	}

	@Override
	public void onFail(int statusCode, String error) {
        request.target.showToast(error);
	}

	@Override
	public void onSuccess(String content) {
		Bundle bundle = new Bundle();
		bundle.putString("content", content);
		bundle.putString("password", request.password);
		bundle.putString("loginType", "account");
		Message msg = request.target.handler.obtainMessage(1, bundle);
		request.target.handler.sendMessageDelayed(msg, 500);
	}
}
