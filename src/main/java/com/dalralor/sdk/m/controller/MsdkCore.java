/*
 * Public entry point that forwards every MsdkInterface call, covering init, account, payment, role
 * events and activity lifecycle, to one MsdkManager with its arguments unchanged. It keeps no
 * state beyond that manager. It also reads the app config through MGameConfig for id and version
 * lookups. It opens two web pages whose addresses come from MReqUrls, and shows a toast when the
 * address is empty. The host calls doInit with its callback before the other calls.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.DalralorMsdkCallback;
import com.dalralor.sdk.m.http.MReqUrls;
import com.dalralor.sdk.m.interfaces.MsdkInterface;
import com.dalralor.sdk.m.model.MGameConfig;
import com.dalralor.sdk.m.model.bean.MAppBean;
import com.dalralor.sdk.m.utils.MsdkUtils;

import java.util.HashMap;

public class MsdkCore implements MsdkInterface {

	/**
	 * Public and created with the object, so every forwarded call below reaches this same manager;
	 * replacing it redirects all of them.
	 */
	public MsdkManager sdkCore = new MsdkManager();

	@Override
	public void doInit(final Context ctx, final String loginVer,final DalralorMsdkCallback callback) {
		sdkCore.doInit(ctx,loginVer,callback);
	}

	@Override
	public void userLogin(final Context ctx) {
		sdkCore.userLogin(ctx);
	}

	@Override
	public void userSwitch(final Context ctx) {
		sdkCore.userSwitch(ctx);
	}

	@Override
	public void userLogout(final Context ctx) {
		sdkCore.userLogout(ctx);
	}

	@Override
	public void userPay(final Context ctx, final HashMap<String, String> userPayInfo) {
		sdkCore.userPay(ctx,userPayInfo);
	}

	@Override
	public void doExitGame(final Context ctx) {
		sdkCore.doExitGame(ctx);
	}

	@Override
	public void serverSelect(final HashMap<String, String> serverInfo) {
		sdkCore.serverSelect(serverInfo);
	}

	@Override
	public void roleCreate(final HashMap<String, String> roleCreate) {
		sdkCore.roleCreate(roleCreate);
	}

	@Override
	public void roleEnterGame(final HashMap<String, String> roleEnterGame) {
		sdkCore.roleEnterGame(roleEnterGame);
	}

	@Override
	public void roleLevelUp(final HashMap<String, String> roleLevelUp) {
		sdkCore.roleLevelUp(roleLevelUp);
	}

	@Override
	public void roleChangeName(final HashMap<String, String> roleChangeName) {
		sdkCore.roleChangeName(roleChangeName);
	}

	@Override
	public void onStart() {
		sdkCore.onStart();
	}

	@Override
	public void onResume() {
		sdkCore.onResume();
	}

	@Override
	public void onPause() {
		sdkCore.onPause();
	}

	@Override
	public void onStop() {
		sdkCore.onStop();
	}

	@Override
	public void onDestroy() {
		sdkCore.onDestroy();
	}

	@Override
	public void onRestart() {
		sdkCore.onRestart();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		sdkCore.onActivityResult(requestCode,resultCode,data);
	}

	@Override
	public void onNewIntent(Intent intent) {
		sdkCore.onNewIntent(intent);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		sdkCore.onConfigurationChanged(newConfig);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		sdkCore.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		sdkCore.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	@Override
	public void onBackPressed() {
		sdkCore.onBackPressed();
	}

	/*
	 * ====================================get App Config====================================
	 */
	public MAppBean getAppConfig(Context context) {
		// Calls MGameConfig.initConfig on every call, and each id and version getter below calls
		// this again; nothing is kept in this class between calls.
		return MGameConfig.initConfig(context);
	}

	//get gid
	public String getGid(Context context) {
		return getAppConfig(context).getGid();
	}

	//get pid
	public String getPid(Context context) {
		return getAppConfig(context).getPid();
	}

	//get mid
	public String getMid(Context context) {
		return getAppConfig(context).getMid();
	}

	//get p_mid
	public String getPMid(Context context) {
		return getAppConfig(context).getP_mid();
	}

	//get sdk version
	public String getSdkVer(Context context) {
		return getAppConfig(context).getSdkVer();
	}

	//open user name auth
	@Override
	public void openUserNameAuth(Context ctx, boolean isAgreeAudit,ResultCallback2 callback2) {
		// Only forwards; how isAgreeAudit is used and when callback2 fires are decided by the
		// manager.
		sdkCore.openUserNameAuth(ctx,isAgreeAudit,callback2);
	}

	//open user superVip (web)
	public void openUserSuperVip(Context ctx){
        // TextUtils.isEmpty is true for null as well as "", so an unset address in either form
        // gives the toast instead of a page.
        if(TextUtils.isEmpty(MReqUrls.WEB_USER_SUPERVIP)){
            // Looks up the string resource by name at run time through CommonUtil, so the text can
            // differ per resource set.
            String tips = CommonUtil.getStringByName("aiyoures_tips_url_not_exit",ctx);
            Toast.makeText(ctx, tips, Toast.LENGTH_SHORT).show();
        }else{
			// Passes an EmptyResultCallback, so whatever the dialog reports back is dropped here.
			MsdkUtils.showWebDialog(ctx,MReqUrls.WEB_USER_SUPERVIP,true,true,new EmptyResultCallback());
        }
    }

	//open sdk kefu service page
	public void openSdkCustomerService(Context ctx){
		if(TextUtils.isEmpty(MReqUrls.WEB_KEFU_SERVICE)){
            String tips = CommonUtil.getStringByName("aiyoures_tips_url_not_exit",ctx);
            Toast.makeText(ctx, tips, Toast.LENGTH_SHORT).show();
        }else{
			// Unlike the static showWebDialog above, this page is opened through an instance
			// method, so each call builds a new MsdkUtils.
			MsdkUtils msdkUtils = new MsdkUtils();
			msdkUtils.showSdkCustomerServiceActivity(ctx,MReqUrls.WEB_KEFU_SERVICE);
        }
	}

}
