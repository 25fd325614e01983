/*
 * Shared constants for the SDK: strings for user, role, game and device entries, codes for the
 * floating window position, event names for collection, and one static list of navigation bar
 * entries. The string values are what gets matched, not the constant names, so two constants with
 * equal strings name the same entry. SDK_PREF_NAME holds the same file name as ConfigBase.SPNAME.
 * navbar_list is public, static and not final, so any code can replace or change it, and it is
 * shared for as long as the class stays loaded.
 */
package com.dalralor.sdk.framework.model.config;

import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;

import java.util.ArrayList;

public class ConfigConstant {

    /**
     * An integer flag, unlike the string keys around it.
     */
    public static final int SDK_ZIYIN = 1;

    //sdk运行的Id
    public static final String SDK_RUN_ID = "sdk_run_id";

    //SDK运行的base版本
    public static final String SDK_VER = "sdkversion";


    //SDK是否支持游戏初始化
    public static final String DATA_INIT = "data_init";
    //SDK游戏的唯一标识
    public static final String SDK_DEV = "dev";
    //外包SDK的名字，和前缀
    public static final String SDK_SPECIAL = "sdk_special";

    //SDK游戏调试标识
    public static final String SDK_DEBUG = "sdk_debug";

    //SDK导航栏
    public static ArrayList<NavBarBean> navbar_list = new ArrayList<>();

    //SDK平台标识
    public static final String SDK_OS = "android";

    //SDK是否支持快速注册
    public static final String SDK_SUPPORT_QUICKREG = "support_quickreg";

    //user是否填写real_name
    public static final String USER_REAL_NAME = "user_real_name";
    public static final String USER_IS_ALLOW_PERMISSION = "user_is_allow_permission";
    //user是否是成年人
    public static final String USER_ADULT = "user_adult";
    public static final String USER_AGE = "user_age";
    public static final String USER_ID_NUMBER = "user_id_number";
    public static final String USER_PHONE_NUMBER = "user_phone_number";
    public static final String USER_DATA_PHONE_NUMBER = "user_data_phone_number";
    public static final String USER_BALANCE = "user_balance";
    public static final String USER_IS_ANTIADDICTION = "user_is_antiaddiction";
    public static final String USER_IS_REPORT = "user_is_report";
    //角色信息
    public static final String ROLEINFO_SERVER_ID = "serverId";
    /**
     * Role keys use camelCase values, unlike the snake_case user keys, so they must be matched
     * exactly as written.
     */
    public static final String ROLEINFO_SERVER_NAME = "serverName";
    public static final String ROLEINFO_ROLE_ID = "roleId";
    public static final String ROLEINFO_ROLE_NAME = "roleName";
    public static final String ROLEINFO_PARTYNAME = "partyName";
    public static final String ROLEINFO_ROLE_LEVEL = "roleLevel";
    public static final String ROLEINFO_EXTRA = "extra";
    public static final String ROLEINFO_BALANCE = "balance";
    public static final String ROLEINFO_VIP = "vip";
    public static final String ROLEINFO_CREATETIME = "createtime";

    /**
     * Game entries use short values such as gid and puid.
     */
    public static final String GAME_ID = "gid";
    public static final String GAME_PUID = "puid";
    public static final String GAME_IS_PRIVCAYPOLICY = "is_privacypolicy";
    public static final String GAME_KEY = "gKey";    // key

    //user登录后的任务信息
    public static final String USER_TOKEN = "user_token";
    /**
     * Each M_ key has the same value as its unprefixed twin with an m_ prefix added, which gives
     * it a separate slot, e.g. user_token and m_user_token.
     */
    public static final String M_USER_TOKEN = "m_user_token";
    public static final String USER_ID = "user_id";
    public static final String M_USER_ID = "m_user_id";
    public static final String USER_NAME = "user_name";
    public static final String M_USER_NAME = "m_user_name";
    public static final String USER_VNAME = "user_vname";
    public static final String USER_GUARD = "user_guard";
    public static final String USER_AUTH = "user_auth";
    //user基本信息
    public static final String USER_PASSWORD = "user_pwd";
    /**
     * mid, p_mid and pid are short game-side keys, kept apart from the user_ prefixed ones.
     */
    public static final String GAME_MID = "mid";
    public static final String GAME_PMID = "p_mid";
    public static final String GAME_PID = "pid";

    //sdk请求授权
    public static final String SDK_DEVICE_IMEI= "device_imei";
    /**
     * The device keys share the device_ prefix with SDK_DEVICE_IMEI above.
     */
    public static final String SDK_DEVICE_OAID= "device_oaid";
    public static final String SDK_DEVICE_MAC= "device_mac";
    public static final String SDK_DEVICE_ANDROIDID= "device_android_id";

    /**
     * Key for another SDK's app key, as the OTHERSDK prefix marks.
     */
    public static final String OTHERSDK_REYUN_APPKEY= "reyun_appkey";

    //SDK悬浮窗位置
    public static final String SDK_FLOAT_POSITION = "sdk_float_position";
    /**
     * Position codes run from 0 to 5: left side top, center, bottom, then the right side in the
     * same order. So code / 3 gives the side and code % 3 the height, e.g. 4 is right center.
     */
    public static final int SDK_FLOAT_POSITION_LEFT_TOP = 0;
    public static final int SDK_FLOAT_POSITION_LEFT_CENTER = 1;
    public static final int SDK_FLOAT_POSITION_LEFT_BOTTOM = 2;
    public static final int SDK_FLOAT_POSITION_RIGHT_TOP = 3;
    public static final int SDK_FLOAT_POSITION_RIGHT_CENTER = 4;
    public static final int SDK_FLOAT_POSITION_RIGHT_BOTTOM = 5;

    //SDK SP的名字
    public static final String SDK_PREF_NAME = "aiyoures_pref";

    /**
     * Event names; several share a prefix such as login_show, e.g. login_show_phone and
     * login_show_home.
     */
    public static final String COLLECT_INIT="init";
    public static final String COLLECT_LOGIN="login";
    public static final String COLLECT_LOGOUT="logout";
    public static final String COLLECT_BIND="bind";
    public static final String COLLECT_FORGETPWD="forgetpwd";
    public static final String COLLECT_PAY="pay";
    public static final String COLLECT_LOGIN_SHOW="login_show";
    public static final String COLLECT_REG_PHONE="reg_show_phone";
    public static final String COLLECT_REG_NAME="reg_show_name";
    public static final String COLLECT_LOGIN_QUICKPHONE="login_show_phone";   //手机号快捷登录
    public static final String COLLECT_LOGIN_SUCCESS="login_success";
    public static final String COLLECT_LOGIN_SHOW_HOME="login_show_home";
    /**
     * init_success pairs with init the same way login_success pairs with login.
     */
    public static final String COLLECT_INIT_SUCCESS="init_success";
    public static final String COLLECT_LOGIN_SHOW_SWITCH="login_show_switch";
}
