/*
 * Callbacks an SDK user implements to get results. Init, login, user switch, logout, pay and exit
 * each report success or failure; login, switch and pay successes carry a Bundle, and most
 * failures carry a message.
 */
package com.dalralor.sdk.m;

import android.os.Bundle;

public interface DalralorMsdkCallback {

	void onInitSuccess();
	
	void onInitFail(final String msg);
	
	void onLoginSuccess(Bundle bundle);
	
	void onLoginFail(final String msg);

	void onUserSwitchSuccess(Bundle bundle);

	void onUserSwitchFail(final String msg);

	void onLogoutSuccess();
	
	void onLogoutFail(final String msg);
	
	void onPaySuccess(Bundle bundle);
	
	void onPayFail(final String msg);

	void onExitGameSuccess();

	void onExitGameFail();
}
