/*
 * Turns dalralorExtra.ini into an MsdkBean by the same steps as MsdkConfig.initConfig,
 * substituting a bean with sdk, splash and exit set to 1 when inflactBean returns null. Two bean
 * fields are then copied into MConfigManager as booleans.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;

import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MsdkBean;

import java.util.Properties;

/**
 * @描述: sdk extra配置文件
 */

public class MsdkExtraConfigLoader {

    public static String CONFIG_FILE_NAME = "dalralorExtra.ini";

    public static MsdkBean loadMsdkExtraConfig(Context context) {
        Properties props = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);

        MsdkBean initBean = MsdkBean.inflactBean(context, props);
        if (initBean == null) {
            initBean = new MsdkBean();
            initBean.setSdk(1);
            initBean.setShowSplash(1);
            initBean.setShowExit(1);
        }
        // A value of exactly 1 stores true and anything else stores false; the flag is written on
        // every call, so the getter's default of true applies only before the first load.
        if (initBean.getPushDelay() == 1) {
            MConfigManager.setIsPushDelay(context, true);
        } else {
            MConfigManager.setIsPushDelay(context, false);
        }
        //隐私政策
        if (initBean.getIsShowPrivacyPolicy() == 1) {
            //展示
            MConfigManager.setGameIsPrivacyPolicy(context, true);
        } else {
            //不展示展示
            MConfigManager.setGameIsPrivacyPolicy(context, false);
        }
        return initBean;
    }

}
