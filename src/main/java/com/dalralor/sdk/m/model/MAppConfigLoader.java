/*
 * Loads the game identifiers from the dalralorSdk.ini asset into an MAppBean and also stores them
 * in ConfigManager for later lookup. A toast names the first missing required field, but loading
 * continues. The SDK version comes from a constant, not from the file.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.m.model.bean.MAppBean;

import java.util.Properties;

/**
 * Reads the same dalralorSdk.ini and writes the same ConfigManager keys as MGameConfig.initConfig. A
 * change to either should be matched in the other.
 */
public class MAppConfigLoader {

    public static String CONFIG_FILE_NAME = "dalralorSdk.ini";

    public static MAppBean loadAppConfig(Context context) {
        MAppBean appConfig = new MAppBean();
        // When readPropertites returns null, nothing is stored and the method returns null, so
        // callers must check for a null bean.
        Properties pro = CommonUtil.readPropertites(context, CONFIG_FILE_NAME);
        if (null != pro) {
            String gid = pro.getProperty("gid");
            String pid = pro.getProperty("pid");
            String mid = pro.getProperty("mid");
            String p_mid = pro.getProperty("p_mid");
            String sdkver = "5.4.1";
            String debug = pro.getProperty("sdk_debug");
            // The chain stops at the first empty field, so a file missing both gid and pid shows
            // only the gid toast.
            if (TextUtils.isEmpty(gid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，gid is null!");
            } else if (TextUtils.isEmpty(pid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，pid  is null!");
            } else if (TextUtils.isEmpty(mid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，mid  is null!");
            } else if (TextUtils.isEmpty(p_mid)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，p_mid  is null!");
            } else if (TextUtils.isEmpty(sdkver)) {
                showToast(context, "please cheak assets/dalralorSdk.ini，sdkversion is null!");
            } else if (TextUtils.isEmpty(debug)) {
                debug = "0";
            }
            // These calls run even after a toast, so an empty field is still passed on.
            ConfigManager.setGameId(context, gid);
            ConfigManager.setGamePid(context, pid);
            ConfigManager.setGameMid(context, mid);
            ConfigManager.setGamePMid(context, p_mid);
            ConfigManager.setSdkVersion(context, sdkver);

            appConfig.setGid(gid);
            appConfig.setPid(pid);
            appConfig.setMid(mid);
            appConfig.setP_mid(p_mid);
            appConfig.setSdkVer(sdkver);
            // Debug is true only for the exact string "1"; a missing sdk_debug gives false
            // whichever branch ran.
            appConfig.setDebug("1".equals(debug));

            return appConfig;
        }
        return null;
    }

    public static void showToast(Context context, String words) {
        Toast.makeText(context, words, Toast.LENGTH_SHORT).show();
    }
}
