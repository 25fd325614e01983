package com.dalralor.sdk.m.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.DalralorMsdkCallback;

import java.util.HashMap;

/**
 * @描述: m版sdk接口
 */
public interface MsdkInterface {

	/**
	 * <p>
	 * @描述： 	sdk 初始化
	 * </p>
	 * void
	 */
	public abstract void doInit(Context context, String debug, DalralorMsdkCallback callback);
	
	/**
	 * <p>
	 * @描述： 	游戏退出
	 * </p>
	 * void
	 */
	public abstract void doExitGame(Context context);
	
	/*********************游戏相关接口**********************/
	
	/**
	 * <p>
	 * @描述： 	渠道登陆
	 * </p>
	 * void
	 */
	public abstract void userLogin(Context context);

	/**
	 * <p>
	 * @描述： 	渠道支付
	 * </p>
	 * void
	 */
	public abstract void userPay(Context context, HashMap<String, String> payInfoMap);
	
	/**
	 * <p>
	 * @描述： 	角色创建
	 * </p>
	 * void
	 */
	public abstract void roleCreate(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 角色升级
	 * </p>
	 * void
	 */
	public abstract void roleLevelUp(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 	角色进入
	 * </p>
	 * void
	 */
	public abstract void roleEnterGame(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 	角色更改名字时调用
	 * </p>
	 * void
	 */
	public abstract void roleChangeName(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 提交服务器信息数据
	 * </p>
	 * void
	 */
	public abstract void serverSelect(HashMap<String, String> playInfoMap);
	
	/**
	 * <p>
	 * @描述： 	注销
	 * </p>
	 * void
	 */
	public abstract void userLogout(Context context);
	
	/**
	 * <p>
	 * @描述： 	切换账号
	 * </p>
	 * void
	 */
	public abstract void userSwitch(Context context);
	
	/****************************生命周期回调**************************/
	
	/**
	 * <p>
	 * @描述： 	onStart()
	 * </p>
	 * void
	 */
	public abstract void onStart();

	/**
	 * <p>
	 * @描述： 	onNewIntent()
	 * </p>
	 * void
	 */
	public abstract void onNewIntent(Intent intent);
	
	/**
	 * <p>
	 * @描述： 	onConfigurationChanged
	 * </p>
	 * void
	 */
	public abstract void onConfigurationChanged(Configuration newConfig);

	/**
	 * <p>
	 * @描述： 	onActivityResult
	 * </p>
	 * void
	 */
	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
	
	/**
	 * <p>
	 * @描述： 	backPressed()
	 * </p>
	 * void
	 */
	public abstract void onBackPressed();
	
	/**
	 * <p>
	 * @描述： 	onWindowFocusChanged()
	 * </p>
	 * void
	 */
	public abstract void onWindowFocusChanged(boolean hasFocus);

	/**
	 * <p>
	 * @描述： onStop()
	 * </p>
	 * void
	 */
	public abstract void onStop();

	/**
	 * <p>
	 * @描述： onRestart()
	 * </p>
	 * void
	 */
	public abstract void onRestart();

	/**
	 * <p>
	 * @描述： onRequestPermissionsResult
	 * </p>
	 * void
	 */
	public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	
	/**
	 * <p>
	 * @描述： onResume()
	 * </p>
	 * void
	 */
	public abstract void onResume();

	/**
	 * <p>
	 * @描述： onPause()
	 * </p>
	 * void
	 */
	public abstract void onPause();
	
	/**
	 * <p>
	 * @描述： onDestroy()
	 * </p>
	 * void
	 */
	public void onDestroy();
	
	/**
	 * <p>
	 * @描述： 实名认证接口
	 * </p>
	 * void
	 */
	public void openUserNameAuth(Context context, boolean isPay,  ResultCallback2 callback);
	
}
