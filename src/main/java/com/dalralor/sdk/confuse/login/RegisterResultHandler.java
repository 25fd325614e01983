/*
 * Receives the delayed messages that a successful registration posts and turns each into a login.
 * It tags the server JSON with is_reg=true and the loginType from the bundle. It then calls the
 * login manager with the password and an AutoLoginCallback that finishes the login.
 */
package com.dalralor.sdk.confuse.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

class RegisterResultHandler extends Handler {
	final RegisterPage page;

	RegisterResultHandler(RegisterPage RegisterPage) {
		this.page = RegisterPage;

	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		System.out.println("验证注册信息");
		// msg.what is not checked; every message posted here must carry a Bundle as obj, or the
		// cast throws.
		Bundle b = (Bundle) msg.obj;

		String content = b.getString("content");
		String pwdStr = b.getString("password");
		String loginType = b.getString("loginType");

		// A missing content key ends handling quietly, and a body that is not a JSON object is
		// only printed as a stack trace; in both cases no login starts.
		if (content != null) {
			try {
				JSONObject contentObj = new JSONObject(content);
				contentObj.put("is_reg",true);
				contentObj.put("loginType",loginType);

				// The password goes both to login and into the AutoLoginCallback, which passes it
				// again to completeLogin.
				page.host.getLoginManager().login(contentObj.toString(), pwdStr, Boolean.FALSE, false,
						new AutoLoginCallback(RegisterResultHandler.this, pwdStr));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}


}
