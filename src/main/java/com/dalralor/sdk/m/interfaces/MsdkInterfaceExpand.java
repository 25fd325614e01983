/*
 * Declares the operations an m-version SDK implementation provides, grouped as setup and exit,
 * real-name auth, account and payment actions, role events that take string maps, and forwarding
 * of Activity lifecycle and system callbacks. The forwarding methods take the same arguments as
 * the Activity callbacks they mirror, so a host Activity can pass its own parameters straight
 * through.
 */
package com.dalralor.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;

import java.util.HashMap;

/**
 * @描述: m版sdk接口
 */
public interface MsdkInterfaceExpand {
	
	public void mInit(Context context);
	
	public abstract void mExitGame(Context context);

	public abstract void mOpenUserNameAuth(Context context, boolean isPay, ResultCallback2 callback);
	
	/*********************游戏相关接口**********************/
	public abstract void mUserLogin(Context context);

	public abstract void mUserLogout(Context context);
	
	public abstract void mUserSwitch(Context context);

	public abstract void mUserPay(Context context, HashMap<String, String> info);
	
	public abstract void mRoleCreate(HashMap<String, String> map);
	
	public abstract void mRoleUpgrade(HashMap<String, String> map);
	
	public abstract void mRoleEnterGame(HashMap<String, String> map);
	
	public abstract void mRoleUpdate(HashMap<String, String> map);
	
	/****************************生命周期回调**************************/
	
	public abstract void mOnStart();

	public abstract void mOnStop();
	
	public abstract void mOnResume();

	public abstract void mOnPause();
	
	public abstract void mOnRestart();

	public abstract void mOnNewIntent(Intent intent);

	public abstract void mOnDestroy();

	public abstract void mOnActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * Unlike its neighbours, this method and the next two have no m prefix and match
	 * MsdkInterface's signatures, so a class that implements both interfaces supplies one method
	 * for each.
	 */
	public abstract void onWindowFocusChanged(boolean hasFocus);
	
	public abstract void onBackPressed();

	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	
	public abstract void mOnConfigurationChanged(Configuration newConfig);
}
