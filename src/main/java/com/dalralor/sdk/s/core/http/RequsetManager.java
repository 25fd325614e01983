/*
 * Builds the form parameters for the client's account, payment, content and statistics calls and
 * hands them to one shared HttpManager. Each request method fills a fresh HashMap with its own
 * arguments. Most also add common fields read at call time from ConfigManager, SdkConfigManager or
 * CommonUtil, such as gid, pid, mid, client and a seconds-based tm. The map then goes to
 * requestNew, which adds signature parameters through ReqUtil.addSignParams, or to requestNoSign,
 * which sends it as given; only requestIsPaySuccess takes the unsigned path. Login and
 * registration calls put credentials into a JSONObject, MD5 any password, and encode the JSON
 * through CodeManager.encodeSpecial into one uinfo field.
 */
package com.dalralor.sdk.s.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.http.HttpBean;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.http.HttpManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.play.PlayInfoBean;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.utils.Md5Util;
import com.dalralor.sdk.s.core.utils.SLogUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 请求管理
 */
public class RequsetManager {
    /**
     * Created once in the constructor and used by every request from this instance; requestNew and
     * requestNoSign reset its log flag before each send.
     */
    private HttpManager httpManager;
    /**
     * Used for every config lookup, device id read, string resource lookup and encodeSpecial call,
     * and held for the object's lifetime.
     */
    private Context mContext;

    /**
     * Method selectors compared in requestNew and requestNoSign; only the exact GET string selects
     * httpManager.get, and anything else, POST included, is posted.
     */
    private static final String GET = "GET";
    private static final String POST = "POST";

    /**
     * The Context must be usable here, because HttpManager is built from it and every later
     * request reads configuration through it.
     */
    public RequsetManager(Context context) {
        this.mContext = context;
        httpManager = new HttpManager(context);
    }


    /**
     * 登录
     *
     * @param vname     用户名
     * @param pwd       密码
     * @param isShow    是否显示菊花
     * @param showMsg   菊花默认信息
     * @param reqestCallback 请求回调
     */
    public void requestLoginS(String vname, String pwd, HttpCallBack reqestCallback, boolean isShow, String showMsg) {
        // A new map per call, so parameters never leak between requests; the only state shared
        // across calls is the two fields.
        HashMap<String, String> map = new HashMap<>();

        // Exception is caught broadly here, so a failure in JSON building, hashing or encoding is
        // only logged. The map then has no uinfo entry, and the request below is still sent with
        // the remaining fields.
        try {
            JSONObject info = new JSONObject();
            info.put("uname", vname);

            // Only the MD5 result of the password enters the JSON. Registration, sub-account
            // creation, find-password, change-password and first-bind calls hash passwords with
            // the same Md5Util call, so every password-bearing request uses one form.
            String password = Md5Util.getMD5String(pwd);
            info.put("password", password);

            // The whole JSON text, such as {"uname":…,"password":…}, becomes one string through
            // encodeSpecial. Name and password therefore reach the server only inside uinfo, never
            // as separate form fields.
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());

            map.put("uinfo", uinfo);
        } catch (Exception e) {
            SLogUtil.i("登录加密出错");
            e.printStackTrace();
        }

        // TextUtils.isEmpty treats null and "" alike. Either one falls back to the string resource
        // named aiyoures_tips_waiting, looked up by name through CommonUtil; any non-empty caller
        // text is kept.
        String s = TextUtils.isEmpty(showMsg)? CommonUtil.getStringByName("aiyoures_tips_waiting", mContext) : showMsg;

        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        // Integer division of the millisecond clock by 1000 gives whole seconds, so 12345678 ms
        // becomes 12345; the leading "" turns the long into text, because every map value is a
        // String.
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        // Uses the signed path, so ReqUtil.addSignParams sees every field added above, including
        // tm.
        requestNew(POST, RequestUrls.API_LOGIN, map, isShow, s, reqestCallback);
    }

    /**
     * token登录
     *
     * @param uname
     * @param vname
     * @param token
     * @param reqestCallback
     * @param isShow
     * @param showMsg
     */
    public void requestAccessTokenLogin(String uname, String vname, String token, HttpCallBack reqestCallback, boolean isShow, String showMsg) {
        HashMap<String, String> map = new HashMap<>();
        // Both uname and vname go into the encoded uinfo, while the access token further down
        // stays a plain form field.
        JSONObject info = new JSONObject();
        try {
            info.put("uname", uname);
            info.put("vname", vname);
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            map.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("access_token", token);

        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        // showMsg is passed through as given, so an empty value gives an empty loading text;
        // requestLoginS is the one that substitutes the resource string.
        requestNew(POST, RequestUrls.API_LOGIN_BY_ACCESSTOKEN, map, isShow, showMsg, reqestCallback);
    }

    /**
     * 快速登录
     * @param phone
     * @param code
     * @param reqestCallback
     * @param isShow
     * @param showMsg
     */
    public void requestPhoneLogin(String phone, String code, HttpCallBack reqestCallback, boolean isShow, String showMsg){
        HashMap<String, String> map = new HashMap<>();
        JSONObject info = new JSONObject();
        try {
            // Only the mobile number is encoded into uinfo; the verification code is added below
            // as a plain field.
            info.put("mobile", phone);
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            map.put("uinfo", uinfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        map.put("code", code);

        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        // Same common fields as the password login, sent to the quick mobile-login endpoint.
        requestNew(POST, RequestUrls.API_LOGIN_MOBILE_QUICK, map, isShow, showMsg, reqestCallback);
    }

    //子账号登录
    public void requestSubAccountLogin(UserInfoBean info, HttpCallBack reqestCallback){
        // No uinfo and no password here: the account is identified by the uname and access_token
        // taken from the UserInfoBean.
        HashMap<String, String> map = new HashMap<>();
        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", info.getUname());
        map.put("access_token", info.getAccess_token());
        map.put("device_id", CommonUtil.getMobileDevId(mContext));

        // isShow is fixed to false with an empty text, so callers of this method get no loading
        // indicator.
        requestNew(POST, RequestUrls.API_LOGIN_BY_SUBACCOUNT, map, false, "", reqestCallback);
    }

    //子账号创建
    public void requestSubAccountCreate(UserInfoBean info, HttpCallBack reqestCallback){
        HashMap<String, String> map = new HashMap<>();
        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", info.getUname());
        // The password is hashed as in the login calls, but it goes out as a plain field beside
        // uname and mobile rather than inside an encoded uinfo.
        map.put("password", Md5Util.getMD5String(info.getPwd()));
        map.put("mobile", info.getPhone());
        map.put("device_id", CommonUtil.getMobileDevId(mContext));

        requestNew(POST, RequestUrls.API_CREATE_SUBACCOUNT, map, false, "", reqestCallback);
    }

    /**
     * 根据名字来 注册
     *
     * @param vname
     * @param pwd
     * @param reqestCallback
     */
    public void requestRegisterByName(String vname, String pwd, HttpCallBack reqestCallback, boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        try {
            // 获取加密的Uinfo
            JSONObject info = new JSONObject();
            // Same uinfo layout as requestLoginS, with uname plus the hashed password, so the two
            // methods must stay in step if the field names change.
            info.put("uname", vname);
            String password = Md5Util.getMD5String(pwd);
            info.put("password", password);
            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            // Uinfo
            map.put("uinfo", uinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        // The loading text is always empty here; only isShow is taken from the caller.
        requestNew(POST, RequestUrls.API_REG_ACCOUNT, map, isShow, "", reqestCallback);
    }

    /**
     * 根据手机号来注册
     *
     * @param phoneNum       注册的手机号
     * @param pwd            新密码
     * @param vcode          短信验证码
     * @param reqestCallback
     */
    public void requestRegisterByPhone(String phoneNum, String pwd, String vcode, HttpCallBack reqestCallback, boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        try {
            JSONObject info = new JSONObject();
            // Here the encoded JSON holds mobile and the hashed password, with no uname.
            info.put("mobile", phoneNum);

            String password = Md5Util.getMD5String(pwd);
            info.put("password", password);

            String uinfo = CodeManager.encodeSpecial(mContext, info.toString());
            map.put("uinfo", uinfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The SMS code travels as a plain field outside uinfo.
        map.put("code", vcode);  //验证码
        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(POST, RequestUrls.API_REG_MOBILE, map, isShow, "", reqestCallback);
    }

    /**
     * 获取验证码
     *
     * @param phoneNum       手机号码
     * @param type           请求的类型
     * @param reqestCallback
     */
    public void requestGetVcode(String phoneNum, String type, HttpCallBack reqestCallback, boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        // The type is passed through unchanged. Other methods in this class send the fixed values
        // findpwd and bind_confirm to their own endpoints.
        map.put("mobile", phoneNum);
        map.put("type", type);
        map.put("client", "android");
        // The token is read from ConfigManager at call time, and this request sends neither
        // client_id nor p_mid.
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        // The loading text is fixed to the shown literal, whatever the caller passes for isShow.
        requestNew(POST, RequestUrls.API_GET_VCODE, map, isShow, "获取验证码", reqestCallback);
    }

    //-------------------------------创建支付订单------------------------
    public void requestPayOrder(PlayInfoBean info, HttpCallBack reqestCallback, boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        // Order and role fields are copied from PlayInfoBean as returned by its getters. amt is
        // whatever string getMoney gives, with no formatting or validation here.
        map.put("amt", info.getMoney());
        map.put("goods_name", info.getOrder_name());
        map.put("game_order_no", info.getOrder_no());
        map.put("game_ext", info.getOrder_ext());
        map.put("role_id", info.getRole_id());
        map.put("role_name", info.getRole_name());
        map.put("role_level", info.getRole_level());
        map.put("server_id", info.getServer_id());
        map.put("server_name", info.getServer_name());
        // Token and sdk_ver come from SdkConfigManager, while the game identifiers below come from
        // ConfigManager.
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("sdk_ver", SdkConfigManager.getSdkVersion(mContext));
        map.put("client", "android");
        map.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(POST, RequestUrls.API_PAY_ORDER_CREATE, map, isShow, "", reqestCallback);
    }


    //-------------------------------原生支付提交获取通道----------------------------------
    public void requestPayWayList(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        // gid, pid and p_mid are read from SdkConfigManager, but mid from ConfigManager; keep each
        // source as it is when editing, since the two managers are separate classes.
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        map.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("client", "android");
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        requestNew(POST, RequestUrls.API_PAY_NATIVE_WAYLIST, map, false, "", reqestCallback);
    }

    //--------------------------------获取支付可用优惠券列表------------------------------------
    public void requestCouponList(PlayInfoBean info, HttpCallBack reqestCallback){
        // Overload of the one-argument requestCouponList further down. This one posts to the
        // native-pay coupon endpoint and takes server_name from the order bean; the other reads
        // the server name from stored role data.
        HashMap<String, String> map = new HashMap<>();
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        map.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("client", "android");
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("server_name", info.getServer_name());
        requestNew(POST, RequestUrls.API_PAY_NATIVE_COUPONLIST, map, false, "", reqestCallback);
    }

    //--------------------支付提交 支付类型 code--------------------------------

    /**
     * @param info
     * @param way            通道ID
     * @param couponid       优惠券ID
     * @param reqestCallback
     */
    public void requestPayByWay(PlayInfoBean info, String way, String couponid, HttpCallBack reqestCallback, boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        // p_mid is read from ConfigManager here, while the other identifiers in this method come
        // from SdkConfigManager.
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", SdkConfigManager.getGameMid(mContext));
        map.put("access_token", SdkConfigManager.getUserToken(mContext));

        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        // 支付订单号
        map.put("m_order_no", info.getOrder_no_m());
        map.put("goods_name", info.getOrder_name());
        map.put("amt", info.getMoney());
        map.put("way", way);
        // couponid is put as given; a HashMap accepts null, so a missing coupon reaches requestNew
        // as a null value.
        map.put("coupon_id", couponid);       //优惠券id
        map.put("client", "android");
        map.put("server_name", info.getServer_name());
        requestNew(POST, RequestUrls.API_PAY_NATIVE_WAYREQUEST, map, isShow, "", reqestCallback);
    }

    /**
     * 查询支付是否成功
     *
     * @param way
     * @param order_no  订单号
     */
    public void requestIsPaySuccess(String way, String order_no, HttpCallBack requestCallback) {
        // Way and identifiers go into the URL path instead of the form, in the order way, pid,
        // gid, mid. With way "w", pid "p", gid "g" and mid "m", the URL is the base constant
        // followed by "/w/p/g/m"; no escaping is applied.
        String url = RequestUrls.API_PAY_NATIVE_RESULTREQUEST + "/" + way + "/" + SdkConfigManager.getGamePid(mContext) + "/" + SdkConfigManager.getGameId(mContext) + "/" + SdkConfigManager.getGameMid(mContext);
        HashMap<String, String> map = new HashMap<>();
        map.put("my_order_no", order_no);
        // Unsigned path: only my_order_no is posted, with no signature fields or common
        // parameters. The loading indicator is always on, with the fixed query text.
        requestNoSign(POST, url, map, true, "正在查询支付结果", requestCallback);
    }

    //统计
    public void submitSdkAction(String action) {
        // When MConfigManager reports the SDK as not running, nothing is sent and nothing is
        // reported to any caller.
        boolean isSdkRun = MConfigManager.getIsSdkRun(mContext);
        if (isSdkRun) {
            HashMap<String, String> map = new HashMap<>();
            map.put("run_id", SdkConfigManager.getSdkRunID(mContext));
            map.put("action", action);
            map.put("sdk_ver", SdkConfigManager.getSdkVersion(mContext));
            map.put("tm", "" + System.currentTimeMillis() / 1000L);
            map.put("gid", ConfigManager.getGameId(mContext));
            map.put("pid", ConfigManager.getGamePid(mContext));
            map.put("mid", ConfigManager.getGameMid(mContext));
            map.put("p_mid", ConfigManager.getGamePMid(mContext));
            map.put("device_id", CommonUtil.getMobileDevId(mContext));
            // Fire-and-forget: the built-in callback only prints the action followed by a success
            // or failure suffix to standard output. isShow is false, so the submit text is set on
            // the bean with loading off.
            requestNew(POST, RequestUrls.API_COLLECT_SDK_RUNNING, map, false, "submit", new HttpCallBack() {
                @Override
                public void onSuccess(String data) {
                    System.out.println(action + "提交成功");
                }

                @Override
                public void onFail(int errorCode, String errorMsg) {
                    System.out.println(action + "提交失败");
                }
            });
        }
    }

    //统计
    public void submitSdkAction(String action, HttpCallBack callback) {
        // Unlike the one-argument form, this sends without the getIsSdkRun check, uses GET instead
        // of POST, and returns the result through the caller's callback.
        HashMap<String, String> map = new HashMap<>();
        map.put("run_id", SdkConfigManager.getSdkRunID(mContext));
        map.put("action", action);
        map.put("sdk_ver", SdkConfigManager.getSdkVersion(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(GET, RequestUrls.API_COLLECT_SDK_RUNNING, map, false, "submit", callback);
    }

    /**
     * 注册获取随机用户名
     *
     * @param reqestCallback
     */
    public void requestGetRegName(HttpCallBack reqestCallback, boolean isShow) {
        // Sends only game identifiers, device id, client and tm, because no user exists yet when a
        // name is being generated.
        HashMap<String, String> map = new HashMap<>();
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        map.put("device_id", CommonUtil.getMobileDevId(mContext));
        map.put("client", "android");
        requestNew(POST, RequestUrls.API_REG_GETNAME, map, isShow, "", reqestCallback);
    }

    //获取绑定信息
    public void requestBindInfo(String uname, HttpCallBack reqestCallback) {
        // The account is looked up by the given uname alone, with no access token, and the request
        // goes to the find-password user endpoint.
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", uname);
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        requestNew(POST, RequestUrls.API_FINDPWD_GET_USER, map, false, "", reqestCallback);
    }

    /**
     * 通过手机号找回密码
     */
    public void requestFindPwd(String mobile, String uname, String pwd, String vcode, HttpCallBack reqestCallback, boolean isShow) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("uname", uname);
        map.put("mobile", mobile);
        // The new password is hashed before sending, and type is fixed to findpwd. The code is
        // expected to come from requestGetVcode, called with a matching type, although nothing
        // here enforces that.
        map.put("new_pwd", Md5Util.getMD5String(pwd));
        map.put("code", vcode);
        map.put("type", "findpwd");
        map.put("client", "android");
        requestNew(POST, RequestUrls.API_FINDPWD, map, isShow, "", reqestCallback);
    }

    //实名认证
    public void requestUserAuth(HttpCallBack reqestCallback) {
        // No-argument overload: token and uname come from SdkConfigManager. The two-argument form
        // further down submits name and ID data to a different endpoint, using ConfigManager
        // values.
        HashMap<String, String> map = new HashMap<>();
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("client", "android");
        map.put("uname", SdkConfigManager.getUserName(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        requestNew(POST, RequestUrls.API_USER_NAME_AUTH, map, false, "", reqestCallback);
    }

    /**
     * 用户行为上报
     *
     * @param actionType     行为类型
     * @param reqestCallback reqestCallback
     */
    public void requestReportAction(String actionType, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        map.put("mid", SdkConfigManager.getGameMid(mContext));
        map.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        map.put("behavior_type", actionType);
        // behavior_time and tm come from two separate clock reads, so at a second boundary
        // behavior_time can be one lower than tm.
        map.put("behavior_time", "" + System.currentTimeMillis() / 1000);
        // The device id here comes from SdkConfigManager.getMobileDevid rather than from
        // CommonUtil.getMobileDevId as in the login calls.
        map.put("device_id", SdkConfigManager.getMobileDevid(mContext));
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        requestNew(POST, RequestUrls.API_USER_REPORTACTION, map, false, "", reqestCallback);
    }

    /**
     * 用户防沉迷
     *
     * @param reqestCallback reqestCallback
     */
    public void requestAntiAddiction(String uname, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        map.put("mid", SdkConfigManager.getGameMid(mContext));
        map.put("p_mid", SdkConfigManager.getGamePMid(mContext));
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // uname is the caller's argument, while the token comes from stored SDK config, so the
        // caller decides which account name is checked.
        map.put("uname", uname);
        map.put("device_id", SdkConfigManager.getMobileDevid(mContext));
        requestNew(POST, RequestUrls.API_USER_ANTIADDICTION, map, false, "", reqestCallback);
    }

    /**
     * 获取用户未成年充值金额
     * @param reqestCallback
     */
    public void requestUserNoAdultPayMount(HttpCallBack reqestCallback){
        HashMap<String, String> map = new HashMap<>();
        // Both uname and token are read from SdkConfigManager, while the game identifiers come
        // from ConfigManager.
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("uname", SdkConfigManager.getUserName(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        requestNew(POST, RequestUrls.API_GET_USER_PAYMONEY, map, false, "", reqestCallback);
    }

    //获取用户数据
    public void requestUserData(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // The only account field sent is the stored token, so this depends on a token having been
        // saved by an earlier login.
        map.put("access_token", ConfigManager.getUserToken(mContext));
        requestNew(POST, RequestUrls.API_USER_DATA, map, false, "", reqestCallback);
    }

    /**
     * 个人中心导航栏
     *
     */
    public void requestNavBar(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        // Needs no user fields: only game identifiers, client and tm are sent.
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        requestNew(POST, RequestUrls.API_NAV_Bar, map, false, "", reqestCallback);
    }

    /**
     * 获取新闻列表
     *
     * @param uname
     * @param reqestCallback
     */
    public void requestNewsList(String uname, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        // uname comes from the caller, while uid is read from stored config, so the two can refer
        // to different sources.
        map.put("uname", uname);
        map.put("uid", ConfigManager.getUserId(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        requestNew(POST, RequestUrls.API_NEWS_LIST, map, false, "", reqestCallback);
    }

    //获取新闻内容
    public void requestNewsContent(String news_id, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        // Unlike the list call, both uname and uid are read from stored config here.
        map.put("uname", ConfigManager.getUserName(mContext));
        map.put("uid", ConfigManager.getUserId(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        map.put("news_id", news_id);
        requestNew(POST, RequestUrls.API_NEWS_CONTENT, map, false, "", reqestCallback);
    }

    /**
     * 获取公告列表
     *
     * @param reqestCallback
     */
    public void requestNoticeList(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // User id and name are read from ConfigManager at call time and sent together with the
        // game identifiers.
        map.put("uid", ConfigManager.getUserId(mContext));
        map.put("uname", ConfigManager.getUserName(mContext));
        requestNew(POST, RequestUrls.API_NOTICE_LIST, map, false, "", reqestCallback);
    }

    //获取公告内容
    public void requestNoticeContent(String notice_id, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // notice_id is sent as given, with no check for empty or null.
        map.put("notice_id", notice_id);
        map.put("uid", ConfigManager.getUserId(mContext));
        map.put("uname", ConfigManager.getUserName(mContext));
        requestNew(POST, RequestUrls.API_NOTICE_CONTENT, map, false, "", reqestCallback);
    }

    /**
     * 攻略
     *
     * @param reqestCallback
     */
    public void requestStrategyList(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // Only game identifiers, client and tm are sent; no user data is included.
        requestNew(POST, RequestUrls.API_STRATEGY_LIST, map, false, "", reqestCallback);
    }

    //攻略内容
    public void requestStrategyContent(String notice_id, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // The argument is sent under the key strategy_id, whatever the parameter is named.
        map.put("strategy_id", notice_id);
        requestNew(POST, RequestUrls.API_STRATEGY_CONTENT, map, false, "", reqestCallback);
    }

    //获取礼包列表
    public void requestGiftList(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // The gift list is keyed to the stored user name, with no access token.
        map.put("uname", ConfigManager.getUserName(mContext));
        requestNew(POST, RequestUrls.API_GIFT_LIST, map, false, "", reqestCallback);
    }

    //领取礼包
    public void requestGiftGet(String giftid, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        map.put("uname", ConfigManager.getUserName(mContext));
        // The claim is tied to the stored uname and the given gift id; no token is sent.
        map.put("gift_id", giftid);
        requestNew(POST, RequestUrls.API_GIFT_GET, map, false, "", reqestCallback);
    }

    //获取优惠券列表
    public void requestCouponList(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        map.put("access_token", ConfigManager.getUserToken(mContext));
        // server_name comes from the role data stored in ConfigManager, while the overload above
        // takes it from a PlayInfoBean.
        map.put("server_name", ConfigManager.getRoleServerName(mContext));
        requestNew(POST, RequestUrls.API_COUPON_LIST, map, false, "", reqestCallback);
    }

    //领取优惠券
    public void requestCouponGet(String coupon_id, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // Claiming identifies the user by the stored uname only, while the coupon list call above
        // uses the access token.
        map.put("uname", ConfigManager.getUserName(mContext));
        map.put("coupon_id", coupon_id);
        requestNew(POST, RequestUrls.API_COUPON_GET, map, false, "", reqestCallback);
    }

    //游戏通道
    public void requestPlayWay(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("client", "android");
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // Channel list for the platform-currency flow; the result comes back through the callback
        // unchanged.
        requestNew(POST, RequestUrls.API_PLAY_WAY_GET, map, false, "", reqestCallback);
    }

    //游戏支付
    public void requestPlay(String amt, String way, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        // amt and way are sent exactly as given; any way value the caller uses is expected to come
        // from requestPlayWay's result.
        map.put("amt", amt);
        map.put("way", way);
        map.put("client", "android");
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        requestNew(POST, RequestUrls.API_PLAY_PAY, map, false, "", reqestCallback);
    }

    /**
     * 游戏充值查询
     *
     * @param type_id
     * @param reqestCallback
     */
    public void requestRecharge(String type_id, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("client", "android");
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        map.put("type_id", type_id);
        // A loading text is supplied, but isShow is false, so whether it appears depends only on
        // how HttpManager handles that flag.
        requestNew(POST, RequestUrls.API_SEARCH_RECHARGE, map, false, "正在查询...", reqestCallback);
    }

    /**
     * 查询余额
     *
     * @param reqestCallback
     */
    public void requestSecarchBalance(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        map.put("client", "android");
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // mid is added after tm here; the order of put calls has no effect on a HashMap.
        map.put("mid", ConfigManager.getGameMid(mContext));
        requestNew(POST, RequestUrls.API_SEARCH_BALANCE, map, false, "正在查询...", reqestCallback);
    }

    //客服列表
    public void requestCustomerList(String keyword, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        // keyword may be empty or null; it is put as given.
        map.put("keyword", keyword);
        requestNew(POST, RequestUrls.API_CUSTOMER_LIST, map, false, "", reqestCallback);
    }

    //客服内容
    public void requestCustomerContent(String qid, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        map.put("qid", qid);
        // qid is forwarded unchanged, with only game identifiers, client and tm beside it.
        requestNew(POST, RequestUrls.API_CUSTOMER_CONTENT, map, false, "", reqestCallback);
    }

    /**
     * 修改密码
     *
     * @param pwd
     * @param new_pwd
     * @param reqestCallback
     */
    public void requestChangePassword(String pwd, String new_pwd, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", ConfigManager.getUserName(mContext));
        // The old and new passwords are both hashed with the same MD5 call. No access token is
        // sent; the account is identified by the stored uname.
        map.put("pwd", Md5Util.getMD5String(pwd));
        map.put("new_pwd", Md5Util.getMD5String(new_pwd));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        requestNew(POST, RequestUrls.API_CHANGE_PASSWORD, map, false, "", reqestCallback);
    }

    //提交实名信息
    public void requestUserAuth(String realName, String idNumber, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("uname", ConfigManager.getUserName(mContext));
        map.put("access_token", ConfigManager.getUserToken(mContext));
        // Real name and ID number are sent as plain form fields, not inside an encoded uinfo.
        map.put("real_name", realName);
        map.put("id_number", idNumber);
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        requestNew(POST, RequestUrls.API_USER_AUTH, map, false, "", reqestCallback);

    }

    /**
     * 首次绑定手机
     * @param mobile
     * @param password
     * @param code
     * @param reqestCallback
     */
    public void requestFirstBindPhone(String mobile, String password, String code, HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("client", "android");
        map.put("uname", ConfigManager.getUserName(mContext) );
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("mobile", mobile);
        map.put("password", Md5Util.getMD5String(password));
        // The same mobile is sent as both mobile and new_mobile, with flag set to an empty string;
        // the password is hashed like every other password here.
        map.put("new_mobile", mobile);
        map.put("code", code);
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("flag", "");
        map.put("tm", "" + System.currentTimeMillis() / 1000L);
        requestNew(POST, RequestUrls.API_FIRST_BIND_PHONE, map, false, "", reqestCallback);
    }

    //验证码检查
    public void requestCheckoutVerifyCode(String mobile,String code,HttpCallBack reqestCallback){
        HashMap<String, String> map = new HashMap<>();
        map.put("gid", ConfigManager.getGameId(mContext) );
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("uname", ConfigManager.getUserName(mContext));
        map.put("mobile", mobile);
        map.put("code", code);
        // type is fixed to bind_confirm, and the mobile and code come from the caller.
        map.put("type","bind_confirm");
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("tm",""+System.currentTimeMillis()/1000);
        map.put("client","android");
        requestNew(POST, RequestUrls.API_VERIFY_CODE, map, false, "", reqestCallback);
    }

    /**
     * 绑定新手机号码
     * @param new_mobile    new_mobile
     * @param code          code
     * @param reqestCallback    reqestCallback
     */
    public void requestBindNewPhone(String new_mobile, String code,HttpCallBack reqestCallback){
        HashMap<String, String> map = new HashMap<>();
        map.put("uname", ConfigManager.getUserName(mContext) );
        // mobile holds the phone number currently stored in ConfigManager, while new_mobile is the
        // caller's target number.
        map.put("mobile", ConfigManager.getUserDataPhoneNumber(mContext)); //原来手机号
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("new_mobile", new_mobile);
        map.put("code", code);
        map.put("client", "android");
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("tm", ""+System.currentTimeMillis()/1000L);
        requestNew(POST, RequestUrls.API_BIND_NEW_PHONE, map, false, "", reqestCallback);
    }

    //用户提示
    public void requestUserTips(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        // Only token, client and the game ids are sent, so the result depends on the stored token.
        map.put("access_token", ConfigManager.getUserToken(mContext));
        map.put("client", "android");
        map.put("pid", ConfigManager.getGamePid(mContext));
        map.put("gid", ConfigManager.getGameId(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        requestNew(POST, RequestUrls.API_USER_TIPS, map, false, "", reqestCallback);
    }

    /**
     * 用户下线
     *
     * @param reqestCallback
     */
    public void requestOffline(HttpCallBack reqestCallback) {
        HashMap<String, String> map = new HashMap<>();
        // Token and uname come from SdkConfigManager, while mid and p_mid come from ConfigManager.
        map.put("access_token", SdkConfigManager.getUserToken(mContext));
        map.put("client", "android");
        map.put("uname", SdkConfigManager.getUserName(mContext));
        map.put("tm", "" + System.currentTimeMillis() / 1000);
        map.put("gid", SdkConfigManager.getGameId(mContext));
        map.put("pid", SdkConfigManager.getGamePid(mContext));
        map.put("mid", ConfigManager.getGameMid(mContext));
        map.put("p_mid", ConfigManager.getGamePMid(mContext));
        requestNew(POST, RequestUrls.API_GAME_OFFLINE, map, false, "", reqestCallback);
    }


    //带签名的
    private void requestNew(String type, String url, HashMap<String, String> map, boolean isShow, String showTxt, HttpCallBack reqestCallback) {
        // A null or empty url fails at once with code 404 and a fixed message, on the caller's
        // thread, without touching httpManager; reqestCallback must therefore be non-null.
        if (TextUtils.isEmpty(url)) {
            reqestCallback.onFail(404, "url为空");
            return;
        }
        HttpBean bean = new HttpBean();
        bean.setReqUrl(url);
        // Signing runs on the fully built map, so every field the caller added, including tm, is
        // present before ReqUtil.addSignParams runs; the map it returns is what gets sent.
        bean.setParams(ReqUtil.addSignParams(mContext, map));
        bean.setLoading(isShow);
        bean.setLoadingText(showTxt);
        // SLogUtil.isShowLog is re-read on every call, so a change to it applies from the next
        // request.
        httpManager.setIsShowLog(SLogUtil.isShowLog);
        if (GET.equals(type)) {
            httpManager.get(bean, reqestCallback);
        } else {
            httpManager.post(bean, reqestCallback);
        }
    }

    //不带签名的
    private void requestNoSign(String type, String url, HashMap<String, String> map, boolean isShow, String showTxt, HttpCallBack reqestCallback) {
        // Same flow as requestNew, except the caller's map is set on the bean as is, with no
        // signature fields added.
        if (TextUtils.isEmpty(url)) {
            reqestCallback.onFail(404, "url为空");
            return;
        }
        HttpBean bean = new HttpBean();
        bean.setReqUrl(url);
        bean.setParams(map);
        bean.setLoading(isShow);
        bean.setLoadingText(showTxt);
        httpManager.setIsShowLog(SLogUtil.isShowLog);
        // The same GET test as in requestNew: any other type, POST included, goes through
        // httpManager.post.
        if (GET.equals(type)) {
            httpManager.get(bean, reqestCallback);
        } else {
            httpManager.post(bean, reqestCallback);
        }
    }
}
