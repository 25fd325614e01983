/*
 * Reports a result with no payload on success, or a failure message.
 */
package com.dalralor.sdk.m.interfaces;

public interface MResultCallback {

	void onSuccess();

	void onFail(String msg);
}
