package com.dalralor.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Logging hooks that follow the SDK lifecycle and role events. Login, register and pay results
 * arrive as Bundles, and role events arrive as string maps.
 */
public interface PlatformLogInterface {
	/**
	 * <p>
	 * @描述： 	log Init
	 * </p>
	 * void
	 */
	public abstract void LogInit(final Context context);
	
	/**
	 * <p>
	 * @描述： 	Log Login
	 * </p>
	 * void
	 */
	public abstract void LogLogin(Bundle bundle);
	
	/**
	 * <p>
	 * @描述： 	log Register
	 * </p>
	 * void
	 */
	public abstract void LogRegister(Bundle bundle);
	
	/**
	 * <p>
	 * @描述： 	log pay
	 * </p>
	 * void
	 */
	public abstract void LogPayFinish(Bundle bundle);
	
	/**
	 * <p>
	 * @描述： 	log role create
	 * </p>
	 * void
	 */
	public abstract void LogRoleCreate(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 	角色升级
	 * </p>
	 * void
	 */
	public abstract void LogRoleLevelUp(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 	角色登陆
	 * </p>
	 * void
	 */
	public abstract void LogRoleEnterGame(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 	log onStart
	 * </p>
	 * void
	 */
	public abstract void LogStart();
	
	/**
	 * <p>
	 * @描述： 	log onStop
	 * </p>
	 * void
	 */
	public abstract void LogStop();
	
	/**
	 * <p>
	 * @描述： 	log onRestart
	 * </p>
	 * void
	 */
	public abstract void LogRestart();
	
	/**
	 * <p>
	 * @描述： 	log onPause
	 * </p>
	 * void
	 */
	public abstract void LogPause();
	
	/**
	 * <p>
	 * @描述： 	log onResume
	 * </p>
	 * void
	 */
	public abstract void LogResume();
	
	/**
	 * <p>
	 * @描述： 	log onActivityResult
	 * </p>
	 * void
	 */
	public abstract void LogActivityResult(int requestCode, int resultCode,
			Intent data);
	
	/**
	 * <p>
	 * @描述： 	log onNewIntent
	 * </p>
	 * void
	 */
	public abstract void LogNewIntent(Intent intent);
	
	/**
	 * <p>
	 * @描述： 	log onDestroy
	 * </p>
	 * void
	 */
	public abstract void LogDestroy();

	/**
	 * <p>
	 * @描述： 	log onConfigurationChanged
	 * </p>
	 * void
	 */
	public abstract void LogConfigurationChanged(Configuration newConfig);

	/**
	 * These three put the framework callback name after "Log", unlike the lifecycle hooks above. A
	 * renamed callback has to be renamed here too.
	 */
	public abstract void LogonWindowFocusChanged(boolean hasFocus);
	
	public abstract void LogonBackPressed();
	
	public abstract void LogonRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults);
}
