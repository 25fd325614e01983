/*
 * Opens SDK web content either as a dialog through SdkWebManager or as a full SdkWebActivity
 * screen. The activity path runs openWebActivity, then showAldaRaWebActivity (which appends SDK
 * parameters), then showZiyingWebActivity (which launches the intent).
 */
package com.dalralor.sdk.s.core.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.web.SdkWebManager;
import com.dalralor.sdk.s.core.activity.SdkWebActivity;

public class SdkUtil {
	
	public static void openWebDialog(Context activity,String url,boolean isTransparent,boolean isSmall,final boolean isNeedNativeFramework,ResultCallback sdkcallback){
		// Every argument is passed straight through to SdkWebManager, with no check on the URL
		// here.
		SdkWebManager.showSdkWebDialog(activity, url, isTransparent, isSmall, isNeedNativeFramework, sdkcallback);
	}
	
	
	public static void openWebActivity(Context context,String sdkUrl){
		showAldaRaWebActivity(context, sdkUrl);
	}
	
	public static void showAldaRaWebActivity(final Context context,String sdkUrl) {
		if (TextUtils.isEmpty(sdkUrl)) {
			return;
		}
		// A null or empty URL returned before this call. From here on, the URL opened is the one
		// addSdkParams returns, not the caller's.
		sdkUrl = SdkWebManager.addSdkParams(context, sdkUrl);
		showZiyingWebActivity(context, sdkUrl);
	}
	
	
	 /**
	  * Opens the URL exactly as given, with no SDK parameters added; go through
	  * showAldaRaWebActivity to get them.
	  */
	 public static void showZiyingWebActivity(Context context,String sdkUrl){
	        if (TextUtils.isEmpty(sdkUrl)) {
	            return;
	        }
	        Intent intent = new Intent(context,SdkWebActivity.class);
		    // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an Activity,
		    // such as an application context.
		    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		    // The URL travels under the extra key "url", so whatever reads this intent must use
		    // the same key.
		    intent.putExtra("url", sdkUrl);
		    context.startActivity(intent);
	    }
}
