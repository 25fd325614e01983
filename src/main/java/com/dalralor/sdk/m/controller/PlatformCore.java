/*
 * Base for platform adapters. It sits between PlatformManager, whose fields it exposes through
 * getters and setters, and a concrete platform subclass. doInit first registers this instance
 * through setPlatform, then runs the inherited init. Every m-prefixed hook and lifecycle hook has
 * an empty body, so a subclass overrides only what its platform needs. Being abstract, it is only
 * used through such a subclass.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.interfaces.MsdkInterfaceExpand;
import com.dalralor.sdk.m.model.bean.MsdkBean;
import com.dalralor.sdk.s.app.QuickGameSdkCore;

import java.util.HashMap;

public abstract class PlatformCore extends PlatformManager implements MsdkInterfaceExpand {
	
	public QuickGameSdkCore getPlatformSingle() {
		// Returns the QuickGameSdkCore held by PlatformManager; this and the accessors below read
		// and write that class's fields directly.
		return fmSingleSdk;
	}
	
	public Context getPlatformContext() {
		return mContext;
	}
	
	public void setPlatformContext(Context mContext) {
		this.mContext = mContext;
	}
	
	public HashMap<String, String> getRoleInfos() {
		return roleInfos;
	}

	public void setRoleInfos(HashMap<String, String> roleInfos) {
		// Stores the caller's map itself, so later changes the caller makes to it are seen here
		// too.
		this.roleInfos = roleInfos;
	}

	public DalralorMsdkCallback getPlatformCallBack() {
		return mCallBack;
	}

	public void setPlatformCallBack(DalralorMsdkCallback callBack) {
		this.mCallBack = callBack;
	}

	public String getPlatformPayData() {
		return payDataExtra;
	}

	public void setPlatformPayData(String payData) {
		this.payDataExtra = payData;
	}

	public boolean isNeedInputMoney() {
		return this.isNeedInputMoney;
	}

	public void setNeedInputMoney(boolean isNeedInputMoney) {
		this.isNeedInputMoney = isNeedInputMoney;
	}

	public MsdkBean getPlatformConfig() {
		return mConfig;
	}

	public void setPlatformConfig(MsdkBean mConfig) {
		this.mConfig = mConfig;
	}

	@Override
	public void doInit(final Context ctx, final String loginVer, DalralorMsdkCallback callback) {
		//保存平台解耦单例
		setPlatform(this,ctx);
		//初始化
		super.doInit(ctx,loginVer,callback);
	}

	//初始化
	@Override
	public void mInit(Context ctx) {

	}

	//退出游戏
	@Override
	public void mExitGame(Context ctx) {

	}

	//登录处理
	@Override
	public void mUserLogin(Context ctx) {

	}

	//登出处理
	@Override
	public void mUserLogout(Context ctx) {

	}

	//切换登录处理
	@Override
	public void mUserSwitch(Context ctx) {

	}

	//充值处理
	@Override
	public void mUserPay(Context ctx, HashMap<String, String> payinfos) {

	}

	//创建角色
	@Override
	public void mRoleCreate(HashMap<String, String> infos) {

	}

	//进入游戏
	@Override
	public void mRoleEnterGame(HashMap<String, String> infos) {

	}

	//角色升级
	@Override
	public void mRoleUpgrade(HashMap<String, String> infos) {

	}

	//角色信息更改
	@Override
	public void mRoleUpdate(HashMap<String, String> infos) {

	}

	/**
	 * The lifecycle hooks from here down to mOpenUserNameAuth are empty defaults for a subclass to
	 * override.
	 */
	@Override
	public void mOnStart() {

	}

	@Override
	public void mOnResume() {

	}

	@Override
	public void mOnPause() {

	}

	@Override
	public void mOnStop() {

	}

	@Override
	public void mOnDestroy() {

	}

	@Override
	public void mOnRestart() {

	}

	@Override
	public void mOnActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void mOnNewIntent(Intent intent) {

	}

	@Override
	public void mOnConfigurationChanged(Configuration newConfig) {

	}

	@Override
	public void mOpenUserNameAuth(Context ctx,boolean isAgreeAudit,ResultCallback2 call) {
	}

	/**
	 * These three override with empty bodies too, so a platform subclass that needs focus,
	 * permission or back-key events must override them itself.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

	}

	@Override
	public void onBackPressed() {

	}

}
