/*
 * Holds the SDK's endpoint and web page addresses as mutable static strings and overwrites them
 * from a server-supplied JSON configuration. initApis walks the "api" object and its named groups.
 * initWebpages walks the "sideBar" and "play" objects. Both send every lookup through
 * handleString, which keeps a field's current value unless the config has a non-empty string for
 * its key. The two init methods assign disjoint sets of fields, so their call order does not
 * matter, and repeated calls merge: a later config only replaces the keys it actually supplies.
 */
package com.dalralor.sdk.s.core.http;

import android.text.TextUtils;

import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import org.json.JSONObject;

public class RequestUrls {

    /**
     * Declared without an initializer, so this field and WEB_POLICY are null rather than empty
     * until initWebpages finds a non-empty value for them; handleString hands that null back as
     * the default when the key is absent.
     */
    public static String WEB_AGREMENT; //用户协议
    public static String WEB_POLICY; //隐私协议

    /**
     * The only address with a non-empty literal default, so it holds a value even if no init
     * method has run.
     */
    public static String API_COLLECT_SDK_RUNNING = "https://logapi.sdkvendor.example/api/v1/sdkRun/index";
    /**
     * Fields that default to an empty string stay empty until a config supplies a non-empty value;
     * an empty string in the config never clears a value set earlier.
     */
    public static String API_LOGIN = ""; //用户登录
    //快速登录接口
    public static String API_LOGIN_MOBILE_QUICK = "";
    public static String API_LOGIN_BY_ACCESSTOKEN = ""; //子账户token登录
    public static String API_LOGIN_BY_SUBACCOUNT = ""; //子账户快速登录
    public static String API_CREATE_SUBACCOUNT = ""; //添加子账户
    public static String API_REG_GETNAME = ""; //获取注册账号
    public static String API_REG_VISITOR = ""; //游客登录
    public static String API_REG_ACCOUNT = ""; //用户注册
    public static String API_REG_MOBILE = ""; //手机号注册

    public static String API_GET_VCODE = ""; //获取手机验证码
    public static String API_FINDPWD_GET_USER = ""; //找回密码获取用户名
    public static String API_FINDPWD = ""; //找回密码
    public static String API_USER_NAME_AUTH = ""; //账号实名认证
    public static String API_USER_GUARD_AUTH = ""; //玩家监护人认证
    public static String API_FRIEND_URL = ""; //交友圈


    public static String API_PAY_ORDER_CREATE = ""; //创建订单
    public static String API_PAY_ORDER_QUERY = ""; //查询订单状态
    public static String API_GET_USER_PAYMONEY = ""; //获取充值比例
    public static String WEB_PAY_PAGE = ""; //充值页面H5

    //充值接口
    public static String API_PAY_NATIVE_WAYLIST = "";  //获取支付方式列表
    public static String API_PAY_NATIVE_COUPONLIST = ""; //获取用户可用礼券列表
    public static String API_PAY_NATIVE_WAYREQUEST = ""; //发起支付请求
    public static String API_PAY_NATIVE_RESULTREQUEST = ""; //获取支付结果

    public static String WEB_SIDEBAR_HOME = ""; //侧边栏
    public static String WEB_SIDEBAR_USERCENTER = "";
    public static String WEB_SIDEBAR_MESSAGE = "";
    public static String WEB_SIDEBAR_GAME_GIFT = "";
    public static String WEB_SIDEBAR_GAME_CENTER = "";
    public static String WEB_SIDEBAR_KEFU = "";
    public static String WEB_SIDEBAR_BBS = ""; //游戏广场


    public static String WEB_HELP = ""; //帮助中心

    public static String WEB_USER_NAMEAUTH = ""; //用户实名认证web
    public static String WEB_USER_CERTIFICATION = ""; //用户认证web
    public static String WEB_USER_SUPERVIP = ""; //VIP激活界面

    public static String API_USER_DATA = ""; //获取用户信息

    public static String API_NEWS_LIST = ""; //新闻列表
    public static String API_NEWS_CONTENT = ""; //新闻内容
    public static String API_NOTICE_LIST = ""; //公告列表
    public static String API_NOTICE_CONTENT = ""; //公告内容
    public static String API_STRATEGY_LIST = ""; //攻略列表
    public static String API_STRATEGY_CONTENT = ""; //攻略内容
    public static String API_GIFT_LIST = ""; //礼包列表
    public static String API_GIFT_GET = ""; //领取礼包
    public static String API_COUPON_LIST = ""; //礼券列表
    public static String API_COUPON_GET = ""; //领取礼券
    //活动充值相关接口
    public static String API_PLAY_WAY_GET = "";  //获取可用充值方式
    public static String API_PLAY_PAY = "";  //下单接口
    public static String API_SEARCH_RECHARGE = ""; //充值记录
    public static String API_SEARCH_BALANCE = ""; //账户余额

    public static String API_CUSTOMER_LIST = ""; //客服热问列表
    public static String API_CUSTOMER_CONTENT = ""; //客服问题

    public static String API_CHANGE_PASSWORD = ""; //修改密码接口
    public static String API_USER_AUTH = ""; //认证接口
    public static String API_FIRST_BIND_PHONE = ""; //首次绑定手机
    public static String API_VERIFY_CODE = ""; //校验验证码
    public static String API_BIND_NEW_PHONE = ""; //绑定新手机接口

    public static String API_USER_TIPS = ""; //用户认证提醒接口
    public static String API_NAV_Bar = ""; //获取底部导航栏信息
    public static String API_USER_REPORTACTION = ""; //用户上报
    public static String API_USER_ANTIADDICTION = ""; //用户防沉迷
    public static String API_GAME_OFFLINE = ""; //登录游戏前检验用户是否在线

    //退出参数
    public static String URL_EXIT_IMAGE = "";
    public static String URL_EXIT_URL = "";

    /**
     * 接口地址初始化
     */
    public static void initApis(JSONObject urlObj) throws Exception {
        // A null config, or one without an "api" object, leaves every field untouched. The JSON
        // keys differ from the field names (for example "unBindPhone" fills API_BIND_NEW_PHONE and
        // "bindId" fills API_USER_AUTH), so this method is the only place that links them, and a
        // new endpoint needs both a field and a line here.
        if (urlObj != null && urlObj.has("api")) {
            JSONObject apiObj = JSONUtils.getJsonObj(urlObj, "api");

            if (apiObj.has("user")) {
                // getJSONObject throws JSONException when "user" is not an object; the exception
                // escapes through throws Exception and skips the later groups, while fields
                // already assigned keep their new values.
                JSONObject userObj = apiObj.getJSONObject("user");
                API_LOGIN = handleString(userObj, "login", API_LOGIN);
                API_LOGIN_BY_ACCESSTOKEN = handleString(userObj, "accessTokenLogin", API_LOGIN_BY_ACCESSTOKEN);
                API_LOGIN_BY_SUBACCOUNT = handleString(userObj, "subLogin", API_LOGIN_BY_SUBACCOUNT);
                API_CREATE_SUBACCOUNT = handleString(userObj, "addSub", API_CREATE_SUBACCOUNT);
                API_LOGIN_MOBILE_QUICK = handleString(userObj, "mobileQuickLogin", API_LOGIN_MOBILE_QUICK);
                API_REG_ACCOUNT = handleString(userObj, "regAccount", API_REG_ACCOUNT);
                API_REG_MOBILE = handleString(userObj, "regMobile", API_REG_MOBILE);
                API_REG_GETNAME = handleString(userObj, "getUname", API_REG_GETNAME);
                API_FINDPWD = handleString(userObj, "findPwd", API_FINDPWD);
                API_FINDPWD_GET_USER = handleString(userObj, "findPwdVerifyUser", API_FINDPWD_GET_USER);
                API_USER_NAME_AUTH = handleString(userObj, "idConfirmInfo", API_USER_NAME_AUTH);
                API_USER_GUARD_AUTH = handleString(userObj, "guardConfirmInfo", API_USER_GUARD_AUTH);
                API_USER_TIPS = handleString(userObj, "tips", API_USER_TIPS);
                API_FIRST_BIND_PHONE = handleString(userObj, "bindPhone", API_FIRST_BIND_PHONE);
                API_BIND_NEW_PHONE = handleString(userObj, "unBindPhone", API_BIND_NEW_PHONE);
                API_USER_AUTH = handleString(userObj, "bindId", API_USER_AUTH);
                API_SEARCH_RECHARGE = handleString(userObj, "userOrder", API_SEARCH_RECHARGE);
                API_SEARCH_BALANCE = handleString(userObj, "userBalance", API_SEARCH_BALANCE);
                API_CHANGE_PASSWORD = handleString(userObj, "changePassword", API_CHANGE_PASSWORD);
                //活动充值
                API_PLAY_PAY = handleString(userObj, "payActivityRecharge", API_PLAY_PAY);
                API_FRIEND_URL = handleString(userObj, "friends", API_FRIEND_URL);
                API_USER_REPORTACTION = handleString(userObj, "userReport", API_USER_REPORTACTION);
                API_USER_ANTIADDICTION = handleString(userObj, "antiaddiction", API_USER_ANTIADDICTION);
                API_GAME_OFFLINE = handleString(userObj, "checkUser", API_GAME_OFFLINE);
            }

            if (apiObj.has("smsCode")) {
                JSONObject smsCodeObj = apiObj.getJSONObject("smsCode");
                API_GET_VCODE = handleString(smsCodeObj, "mobileCode", API_GET_VCODE);
                API_VERIFY_CODE = handleString(smsCodeObj, "verifyCode", API_VERIFY_CODE);
            }

            if (apiObj.has("order")) {
                // This group covers only order creation and status query; the native payment flow
                // endpoints are filled from the "play" group in initWebpages.
                JSONObject pay = JSONUtils.getJsonObj(apiObj, "order");
                API_PAY_ORDER_CREATE = handleString(pay, "createOrder", API_PAY_ORDER_CREATE);
                API_PAY_ORDER_QUERY = handleString(pay, "queryOrder", API_PAY_ORDER_QUERY);
            }

            if (apiObj.has("news")) {
                JSONObject news = JSONUtils.getJsonObj(apiObj, "news");
                API_NEWS_LIST = handleString(news, "newsList", API_NEWS_LIST);
                API_NEWS_CONTENT = handleString(news, "newsDetail", API_NEWS_CONTENT);
            }

            if (apiObj.has("notice")) {
                JSONObject notice = JSONUtils.getJsonObj(apiObj, "notice");
                API_NOTICE_LIST = handleString(notice, "noticeList", API_NOTICE_LIST);
                API_NOTICE_CONTENT = handleString(notice, "noticeDetail", API_NOTICE_CONTENT);
            }

            if (apiObj.has("strategy")) {
                JSONObject strategy = JSONUtils.getJsonObj(apiObj, "strategy");
                API_STRATEGY_LIST = handleString(strategy, "strategyList", API_STRATEGY_LIST);
                API_STRATEGY_CONTENT = handleString(strategy, "strategyDetail", API_STRATEGY_CONTENT);
            }

            if (apiObj.has("gift")) {
                JSONObject gift = JSONUtils.getJsonObj(apiObj, "gift");
                API_GIFT_LIST = handleString(gift, "giftList", API_GIFT_LIST);
                API_GIFT_GET = handleString(gift, "giftGet", API_GIFT_GET);
            }

            if (apiObj.has("coupon")) {
                JSONObject coupon = JSONUtils.getJsonObj(apiObj, "coupon");
                API_COUPON_LIST = handleString(coupon, "couponList", API_COUPON_LIST);
                API_COUPON_GET = handleString(coupon, "couponGet", API_COUPON_GET);
            }

            if (apiObj.has("customerService")) {
                JSONObject customerService = JSONUtils.getJsonObj(apiObj, "customerService");
                API_CUSTOMER_LIST = handleString(customerService, "customerServiceList", API_CUSTOMER_LIST);
                API_CUSTOMER_CONTENT = handleString(customerService, "customerServiceDetail", API_CUSTOMER_CONTENT);
            }

            // currech, sdkNavBar, userData and onlineCsSite are plain strings directly under "api"
            // rather than nested groups, so they are read from apiObj itself.
            if (apiObj.has("currech")) {
                API_GET_USER_PAYMONEY = handleString(apiObj, "currech", API_GET_USER_PAYMONEY);
            }

            //获取底部导航栏信息
            if (apiObj.has("sdkNavBar")) {
                API_NAV_Bar = handleString(apiObj, "sdkNavBar", API_NAV_Bar);
            }

            //用户信息接口
            if (apiObj.has("userData")) {
                API_USER_DATA = handleString(apiObj, "userData", API_USER_DATA);
            }

            if (apiObj.has("onlineCsSite")) {
                // The online customer-service page is taken from the api block here, not from the
                // sideBar group that initWebpages reads for the other sidebar pages.
                WEB_SIDEBAR_KEFU = handleString(apiObj, "onlineCsSite", WEB_SIDEBAR_KEFU);
            }

        }
    }


    /**
     * 前端地址初始化
     */
    public static void initWebpages(JSONObject urlObj) throws Exception {
        // Unlike initApis, this method dereferences urlObj without a null check, so callers must
        // pass a non-null object; a missing "sideBar" or "play" group simply leaves its fields as
        // they were.
        if (urlObj.has("sideBar")) {
            JSONObject sideBar = urlObj.getJSONObject("sideBar");
            if (sideBar != null) {
                WEB_SIDEBAR_GAME_GIFT = handleString(sideBar, "gameGift", WEB_SIDEBAR_GAME_GIFT);
                WEB_HELP = handleString(sideBar, "help", WEB_HELP);
                WEB_SIDEBAR_USERCENTER = handleString(sideBar, "userCenter", WEB_SIDEBAR_USERCENTER);
                WEB_SIDEBAR_MESSAGE = handleString(sideBar, "msg", WEB_SIDEBAR_MESSAGE);
                WEB_SIDEBAR_GAME_CENTER = handleString(sideBar, "gameCenter", WEB_SIDEBAR_GAME_CENTER);
                WEB_USER_CERTIFICATION = handleString(sideBar, "userVerified", WEB_USER_CERTIFICATION);
                WEB_USER_NAMEAUTH = handleString(sideBar, "nameAuth", WEB_USER_NAMEAUTH);
                WEB_USER_SUPERVIP = handleString(sideBar, "superVip", WEB_USER_SUPERVIP);
                WEB_AGREMENT = handleString(sideBar, "agreement", WEB_AGREMENT);
                WEB_POLICY = handleString(sideBar, "privacyAgreement", WEB_POLICY);

                //侧边栏地址
                WEB_SIDEBAR_HOME = handleString(sideBar, "sidebar", WEB_SIDEBAR_HOME);
            }
        }

        // The play group feeds both the H5 pay page and the native payment endpoints, so these
        // payment addresses come from this method even though its other fields are web pages.
        if (urlObj.has("play")) {
            JSONObject playObj = urlObj.getJSONObject("play");
            WEB_PAY_PAGE = handleString(playObj, "goToPlay", WEB_PAY_PAGE);

            API_PAY_NATIVE_WAYLIST = handleString(playObj, "wayList", API_PAY_NATIVE_WAYLIST);
            API_PAY_NATIVE_COUPONLIST = handleString(playObj, "usableCoupon", API_PAY_NATIVE_COUPONLIST);
            API_PAY_NATIVE_WAYREQUEST = handleString(playObj, "playCreateV2", API_PAY_NATIVE_WAYREQUEST);
            API_PAY_NATIVE_RESULTREQUEST = handleString(playObj, "playSelect", API_PAY_NATIVE_RESULTREQUEST);

            // wayList2 is a separate key from wayList; it fills the activity recharge method list
            // rather than the native pay method list.
            API_PLAY_WAY_GET = handleString(playObj, "wayList2", API_PLAY_WAY_GET);


        }

    }


    /**
     * Returns the config's string for key when data is non-null, contains the key and that string
     * is non-empty, otherwise defaultData. Example: with data {"login":"/a"} and default "" it
     * returns "/a"; with {"login":""} or no "login" key it returns "". Callers pass the field's
     * current value as defaultData so that a missing key keeps it.
     */
    public static String handleString(JSONObject data, String key, String defaultData) throws Exception {
        // has(key) is checked first because getString throws JSONException for a missing key, and
        // the && chain stops before that call; TextUtils.isEmpty treats null and a zero-length
        // string alike.
        boolean isModify = data != null && data.has(key) && !TextUtils.isEmpty(data.getString(key));
        if (isModify) {
            // Only overrides are reported through SLogUtil.d, with the key and its new address;
            // kept defaults are not logged.
            SLogUtil.d(key + "有更新！新地址：" + data.getString(key));
            String url = data.getString(key);
            return url;
        } else {
            return defaultData;
        }
    }


}
