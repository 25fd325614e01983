/*
 * Reads dalralorSdk.ini into an MAppBean and copies the ids and version into ConfigManager, using
 * the same checks and steps as MAppConfigLoader.loadAppConfig.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MAppBean;

import java.util.Properties;

public class MGameConfig {
	
	public static String CONFIG_FILE_NAME = "dalralorSdk.ini";
	
	public static MAppBean initConfig(Context context) {
		MAppBean mAppBean = new MAppBean();
		// Returns null, and stores nothing, when no properties could be read.
		Properties pro = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
		if (null != pro) {
			String gid = pro.getProperty("gid");
			String pid = pro.getProperty("pid");
			String mid = pro.getProperty("mid");
			String p_mid = pro.getProperty("p_mid");
			String sdkver = "5.4.1";
			String debug = pro.getProperty("sdk_debug");
			// Only the first empty required field gets a toast; loading goes on regardless, so
			// empty values still reach ConfigManager and the bean.
			if(TextUtils.isEmpty(gid)){
				showToast(context, "please cheak assets/dalralorSdk.ini，gid is null!");
			}else if(TextUtils.isEmpty(pid)){
				showToast(context, "please cheak assets/dalralorSdk.ini，pid  is null!");
			}else if(TextUtils.isEmpty(mid)){
				showToast(context, "please cheak assets/dalralorSdk.ini，mid  is null!");
			}else if(TextUtils.isEmpty(p_mid)){
				showToast(context, "please cheak assets/dalralorSdk.ini，p_mid  is null!");
			}else if(TextUtils.isEmpty(sdkver)){
				showToast(context, "please cheak assets/dalralorSdk.ini，sdkversion is null!");
			}else if(TextUtils.isEmpty(debug)){
				debug = "0";
			}
			
			ConfigManager.setGameId(context, gid);
			ConfigManager.setGamePid(context, pid);
			ConfigManager.setGameMid(context, mid);
			ConfigManager.setGamePMid(context, p_mid);
			ConfigManager.setSdkVersion(context, sdkver);
			
			mAppBean.setGid(gid);
			mAppBean.setPid(pid);
			mAppBean.setMid(mid);
			mAppBean.setP_mid(p_mid);
			mAppBean.setSdkVer(sdkver);
			// Only the exact value "1" turns debug on; a missing value or any other value leaves
			// it off.
			mAppBean.setDebug("1".equals(debug));
			
			return mAppBean;
		}
		return null;
	}

    /**
     * Toast.makeText must run on a thread with a Looper, normally the main thread.
     */
    public static void showToast(Context context, String words){
    	Toast.makeText(context, words, Toast.LENGTH_SHORT).show();
    }
}
