/*
 * Typed get/set pairs over the key-value store inherited from ConfigManager, one key string per
 * setting, covering first-run and login flags, the float ball, login-screen skin URLs, the scroll
 * notice, exit data and anti-addiction rules. Each getter passes its own default for an entry that
 * was never written, so defaults differ from setting to setting. GameConfig.initConfig writes
 * sdk_id and sdk_float_switch here at startup; other settings hold their getter defaults until
 * some caller stores a value.
 */
package com.dalralor.sdk.s.core.model;

import android.content.Context;

import com.dalralor.sdk.framework.model.config.ConfigManager;

public class SdkConfigManager extends ConfigManager {


    /**
     * Key names kept as public constants; the anti-addiction pairs below read and write through
     * them, so code that uses these constants reaches the same entries as the methods.
     */
    public final static String SDK_IS_SWITCH_LOGIN = "sdk_is_switch_login";
    public final static String SDK_IS_SWITCH_TYPE = "sdk_is_switch_type";
    public final static String SDK_USER_IS_LOGIN_AUTH = "sdk_user_isLoginAuth";
    public final static String SDK_USER_IS_PAY_AUTH = "sdk_user_isPayAuth";
    public final static String SDK_USER_IS_AUTH_NOTICE = "sdk_user_isAuthNotice";
    public final static String SDK_USER_IS_ADULT_NOTICE = "sdk_user_isAdultNotice";
    public final static String SDK_USER_IS_PAY_NOTICE = "sdk_user_isPayNotice";
    public final static String SDK_USER_IS_AUTH_NOTICE_TIME = "sdk_user_isAuthNoticeTime";
    public final static String SDK_USER_IS_ADULT_NOTICE_TIME = "sdk_user_isAdultNoticeTime";
    public final static String SDK_USER_NO_ADULT_PAYMAX = "sdk_user_noAdultPayMax";
    public final static String SDK_USER_CAN_AUTH_CLOSE = "sdk_user_noAuthClose";
    public final static String SDK_USER_CAN_ADULT_CLOSE = "sdk_user_noAdultClose";

    /**
     * The boolean is stored as the first-run flag; an unset flag reads as true, so a fresh store
     * counts as the first run until false is written.
     */
    public static void setSdkInitFirstTime(Context context, boolean debug) {
        setBooleanData(context, "sdk_init_firsttime", debug);
    }

    public static boolean getSdkInitFirstTime(Context context) {
        return getBooleanData(context, "sdk_init_firsttime", true);
    }

    /**
     * Self-login flag, read as false until it is set.
     */
    public static void setSdkSelfLogin(Context context, boolean isSelfLogin) {
        setBooleanData(context, "sdk_self_login", isSelfLogin);
    }

    public static boolean getSdkSelfLogin(Context context) {
        return getBooleanData(context, "sdk_self_login", false);
    }

    /**
     * The string is stored as given as the SDK id; GameConfig writes "0" when the file has no
     * sdk_id, which matches the getter's own default, so both cases read the same.
     */
    public static void setSdkId(Context context, String debug) {
        setStringData(context, "sdk_id", debug);
    }

    public static String getSdkId(Context context) {
        return getStringData(context, "sdk_id", "0");
    }

    /**
     * The float switch depends on the path: before initConfig runs, getSdkFloatSwitch returns "0";
     * after initConfig with no sdk_float_switch entry, "1" has been stored and is returned
     * instead.
     */
    public static void setSdkFloatSwitch(Context context, String debug) {
        setStringData(context, "sdk_float_switch", debug);
    }

    public static String getSdkFloatSwitch(Context context) {
        return getStringData(context, "sdk_float_switch", "0");
    }

    /******游客模式******************************************************************************/

    //是否游客模式
    public static void setUserIsVisitor(Context context, boolean boolean_visitor) {
        // Visitor flag stored under sdk_boolean_visitor, read as false if never set.
        setBooleanData(context, "sdk_boolean_visitor", boolean_visitor);
    }

    public static boolean getUserIsVisitor(Context context) {
        return getBooleanData(context, "sdk_boolean_visitor", false);
    }

    //游客认证模式
    public static void setIsPhoneQuickLogin(Context context, boolean boolean_visitor) {
        // Uses the same sdk_boolean_visitor key as the visitor flag, so setting phone quick login
        // to true also makes getUserIsVisitor return true, and setting the visitor flag changes
        // getIsPhoneQuickLogin the same way.
        setBooleanData(context, "sdk_boolean_visitor", boolean_visitor);
    }

    public static boolean getIsPhoneQuickLogin(Context context) {
        return getBooleanData(context, "sdk_boolean_visitor", false);
    }

    /******SDK动态UI白板*************************************************************************/

    //登陆背景图
    public static void setSkinLgoinBg(Context context, String url) {
        // Skin getters pass an empty string as the default for entries never written.
        setStringData(context, "skin_login_bg_url", url);
    }

    public static String getSkinLgoinBg(Context context) {
        return getStringData(context, "skin_login_bg_url", "");
    }

    //登录界面背景图展示时间
    public static void setSkinLgoinBgStartTime(Context context, String time) {
        // The start time is kept as the string given; no parsing or check happens here.
        setStringData(context, "skin_login_bg_starttime", time);
    }

    public static String getSkinLgoinBgStartTime(Context context) {
        return getStringData(context, "skin_login_bg_starttime", "");
    }

    //登陆logo
    public static void setSkinLgoinLogo(Context context, String url) {
        setStringData(context, "skin_login_logo_url", url);
    }

    public static String getSkinLgoinLogo(Context context) {
        return getStringData(context, "skin_login_logo_url", "");
    }

    //logo是否展示
    public static void setSkinLgoinLogoDisplay(Context context, boolean show) {
        // Logo display defaults to true, so the logo counts as shown unless false has been stored.
        setBooleanData(context, "skin_login_logo_display", show);
    }

    public static boolean getSkinLgoinLogoDisplay(Context context) {
        return getBooleanData(context, "skin_login_logo_display", true);
    }

    //SDK悬浮球,logo
    public static void setSkinFloatLogo(Context context, String url) {
        // The full, left and right float icons use three separate keys, so each must be set on its
        // own.
        setStringData(context, "skin_float_logo_icon_full", url);
    }

    public static String getSkinFloatLogo(Context context) {
        return getStringData(context, "skin_float_logo_icon_full", "");
    }

    //SDK悬浮球,logoleft
    public static void setSkinFloatLogoLeft(Context context, String url) {
        setStringData(context, "skin_float_logo_icon_left", url);
    }

    public static String getSkinFloatLogoLeft(Context context) {
        return getStringData(context, "skin_float_logo_icon_left", "");
    }

    //SDK悬浮球,logoright
    public static void setSkinFloatLogoRight(Context context, String url) {
        setStringData(context, "skin_float_logo_icon_right", url);
    }

    public static String getSkinFloatLogoRight(Context context) {
        return getStringData(context, "skin_float_logo_icon_right", "");
    }

    /**
     * Returns false for every context and reads no stored entry, so no setter affects it.
     */
    public static boolean skipUserSwitchView(Context context) {
        return false;
    }

    //SDK公告消息
    public static void setScrollMessageText(Context context, String text) {
        // Notice text and notice URL are stored under separate keys; each reads as empty until
        // set.
        setStringData(context, "scroll_message_text", text);
    }

    public static String getScrollMessageText(Context context) {
        return getStringData(context, "scroll_message_text", "");
    }

    //SDK公告消息
    public static void setScrollMessageUrl(Context context, String url) {
        setStringData(context, "scroll_message_url", url);
    }

    public static String getScrollMessageUrl(Context context) {
        return getStringData(context, "scroll_message_url", "");
    }

    //存储sdk退出时的运营数据
    public static void setExitGameData(Context context, String data) {
        // Exit data is stored as one string; its format is decided by whoever calls the setter.
        setStringData(context, "data_exitgame", data);
    }

    public static String getExitGameData(Context context) {
        return getStringData(context, "data_exitgame", "");
    }

    /*****************************************防沉迷*******************************************************/
    //判断用于登陆时是否需要认证
    public static void setUserIsLoginAuth(Context context, boolean auth) {
        // The login, pay, notice and adult flags below all read as false until stored.
        setBooleanData(context, SDK_USER_IS_LOGIN_AUTH, auth);
    }

    public static boolean getUserIsLoginAuth(Context context) {
        return getBooleanData(context, SDK_USER_IS_LOGIN_AUTH, false);
    }

    //判断用于支付时是否需要认证
    public static void setUserIsPayAuth(Context context, boolean auth) {
        setBooleanData(context, SDK_USER_IS_PAY_AUTH, auth);
    }

    public static boolean getUserIsPayAuth(Context context) {
        return getBooleanData(context, SDK_USER_IS_PAY_AUTH, false);
    }

    //判断用于是否提示认证
    public static void setUserIsAuthNotice(Context context, boolean auth) {
        setBooleanData(context, SDK_USER_IS_AUTH_NOTICE, auth);
    }

    public static boolean getUserIsAuthNotice(Context context) {
        return getBooleanData(context, SDK_USER_IS_AUTH_NOTICE, false);
    }

    //判断用于是否提示成年
    public static void setUserIsAdultNotice(Context context, boolean auth) {
        setBooleanData(context, SDK_USER_IS_ADULT_NOTICE, auth);
    }

    public static boolean getUserIsAdultNotice(Context context) {
        return getBooleanData(context, SDK_USER_IS_ADULT_NOTICE, false);
    }

    //判断是否需要支付提示
    public static void setUserIsPayNotice(Context context, boolean auth) {
        setBooleanData(context, SDK_USER_IS_PAY_NOTICE, auth);
    }

    public static boolean getUserIsPayNotice(Context context) {
        return getBooleanData(context, SDK_USER_IS_PAY_NOTICE, false);
    }

    //判断是否需要提示未认证提示周期
    public static void setUserIsAuthNoticeTime(Context context, int time) {
        // Notice periods and the pay cap are stored with setIntData, so they hold whole numbers,
        // and each reads as 0 when unset.
        setIntData(context, SDK_USER_IS_AUTH_NOTICE_TIME, time);
    }

    public static int getUserIsAuthNoticeTime(Context context) {
        return getIntData(context, SDK_USER_IS_AUTH_NOTICE_TIME, 0);
    }

    //判断未成年提示周期
    public static void setUserIsAdultNoticeTime(Context context, int time) {
        setIntData(context, SDK_USER_IS_ADULT_NOTICE_TIME, time);
    }

    public static int getUserIsAdultNoticeTime(Context context) {
        return getIntData(context, SDK_USER_IS_ADULT_NOTICE_TIME, 0);
    }

    //未成年支付上限
    public static void setUserNoAdultPayMax(Context context, int time) {
        setIntData(context, SDK_USER_NO_ADULT_PAYMAX, time);
    }

    public static int getUserNoAdultPayMax(Context context) {
        return getIntData(context, SDK_USER_NO_ADULT_PAYMAX, 0);
    }

    //判断是否展示关闭按钮
    public static void setUserCanAuthClose(Context context, boolean auth) {
        // Close-button flags default to true, unlike the other anti-addiction booleans, so closing
        // is allowed until false is stored.
        setBooleanData(context, SDK_USER_CAN_AUTH_CLOSE, auth);
    }

    public static boolean getUserCanAuthClose(Context context) {
        return getBooleanData(context, SDK_USER_CAN_AUTH_CLOSE, true);
    }

    //判断未成年是否展示关闭按钮
    public static void setUserCanAdultClose(Context context, boolean auth) {
        setBooleanData(context, SDK_USER_CAN_ADULT_CLOSE, auth);
    }

    public static boolean getUserCanAdultClose(Context context) {
        return getBooleanData(context, SDK_USER_CAN_ADULT_CLOSE, true);
    }
}
