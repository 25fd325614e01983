/*
 * Reports a login outcome: a Bundle on success, a message on failure, or a switch.
 */
package com.dalralor.sdk.m.interfaces;

import android.os.Bundle;

public interface MLoginCallback {
	
	void onSuccess(Bundle bun);

	void onFail(String msg);
	
	void onSwitch();

}
