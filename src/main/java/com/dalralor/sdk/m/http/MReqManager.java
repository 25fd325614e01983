/*
 * Builds and sends the SDK's server requests: each public method fills a fresh HashMap with its
 * own fields plus shared ones such as the game identifiers from ConfigManager, a timestamp in
 * seconds and the device id, then hands it to requestNew. requestNew passes the map through
 * ReqUtil.addSignParams, wraps the result in an HttpBean with the loading flag, and calls post or
 * get on the one HttpManager the instance owns. Addresses are read from the static MReqUrls fields
 * at call time, so values set earlier by MReqUrls.initApis or initChannel apply to later calls.
 * Results go to the caller's HttpCallBack, except in submitRoleInfos, the one-argument
 * submitSdkAction and postSdkErrorAction, which pass their own callback that only prints the
 * outcome.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;
import android.text.TextUtils;

import com.dalralor.sdk.framework.http.HttpBean;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.http.HttpManager;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ReqUtil;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.util.HashMap;

/**
 * Instances keep no per-request state, so one instance can send any number of requests in turn;
 * MReqPublic.mLogin creates a throwaway one for each login.
 */
public class MReqManager {

    /**
     * Method tags compared in requestNew and MReqPublic.requestFree; only an exact match with POST
     * selects post, and anything else, including null, is sent with get.
     */
    public static final String POST = "POST";
    public static final String GET = "GET";
    /**
     * Source of every config and device lookup made while filling a request, and of the
     * HttpManager built in the constructor.
     */
    private Context mContext;
    /**
     * Created once in the constructor and reused by every request from this instance; its log flag
     * is refreshed before each send in requestNew.
     */
    private HttpManager httpManager;

    public MReqManager(Context context) {
        mContext = context;
        httpManager = new HttpManager(context);
    }

    //初始化方法
    public void requestInit(HttpCallBack reqestCallback, boolean isShow) {
        // Init payload: SDK and app versions, client identifiers and the game ids, all as strings.
        HashMap<String, String> params = new HashMap<>();
        //"sdk版本号"
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("app_ver", CommonUtil.getAppInfo(mContext).getVersionName());
        // The version code is an int turned into text by concatenation, so 5 becomes "5".
        params.put("app_vercode", CommonUtil.getAppInfo(mContext).getVersionCode() + "");
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("client_idv", CommonUtil.getMacAddress(mContext));
        //"tm": "客户端时间戳, 秒"
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        // Sent with POST; isShow only decides whether HttpManager shows its loading indicator.
        requestNew(POST, MReqUrls.API_M_INIT, params, isShow, reqestCallback);
    }

    //提交设备信息
    public void requestCollect(HttpCallBack reqestCallback, boolean isShow) {
        // Device report: package name, screen size in pixels, brand, model, network type and OS
        // version, followed by the same identity fields as requestInit.
        HashMap<String, String> params = new HashMap<>();
        //"sdk_ver": "sdk版本号"
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("package_name", mContext.getPackageName());
        // Width and height are numbers turned into text the same way as the version code.
        params.put("wpi", (CommonUtil.getWpixels(mContext) + ""));
        params.put("hpi", (CommonUtil.getHpixels(mContext) + ""));
        params.put("device_brand", CommonUtil.getManufacturer());
        params.put("device_model", CommonUtil.getModel());
        // net and net_name are filled from the same CommonUtil call, so both carry the same value.
        params.put("net", CommonUtil.getNetWorkTypeName(mContext));
        //"net": "net名称, WIFI, 4G,"
        params.put("net_name", CommonUtil.getNetWorkTypeName(mContext));
        //"os_ver": "os版本号"
        params.put("os_ver", CommonUtil.getOSVersion());
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("client_idv", CommonUtil.getMacAddress(mContext));
        //"tm": "客户端时间戳, 秒"
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(POST, MReqUrls.API_M_COLLECT_DEVICE, params, isShow, reqestCallback);
    }

    //提交渠道登录
    public void requestLogin(String mLoginData, HttpCallBack reqestCallback, boolean isShowDialog) {
        // mLoginData is sent unchanged as partner_login_data; this request carries client_id but
        // not client_idv or sdk_ver.
        HashMap<String, String> params = new HashMap<>();
        params.put("partner_login_data",mLoginData);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        // Seconds, not milliseconds: integer division drops the remainder, so 12345 ms becomes 12.
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        // The address is MReqUrls.API_M_CHANNEL_LOGIN, which initChannel fills from the login
        // entry under url, api, user.
        requestNew(POST, MReqUrls.API_M_CHANNEL_LOGIN, params, isShowDialog, reqestCallback);
    }

    //渠道登出验证接口
    public void requestPlatformOffline(HttpCallBack reqestCallback, boolean isShowDialog) {
        // uid and p_uid come from ConfigManager, so the check uses whatever user it holds at the
        // time of the call.
        HashMap<String, String> params = new HashMap<>();
        params.put("uid", ConfigManager.getUserId(mContext));
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("p_uid", ConfigManager.getGamePUid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        // The address is filled by initChannel from the checkUser entry.
        requestNew(POST, MReqUrls.API_GAME_CHANNEL_OFFLINE, params, isShowDialog, reqestCallback);
    }

    //创建订单
    public void requestPay(HashMap<String, String> info, String mPayData, boolean isShowDialog, HttpCallBack reqestCallback) {
        // Translates the game's order map into server field names: money becomes amt, order_no
        // game_order_no, order_name goods_name and order_ext game_ext; a key missing from info is
        // stored as a null value, which HashMap allows.
        HashMap<String, String> params = new HashMap<>();
        //"amt": "订单金额",
        params.put("amt", info.get("money"));
        //"game_order_no": "game订单号",
        params.put("game_order_no", info.get("order_no"));
        //"goods_name": "商品名称",
        params.put("goods_name", info.get("order_name"));
        //"game_ext": "游戏透传参数",
        params.put("game_ext", info.get("order_ext"));
        //"role_id": "角色id",
        params.put("role_id", info.get("role_id"));
        //"role_name": "角色名称",
        params.put("role_name", info.get("role_name"));
        //"role_level": "角色等级",
        params.put("role_level", info.get("role_level"));
        //"server_id": "服务器id",
        params.put("server_id", info.get("server_id"));
        //"server_name": "服务器名称",
        params.put("server_name", info.get("server_name"));
        //请求参数
        params.put("access_token", ConfigManager.getUserToken(mContext));
        // mPayData is passed through unchanged as partner_pay_data, next to the stored
        // access_token.
        params.put("partner_pay_data", mPayData);
        params.put("client", "android");
        params.put("client_id", CommonUtil.getPhoneIMEI(mContext));
        //sdk 版本号
        params.put("sdk_ver", MConfigManager.getSdkVersion(mContext));
        //"tm": "客户端时间戳, 秒"
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        // The address is the createOrder entry loaded by MReqUrls.initChannel.
        requestNew(POST, MReqUrls.API_M_ORDER_CREATE, params, isShowDialog, reqestCallback);
    }

    //获取推送信息
    public void requestPush(boolean isShowDialog, HttpCallBack reqestCallback) {
        // Sent with GET and carries no user token, only the SDK version, game ids and device id.
        HashMap<String, String> params = new HashMap<>();
        //请求参数
        //sdk 版本号
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        //"tm": "客户端时间戳, 秒"
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(GET, MReqUrls.API_M_USER_PUSH, params, isShowDialog, reqestCallback);
    }

    //提交角色信息
    public void submitRoleInfos(String action, String role_info, boolean isShow) {
        // The caller gets no callback here: the outcome is only printed to standard output with
        // the action in front.
        HashMap<String, String> params = new HashMap<>();
        params.put("action", action);
        params.put("client", "android");
        params.put("role_info", role_info);
        params.put("access_token", ConfigManager.getUserToken(mContext));
        //请求参数
        //"tm": "客户端时间戳, 秒"
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        requestNew(POST, MReqUrls.API_M_COLLECT_ROLE, params, isShow, new HttpCallBack() {
            @Override
            public void onSuccess(String content) {
                System.out.println(action + "角色提交成功");
            }

            @Override
            public void onFail(int code, String errorMsg) {
                System.out.println(action + "角色提交失败");
            }
        });
    }

    //查询激活码是否可用
    public void requestActiveCheck(String codeId, boolean isShowDialog, HttpCallBack reqestCallback) {
        // Checks a code with GET, sending the token and code_id without mid, p_mid or device_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("code_id", codeId);
        requestNew(GET, MReqUrls.API_M_USER_ACTIVE_CHECK, params, isShowDialog, reqestCallback);
    }

    //领取激活码
    public void requestActive(String codeId, String activeCode, boolean isShowDialog, HttpCallBack reqestCallback) {
        // Same fields as requestActiveCheck plus activeCode, also sent with GET.
        HashMap<String, String> params = new HashMap<>();
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("access_token", ConfigManager.getUserToken(mContext));
        params.put("code_id", codeId);
        params.put("active_code", activeCode);
        requestNew(GET, MReqUrls.API_M_USER_ACTIVE, params, isShowDialog, reqestCallback);
    }

    //提交sdk的运行状态
    public void submitSdkAction(String action) {
        // Nothing is sent unless a run id is stored and MConfigManager reports the SDK as running;
        // otherwise the call does nothing at all.
        String run_id = ConfigManager.getSdkRunID(mContext);
        if (!TextUtils.isEmpty(run_id) && MConfigManager.getIsSdkRun(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("run_id", ConfigManager.getSdkRunID(mContext));
            params.put("action", action);
            //"sdk版本号"
            params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
            params.put("tm", (System.currentTimeMillis() / 1000) + "");
            params.put("gid", ConfigManager.getGameId(mContext));
            params.put("pid", ConfigManager.getGamePid(mContext));
            params.put("mid", ConfigManager.getGameMid(mContext));
            params.put("p_mid", ConfigManager.getGamePMid(mContext));
            params.put("device_id", CommonUtil.getMobileDevId(mContext));
            // The loading indicator is forced off, and the inline callback only prints the
            // outcome.
            requestNew(POST, MReqUrls.API_M_COLLECT_SDK_RUNNING, params, false, new HttpCallBack() {
                @Override
                public void onSuccess(String content) {
                    System.out.println(action + "提交成功");
                }

                @Override
                public void onFail(int code, String errorMsg) {
                    System.out.println(action + "提交失败");
                }
            });
        }
    }

    //提交sdk的运行状态
    public void submitSdkAction(String action, HttpCallBack callback) {
        // Same check and payload as the one-argument version, but the caller's callback gets the
        // server result.
        String run_id = ConfigManager.getSdkRunID(mContext);
        if (!TextUtils.isEmpty(run_id) && MConfigManager.getIsSdkRun(mContext)) {
            HashMap<String, String> params = new HashMap<>();
            params.put("run_id", ConfigManager.getSdkRunID(mContext));
            params.put("action", action);
            //"sdk版本号"
            params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
            params.put("tm", (System.currentTimeMillis() / 1000) + "");
            params.put("gid", ConfigManager.getGameId(mContext));
            params.put("pid", ConfigManager.getGamePid(mContext));
            params.put("mid", ConfigManager.getGameMid(mContext));
            params.put("p_mid", ConfigManager.getGamePMid(mContext));
            params.put("device_id", CommonUtil.getMobileDevId(mContext));
            requestNew(POST, MReqUrls.API_M_COLLECT_SDK_RUNNING, params, false, callback);
        }else {
            // When the check fails the callback still fires, at once and on the calling thread,
            // with onSuccess and a fixed message, so a caller that proceeds only from the callback
            // continues even when no report is sent.
            callback.onSuccess("退出游戏成功");
        }
    }

    //提交sdk的异常状态
    public void postSdkErrorAction(String action, String error_msg) {
        // Unlike submitSdkAction, error reports skip the run id and run state check and carry no
        // run_id.
        HashMap<String, String> params = new HashMap<>();
        params.put("error_msg", error_msg);
        params.put("action", action);
        //"sdk版本号"
        params.put("sdk_ver", ConfigManager.getSdkVersion(mContext));
        params.put("tm", (System.currentTimeMillis() / 1000) + "");
        params.put("gid", ConfigManager.getGameId(mContext));
        params.put("pid", ConfigManager.getGamePid(mContext));
        params.put("mid", ConfigManager.getGameMid(mContext));
        params.put("p_mid", ConfigManager.getGamePMid(mContext));
        params.put("device_id", CommonUtil.getMobileDevId(mContext));
        // Loading is off and the result is only printed, so a failed error report reaches no
        // caller.
        requestNew(POST, MReqUrls.API_M_COLLECT_SDK_ERROR, params, false, new HttpCallBack() {
            @Override
            public void onFail(int errorCode, String errorMsg) {
                System.out.println(action + "提交失败");
            }
            @Override
            public void onSuccess(String result) {
                System.out.println(action + "提交成功");
            }
        });
    }

    /**
     * Shared sender for every method above: the bean gets whatever ReqUtil.addSignParams returns
     * for params, and the log flag is copied from MLogUtil.isShowLog on each call, so a change to
     * it applies from the next request.
     */
    private void requestNew(String type, String url, HashMap<String, String> params, boolean isShow, final HttpCallBack reqestCallback) {
        // 传递参数
        HttpBean bean = new HttpBean();
        bean.setReqUrl(url);
        bean.setParams(ReqUtil.addSignParams(mContext, params));
        bean.setLoading(isShow);
        bean.setLoadingText("");
        httpManager.setIsShowLog(MLogUtil.isShowLog);
        // Case-sensitive match: "POST" posts, while "GET", "post" or null all go to get.
        if (POST.equals(type)) {
            httpManager.post(bean, reqestCallback);
        } else {
            httpManager.get(bean, reqestCallback);
        }
    }

}
