/*
 * Reports success with a Bundle, failure with a message, or cancellation with a message.
 */
package com.dalralor.sdk.framework.interfaces;

import android.os.Bundle;

public interface SdkResultCallback {
	public void onSuccess(Bundle bundle);
	public void onFail(String error);
	public void onCancel(String error);
}
