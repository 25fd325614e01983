/*
 * Names and stores the m-version SDK's flags and settings through the typed get and set helpers
 * inherited from ConfigManager, with each setting under one string key. Every getter supplies its
 * own default for a key that was never written, so the defaults live here rather than in callers.
 * Three setters also pass their flag to the inherited isSdkSpecial, and some keys come from the
 * caller instead of being constants.
 */
package com.dalralor.sdk.m.model;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;

public class MConfigManager extends ConfigManager {

    /**
     * These strings are the stored key names; renaming one leaves values saved under the old name
     * unreachable.
     */
    public static final String SDK_IS_NEW_LOGIN = "isnewlogin";
    public static final String SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN = "isnewlogin_after_cchlogin";
    public static final String SDK_IS_NEW_PAY = "isnewpay";
    public static final String SDK_IS_SDK_RUN = "issdkrun";
    public static final String SDK_IS_VERIFY_CODE = "isverifycode";

    public static final String SDK_QUICK_REG = "sdk_quick_reg";
    public static final String SDK_IS_QUICK_REG = "sdk_is_quick_reg";


    public static final String SDK_IS_SHOW_TOAST = "sdk_is_show_toast";
    public static final String SDK_Is_Game_Forced_Offline = "sdk_is_game_forced_offline";
    public static final String SDK_RED_POINTER_TIME = "sdk_red_pointer_time";

    public static final String SDK_PUSH_DELAY_STATE = "push_delay_state";
    public static final String SDK_PUSH_DELAY_TIME = "push_delay_time";


    /**
     * <p>@描述：    是否推送延迟
     * </p> void
     */
    public static void setIsPushDelay(Context context, boolean delay) {
        setBooleanData(context, SDK_PUSH_DELAY_STATE, delay);
    }


    public static boolean getIsPushDelay(Context context) {
        // An unset push-delay flag reads as true, but MsdkConfig writes this flag on every load.
        return getBooleanData(context, SDK_PUSH_DELAY_STATE, true);
    }

    /**
     * <p>@描述：    推送延迟时间
     * </p> void
     */
    public static void setPushDelayTime(Context context, long time) {
        setLongData(context, SDK_PUSH_DELAY_TIME, time);
    }


    public static long getPushDelayTime(Context context) {
        // The default is 6*60*60*1000 = 21,600,000, which is six hours if read as milliseconds.
        return getLongData(context, SDK_PUSH_DELAY_TIME, 6 * 60 * 60 * 1000);
    }

    public static void setIsNewLogin(Context context, boolean isnew) {
        setBooleanData(context, SDK_IS_NEW_LOGIN, isnew);
        // Stores the flag first and then passes it to isSdkSpecial; setIsNewPay does these two
        // steps in the opposite order.
        isSdkSpecial(context, isnew);
    }

    public static boolean getIsNewLogin(Context context) {
        return getBooleanData(context, SDK_IS_NEW_LOGIN, false);
    }

    public static void setIsNewLoginAfterChannel(Context context, boolean isnew) {
        setBooleanData(context, SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN, isnew);
        isSdkSpecial(context, isnew);
    }

    public static boolean getIsNewLoginAfterChannel(Context context) {
        return getBooleanData(context, SDK_IS_NEW_LOGIN_AFTER_CCHLOGIN, false);
    }

    public static void setIsNewPay(Context context, boolean isnew) {
        isSdkSpecial(context, isnew);
        setBooleanData(context, SDK_IS_NEW_PAY, isnew);
    }

    public static boolean getIsNewPay(Context context) {
        return getBooleanData(context, SDK_IS_NEW_PAY, false);
    }

    /**
     * The caller's updateName is used directly as the key, so each distinct name gets its own
     * flag, which defaults to false.
     */
    public static void setUpdateStartState(Context context, String updateName, boolean done) {
        setBooleanData(context, updateName, done);
    }

    public static boolean getUpdateStartState(Context context, String updateName) {
        return getBooleanData(context, updateName, false);
    }


    public static void setRoleCreateTimeByName(final Context context, String roleName, String time) {
        // The role name itself is the key, so a role named like any other key here would share
        // that key's slot; an unset name reads as an empty string.
        setStringData(context, roleName, time);
    }

    public static String getRoleCreateTimeByName(final Context context, String roleName) {
        return getStringData(context, roleName, "");
    }

    public static Boolean getIsVerifyCode(final Context context) {
        return getBooleanData(context, SDK_IS_VERIFY_CODE, false);
    }

    public static void setIsVerifyCode(final Context context, boolean isVerifyCode) {
        setBooleanData(context, SDK_IS_VERIFY_CODE, isVerifyCode);
    }

    public static Boolean getIsSdkRun(final Context context) {
        return getBooleanData(context, SDK_IS_SDK_RUN, false);
    }

    public static void setIsSdkRun(final Context context, boolean isSdkRun) {
        setBooleanData(context, SDK_IS_SDK_RUN, isSdkRun);
    }

    /**
     * @param isShowToast
     * @描述：是否显示Toast
     */
    public static void setSdkIsShowToast(final Context context, int isShowToast) {
        setIntData(context, SDK_IS_SHOW_TOAST, isShowToast);
    }

    public static int getSdkIsShowToast(Context context) {
        // Stored as an int, not a boolean; an unset value reads as 0.
        return getIntData(context, SDK_IS_SHOW_TOAST, 0);
    }

    public static void setSdkQuickReg(final Context context, boolean isSdkQuickReg) {
        setBooleanData(context, SDK_QUICK_REG, isSdkQuickReg);
    }

    public static Boolean getSdkQuickReg(Context context) {
        // Both quick-registration flags default to true when unset.
        return getBooleanData(context, SDK_QUICK_REG, true);
    }

    public static void setIsQuickReg(final Context context, boolean isSdkQuickReg) {
        setBooleanData(context, SDK_IS_QUICK_REG, isSdkQuickReg);
    }

    public static Boolean getIsQuickReg(Context context) {
        return getBooleanData(context, SDK_IS_QUICK_REG, true);
    }

    /**
     * @param isFo
     * @描述：是否强制离线
     */
    public static void setIsGameForcedOffline(Context context, boolean isFo) {
        setBooleanData(context, SDK_Is_Game_Forced_Offline, isFo);
    }

    public static Boolean getIsGameForcedOffline(Context context) {
        // Forced offline reads as true until something stores false.
        return getBooleanData(context, SDK_Is_Game_Forced_Offline, true);
    }

    public static void setSdkRedPointerTime(final Context context, int time) {
        setIntData(context, SDK_RED_POINTER_TIME, time);
    }

    public static int getSdkRedPointerTime(final Context context) {
        // An unset red pointer time reads as 60*1000 = 60,000.
        return getIntData(context, SDK_RED_POINTER_TIME, 60 * 1000);
    }

    public static void setGameIsPrivacyPolicy(Context context, boolean isPrivacyPolicy) {
        // This key and the permission key below are inline literals rather than constants.
        setBooleanData(context, "is_privacypolicy", isPrivacyPolicy);
    }

    public static boolean getGameIsPrivacyPolicy(Context context) {
        return getBooleanData(context, "is_privacypolicy", true);
    }

    public static void setUserIsAllowPermission(Context context, String isAllowPermisson) {
        setStringData(context, "user_is_allow_permission", isAllowPermisson);
    }

    public static String getUserIsAllowPermission(Context context) {
        // An unset permission answer reads as an empty string.
        return getStringData(context, "user_is_allow_permission", "");
    }

}
