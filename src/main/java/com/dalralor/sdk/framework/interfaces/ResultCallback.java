/*
 * Reports plain success, or failure with an error message.
 */
package com.dalralor.sdk.framework.interfaces;

public interface ResultCallback {
	public void onSuccess();
	public void onFail(String error);
}
