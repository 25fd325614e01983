/*
 * Reports success with a Bundle of results, or failure with a message.
 */
package com.dalralor.sdk.framework.interfaces;

import android.os.Bundle;

public interface ResultCallback2 {
	public void onSuccess(Bundle bundle);
	public void onFail(String error);
}
