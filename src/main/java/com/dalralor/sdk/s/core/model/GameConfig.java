/*
 * Reads the properties file named by CONFIG_FILE_NAME and copies its entries into the config
 * stores, so the getters of ConfigManager and SdkConfigManager can serve them later. Missing ids
 * only raise a toast and are still stored, while the float position, sdk id and float switch fall
 * back to defaults.
 */
package com.dalralor.sdk.s.core.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ViewUtil;

import java.util.Properties;

public class GameConfig {

    /**
     * Name of the properties file read by initConfig; it is public and not final, so any caller
     * can change it before initConfig runs.
     */
    public static String CONFIG_FILE_NAME = "dalralorSdk.ini";

    /**
     * 初始化属性配置文件
     *
     * @param context 上下文
     */
    public static void initConfig(Context context) {

        // A null result skips the whole method, so no stored value is changed.
        Properties pro = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
        if (pro != null) {
            String appid = pro.getProperty("gid");
            String cchid = pro.getProperty("pid");
            String mdid = pro.getProperty("mid");
            String pmid = pro.getProperty("p_mid");
            // The version is fixed here rather than read from the file, so the file cannot
            // override it.
            String sdkversion = "5.4.1";
            String sdkFloatPosition = pro.getProperty("sdk_float_position");
            String sdkid = pro.getProperty("sdk_id");
            String floatSwitch = pro.getProperty("sdk_float_switch");


            // An empty or missing id only shows a toast; execution goes on, and the empty value is
            // still passed to the setters below.
            if (TextUtils.isEmpty(appid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，gid is null!");
            }
            if (TextUtils.isEmpty(cchid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，pid is null!");
            }


            if (TextUtils.isEmpty(mdid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，mid is null!");
            }


            if (TextUtils.isEmpty(pmid)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，p_mid is null!");
            }

            if (TextUtils.isEmpty(sdkversion)) {
                ViewUtil.showToast(context, "check assets/dalralorSdk.ini，sdkversion is null!");
            }

            // Defaults: with no sdk_float_position entry the position becomes 2, with no sdk_id
            // the id becomes "0", and with no sdk_float_switch the switch becomes "1".
            if (TextUtils.isEmpty(sdkFloatPosition)) {
                sdkFloatPosition = "2";
            }

            if (TextUtils.isEmpty(sdkid)) {
                sdkid = "0";

            }

            if (TextUtils.isEmpty(floatSwitch)) {
                floatSwitch = "1";
            }



            ConfigManager.setGameId(context, appid);
            ConfigManager.setGamePid(context, cchid);
            ConfigManager.setGameMid(context, mdid);
            ConfigManager.setGamePMid(context, pmid);
            ConfigManager.setSdkVersion(context, sdkversion);
            // parseInt needs a numeric entry; a value such as "left" throws NumberFormatException
            // here, after the five setters above have already stored their values and before the
            // sdk id and float switch are written.
            ConfigManager.setSdkFloatPosition(context, Integer.parseInt(sdkFloatPosition));
            SdkConfigManager.setSdkId(context, sdkid);
            SdkConfigManager.setSdkFloatSwitch(context, floatSwitch);
        }
    }

}
