/*
 * Reports an outcome that carries a Bundle on success or a failure message.
 */
package com.dalralor.sdk.m.interfaces;

import android.os.Bundle;

/**
 * @描述: m版回调借口
 */

public interface MsdkCallback {

	void onSuccess(Bundle bun);
	
	void onFail(String msg);
}
