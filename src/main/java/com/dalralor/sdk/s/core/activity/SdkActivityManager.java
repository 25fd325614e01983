/*
 * Starts the SDK proxy activity for login, payment or user centre. Each method puts a "TAG" extra
 * naming the flow ("login", "pay" or "usercenter") on the intent and starts it for a result with
 * request code 520. Because all three share that code, the caller's onActivityResult can only tell
 * them apart from the returned data.
 */
package com.dalralor.sdk.s.core.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** 
 * Activity管理 
 */  
public class SdkActivityManager {  
	  
    /**
     * The given activity becomes the launcher and receives the result under request code 520.
     */
    public void startLogin(Activity activity) {  
        Intent intent = new Intent(activity, SdkProxyActivity.class);  
        Bundle bundle = new Bundle();  
        bundle.putString("TAG", "login");  
        intent.putExtras(bundle);  
        activity.startActivityForResult(intent, 520);  
    } 
	
	public void startPay(Activity activity) {  
        Intent intent = new Intent(activity, SdkProxyActivity.class);  
        Bundle bundle = new Bundle();  
        bundle.putString("TAG", "pay");  
        intent.putExtras(bundle);  
        activity.startActivityForResult(intent, 520);  
    } 
	
	public void startUserCenter(Activity activity) {  
        Intent intent = new Intent(activity, SdkProxyActivity.class);  
        Bundle bundle = new Bundle();  
        bundle.putString("TAG", "usercenter");  
        intent.putExtras(bundle);  
        activity.startActivityForResult(intent, 520);  
    } 
  
}
