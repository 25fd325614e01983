/*
 * Loads dalralorExtra.ini into an MsdkBean. When parsing yields null, it falls back to a bean with
 * sdk, splash and exit set to 1, then writes the bean's push-delay and privacy-policy flags into
 * MConfigManager.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MsdkBean;

import java.util.Properties;

/**
 * @描述: sdk extra配置文件
 */

public class MsdkConfig {

	public static String CONFIG_FILE_NAME = "dalralorExtra.ini";
	
	public static MsdkBean initConfig(Context context) {
		Properties pro = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
		
		MsdkBean initBean = MsdkBean.inflactBean(context, pro);
		if (initBean == null) {
			initBean = new MsdkBean();
			initBean.setSdk(1);
			initBean.setShowSplash(1);
			initBean.setShowExit(1);
		}
		// Only exactly 1 stores true; any other value stores false, which overrides the getter's
		// true default.
		if(initBean.getPushDelay() == 1){
			MConfigManager.setIsPushDelay(context, true);
		} else {
			MConfigManager.setIsPushDelay(context, false);
		}
		//隐私政策
		if (initBean.getIsShowPrivacyPolicy() == 1){
			//展示
			MConfigManager.setGameIsPrivacyPolicy(context, true);
		} else {
			//不展示展示
			MConfigManager.setGameIsPrivacyPolicy(context, false);
		}
		return initBean;
	}

}
