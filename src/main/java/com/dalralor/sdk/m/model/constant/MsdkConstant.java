/*
 * Holds the string keys and values that the SDK layer passes between the game, the platform
 * adapters and the server. These include platform and version labels, callback type names, the
 * keys of payment and role-report maps, and action names. QUICKSDK and PlatformLogger read pay and
 * role data out of HashMap and Bundle objects by these keys, and QUICKSDK puts the channel login
 * token under TOKEN in the map it sends to the server. A changed value here must therefore match
 * whatever the game puts into those maps.
 */
package com.dalralor.sdk.m.model.constant;

/**
 * 常量：http请求、不同平台的标识符等.
 */
public class MsdkConstant {
    //sdk平台标识
    public static final String SDK_OS = "android";
    //sdk域名用于拼接接口url
    public static final String SDK_HOST = "sdk.example";
    //sdk版本名称
    public static final String SDK_VERSION_NAME = "5.4.1";
    //sdk登录渠道
    public static final String SDKTYPE = "sdktype";
    //sdk登录token
    public static final String TOKEN = "token";

    //sdk登录回调类型
    public static final String CALLBACK_LOGIN_SUCCESS = "login_success";
    public static final String CALLBACK_LOGIN_FAIL = "login_fail";
    public static final String CALLBACK_LOGIN_CANCEL = "login_cancel";

    //pay需要的参数
    public static final String PAY_SERVER_ID = "server_id";
    /**
     * PAY_SERVER_ID, this key and the keys down to PAY_ROLE_LEVEL hold the same strings as
     * SUBMIT_SERVER_ID through SUBMIT_ROLE_LEVEL, so a value stored under one name is also read
     * under the other.
     */
    public static final String PAY_SERVER_NAME = "server_name";
    public static final String PAY_ROLE_ID = "role_id";
    public static final String PAY_ROLE_NAME = "role_name";
    public static final String PAY_ROLE_LEVEL = "role_level";
    public static final String PAY_MONEY = "money";
    public static final String PAY_ORDER_NO = "order_no";
    public static final String PAY_ORDER_ID = "order_id";
    public static final String PAY_ORDER_NAME = "order_name";
    public static final String PAY_ORDER_EXTRA = "order_ext";
    //接sdk要填写的支付id
    public static final String PAY_ORDER_NO_M = "order_no_m";
    //接sdk要填写的支付的透传参数
    public static final String PAY_ORDER_EXTRA_M = "order_ext_m";
    /**
     * QUICKSDK hands this value to the channel order as its pass-through extras, while the
     * order_no_m value above becomes both the channel's CP order ID and its goods ID.
     */
    public static final String PAY_ORDER_CCH_DATA = "order_cch_data";

    //游戏接口状态回调--pay
    public static final String CALLBACK_PAY_SUCCESS = "pay_success";
    public static final String CALLBACK_PAY_FAIL = "pay_fail";
    public static final String CALLBACK_PAY_CANCEL = "pay_cancel";

    //游戏接口状态回调--切换角色
    public static final String CALLBACK_SWITCH_SUCCESS = "switch_success";
    public static final String CALLBACK_SWITCH_FAIL = "switch_fail";
    public static final String CALLBACK_SWITCH_CANCEL = "switch_cancel";

    //初始化
    public static final String ERROR_ACTION_INIT = "error_init";
    //登录切换渠道页面
    public static final String ERROR_ACTION_SWITCH = "error_switch";

    //提交角色服务器信息
    public static final String ERROR_ACTION_LOGIN = "error_login";
    //充值
    public static final String ERROR_ACTION_PAY = "error_pay";
    //推送
    public static final String ERROR_ACTION_PUSH = "error_push";


    public static final String SUBMIT_ACTION_ROLE_CREATE = "roleCreate";
    public static final String SUBMIT_ACTION_ROLE_UPLEVEL = "roleUplevel";
    public static final String SUBMIT_ACTION_ROLE_ENTERGAME = "enterGame";
    public static final String SUBMIT_ACTION_ROLE_EXITGAME = "exitGame";
    public static final String SUBMIT_ACTION_ROLE_CHANGENAME = "changeName";
    public static final String SUBMIT_ACTION_SERVER_SELECT = "serverSeclet";
    //角色服务器信息的键
    public static final String SUBMIT_SERVER_ID = "server_id";
    /**
     * With SUBMIT_SERVER_ID above, these are the keys QUICKSDK.ucSdkSubmitExtendData copies into a
     * GameRoleInfo; a key missing from the map yields null for that field.
     */
    public static final String SUBMIT_SERVER_NAME = "server_name";
    public static final String SUBMIT_ROLE_ID = "role_id";
    public static final String SUBMIT_ROLE_NAME = "role_name";
    public static final String SUBMIT_ROLE_NAME_OLD = "role_oldname";
    public static final String SUBMIT_ROLE_LEVEL = "role_level";
    public static final String SUBMIT_ROLE_VIP = "role_vip";
    public static final String SUBMIT_ROLE_BALANCE = "role_balance";
    public static final String SUBMIT_ROLE_FIGHTVALUE = "role_fightvalue";
    public static final String SUBMIT_ROLE_GENDER = "role_gender";
    public static final String SUBMIT_ROLE_PROFESSION = "role_profession";
    public static final String SUBMIT_TIME_CREATE = "role_createtime";
    public static final String SUBMIT_TIME_LEVELUP = "role_leveltime";
    public static final String SUBMIT_ROLE_PARTYNAME = "role_partyname";
    public static final String SUBMIT_EXTRA = "role_extra";
}
