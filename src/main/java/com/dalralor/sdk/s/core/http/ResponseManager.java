/*
 * Turns the JSON reply text from SDK HTTP calls into callback results, saved settings and, for
 * login, dialogs. A handler parses the reply, usually checks the top-level "code" against 200,
 * reads fields from "data", and then calls onSuccess with a Bundle or onFail with a message.
 * Several later handlers report a non-200 code through onSuccess with an "errorMsg" key instead of
 * onFail, so their callers must check for that key. The login handlers decode the user payload,
 * save accounts through AccountManager and save session values through SdkConfigManager. List
 * handlers put their typed list inside an outer ArrayList so it can go under a Bundle key. Some
 * handlers also write shared static state: RequestUrls fields, ConfigConstant.navbar_list and the
 * tip flags on BaseFloatWindowActivity.
 */
package com.dalralor.sdk.s.core.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralor.sdk.framework.encrypt.CodeManager;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigConstant;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.AccountManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.LogUtil;
import com.dalralor.sdk.m.views.NoticeDialog;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.floatwindow.bean.ContentBean;
import com.dalralor.sdk.s.app.floatwindow.bean.CouponBean;
import com.dalralor.sdk.s.app.floatwindow.bean.NavBarBean;
import com.dalralor.sdk.s.app.floatwindow.bean.PlayWayBean;
import com.dalralor.sdk.s.app.login.AutoLoginSuccessDialog;
import com.dalralor.sdk.s.core.model.SdkConfigManager;
import com.dalralor.sdk.s.core.model.bean.ExitGameBean;
import com.dalralor.sdk.s.core.model.bean.PayCouponBean;
import com.dalralor.sdk.s.core.model.bean.PayWayBean;
import com.dalralor.sdk.s.core.utils.SLogUtil;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The only state is the Context. Each handler builds its own JSON objects and helpers from the
 * reply it is given, so one instance can handle many replies in turn.
 */
public class ResponseManager {
    /**
     * Every persistence call, resource lookup and dialog constructor in this class uses this
     * context, so it has to stay valid for as long as handlers run.
     */
    public Context mContext;

    /**
     * handleRepContent sends this code and the message below whenever the reply cannot be parsed
     * or lacks the fields it reads.
     */
    public final int ERROR_CODE_DATAPARSE = 100100;
    public final String ERROR_STRING_DATAPARSE = "数据解析错误";

    /**
     * handleInit passes this code to onFail when any step of parsing the init reply throws.
     */
    public final int ERROR_CODE_INIT = 100101;
    public final String ERROR_STRING_INIT = "平台初始化数据解析失败";

    public final int ERROR_CODE_SKIN = 100102;
    public final String ERROR_STRING_SKIN = "更新换肤资源数据解析失败";

    /**
     * The login and sub-account handlers pass this message to onFail(String) when they catch a
     * JSONException.
     */
    public final String ERROR_STRING_LOGIN = "登录时数据解析失败";

    /**
     * Only the reference is stored, and nothing is read from the context here; that happens when a
     * handler runs.
     */
    public ResponseManager(Context context) {
        mContext = context;
    }

    /**
     * 处理返回的通用的信息，如果返回数据正确，则给出确切的返回值
     * 否则，给出错误信息
     */
    public void handleRepContent(String content, HttpCallBack callback) {
        // The whole reply text goes to onSuccess, not just its "data" part, so callers parse it
        // again. Example: {"code":403,"msg":"x"} gives onFail(403,"x"), and {"code":200} gives
        // onSuccess with the original string. A missing "code", or a missing "msg" on a non-200
        // reply, throws from getInt or getString and ends in onFail(100100,
        // ERROR_STRING_DATAPARSE).
        try {
            JSONObject jsonObj = new JSONObject(content);
            // getInt is strict: a missing key or a value that cannot become an int throws, and the
            // catch below turns that into the parse-error failure.
            int code = jsonObj.getInt("code");
            if (code == 200) {
                callback.onSuccess(content);
            } else {
                String errorMsg = jsonObj.getString("msg");
                callback.onFail(code,errorMsg);
            }

        } catch (Exception e) {
            // The catch covers every Exception, so an exception thrown from inside
            // callback.onSuccess is also reported to the same callback through onFail.
            e.printStackTrace();
            callback.onFail(ERROR_CODE_DATAPARSE,ERROR_STRING_DATAPARSE);
        }
    }

    /**
     * The user payload arrives encoded in data.uinfo. The method decodes it and then takes one of
     * two paths: with "user_list" it saves a main account, and without it a single sub account. It
     * then may open notice dialogs, and finally calls the callback with a Bundle holding
     * isPhoneLogin, the uinfos list and app_active. The isPhoneFastLogin and isAutoLogin arguments
     * are not read. Dialogs open even when callback is null.
     */
    public void handleLoginSuccessData(String content, String pwd, Boolean isPhoneFastLogin,boolean isAutoLogin,final SdkResultCallback callback) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject dataObj = JSONUtils.getJsonObj(jsonObj, "data");
            String uinfo_encode = JSONUtils.getJsonStr(dataObj, "uinfo");
            // The decoded text must be JSON, because the next step parses it. If it is not, a
            // JSONException is thrown and the callback gets ERROR_STRING_LOGIN.
            String uinfo_decode = CodeManager.decodeSpecial(mContext, uinfo_encode);

            SLogUtil.w("uinfo=" + uinfo_decode);

            JSONObject unifo = new JSONObject(uinfo_decode);
            ArrayList<UserInfoBean> uinfos = new ArrayList<UserInfoBean>();
            boolean isPhoneLogin = false;
            // Only the presence of "user_list" chooses this branch. isPhoneLogin becomes true even
            // if the array is empty, and in that case uinfos stays empty while the main account is
            // still saved. Example: a user_list of two entries gives uinfos of size 2, each entry
            // with uid, uname and access_token.
            if (unifo.has("user_list")) {   //多账号模式
                isPhoneLogin = true;
                JSONArray users = JSONUtils.getJsonArray(unifo, "user_list");
                if (users.length() > 0) {
                    for (int i = 0; i < users.length(); i++) {
                        JSONObject usersJSONObject = users.getJSONObject(i);
                        String uid = JSONUtils.getJsonStr(usersJSONObject, "uid");
                        String uname = JSONUtils.getJsonStr(usersJSONObject, "uname");
                        String access_token = JSONUtils.getJsonStr(usersJSONObject, "access_token");
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setUid(uid);
                        userInfoBean.setUname(uname);
                        userInfoBean.setAccess_token(access_token);
                        uinfos.add(userInfoBean);
                    }
                }
                //保存主账号信息
                String bind_v = JSONUtils.getJsonStr(unifo, "bind_v");
                // The main account record has no uid or token. bind_v fills both the name and the
                // phone, and pwd is the password that was passed in. The same bind_v is also
                // stored through ConfigManager.setPhoneNumber.
                UserInfoBean user = new UserInfoBean();
                user.setUname(bind_v);
                user.setPhone(bind_v);
                user.setPwd(pwd);
                user.setMainAccount(true);
                AccountManager accountManager = new AccountManager(mContext);
                accountManager.addMainAccounts(mContext, user);
                ConfigManager.setPhoneNumber(mContext,bind_v);
                SLogUtil.w("[保存主号帐号]" + user.getUname());
            } else {
                //保存小号帐号
                String uid = JSONUtils.getJsonStr(unifo, "uid");
                // In the single-account branch two beans are built from the same fields. The
                // first, with the access token, goes to the callback through uinfos. The second,
                // with pwd and bind_v but no token, is saved as a sub account.
                String uname = JSONUtils.getJsonStr(unifo, "uname");
                String access_token = JSONUtils.getJsonStr(unifo, "access_token");
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUid(uid);
                userInfoBean.setUname(uname);
                userInfoBean.setAccess_token(access_token);
                uinfos.add(userInfoBean);
                //保存小号帐号
                String bind_v = JSONUtils.getJsonStr(unifo, "bind_v");
                UserInfoBean user = new UserInfoBean();
                user.setUid(uid);
                user.setUname(uname);
                user.setPwd(pwd);
                user.setPhone(bind_v);
                user.setMainAccount(false);
                AccountManager accountManager = new AccountManager(mContext);
                accountManager.addSubAccounts(mContext, user);
                SLogUtil.w("[保存小号帐号]" + user.getUid() + "," + user.getUname());
            }


            //显示弹框
            if (dataObj.has("dialog")) {
                // The dialog section chooses between two views. A non-empty "image" shows a
                // NoticeDialog with that image, and load_html is then not used. Otherwise a web
                // dialog opens with "content", or with "target_url" when content is empty. A
                // touch_back_close value of "2" is the only one that turns back-closing off.
                // Example: image "", content "", target_url U, touch_back_close "2" calls
                // openWebDialog(U, canBack false).
                JSONObject dialog = JSONUtils.getJsonObj(dataObj, "dialog");
                if (dialog != null) {
                    String url = JSONUtils.getJsonStr(dialog, "target_url");
                    String state = JSONUtils.getJsonStr(dialog, "touch_back_close");
                    String html_content = JSONUtils.getJsonStr(dialog, "content");
                    String image_url = JSONUtils.getJsonStr(dialog, "image");

                    String load_html = "";
                    boolean canBack = true;
                    if (html_content.isEmpty()) {
                        load_html = url;
                    } else {
                        load_html = html_content;
                    }
                    if ("2".equals(state)) {
                        canBack = false;
                    }
                    if (!image_url.isEmpty()) {
                        NoticeDialog noticeDialog = new NoticeDialog(mContext, image_url, canBack);
                        noticeDialog.show();
                    } else {
                        SdkUtil.openWebDialog(mContext, load_html, canBack, false, true, null);
                    }
                }
            }

            // app_active defaults to "" when the key is absent, so the Bundle always holds a
            // string under that key.
            String app_active = "";
            if (dataObj.has("app_active")) {
                app_active = JSONUtils.getJsonStr(dataObj, "app_active");
            }

            // "news" opens a second web dialog that the back key can always close. It is checked
            // on its own, so a reply with both "dialog" and "news" opens two dialogs.
            if (dataObj.has("news")) {
                JSONObject dialogObj = JSONUtils.getJsonObj(dataObj, "news");
                if (dialogObj != null) {
                    String htmlData = JSONUtils.getJsonStr(dialogObj, "content");
                    SdkUtil.openWebDialog(mContext, htmlData, true, false, true, null);
                }
            }

            // is_reg and loginType are read from the top-level reply object, not from "data", and
            // are added only when present. Callers have to treat them as optional keys in the
            // Bundle.
            if (callback != null) {
                Bundle callbackBundle = new Bundle();
                callbackBundle.putBoolean("isPhoneLogin", isPhoneLogin);
                callbackBundle.putParcelableArrayList("uinfos", uinfos);
                callbackBundle.putString("app_active", app_active);
                // A registration's reply carries is_reg and loginType (LoginByRegister adds them).
                if (jsonObj.has("is_reg")) {
                    callbackBundle.putBoolean("is_reg", jsonObj.getBoolean("is_reg"));
                }
                if (jsonObj.has("loginType")) {
                    callbackBundle.putString("loginType", jsonObj.getString("loginType"));
                }
                callback.onSuccess(callbackBundle);
            }

        } catch (JSONException e) {
            // Only JSONException is caught here, so any other runtime exception in this method
            // goes up to the caller, and the callback is not called.
            e.printStackTrace();
            callback.onFail(ERROR_STRING_LOGIN);
        }
    }

    /**
     * Makes the given account the current session. It writes uid, uname, muid, muname, password
     * and token into SdkConfigManager, saves the bean as a sub account, then reports uid, uname
     * and token read back from SdkConfigManager together with app_active. A success dialog
     * follows. The isPhoneFastLogin and isAutoLogin arguments are not read.
     */
    public void handleLoginSuccessUinfo(UserInfoBean user, String app_active, String pwd, boolean isPhoneFastLogin, boolean isAutoLogin, final SdkResultCallback callback) {
        try {

            SdkConfigManager.setUserId(mContext, user.getUid());
            SdkConfigManager.setUserName(mContext, user.getUname());

            SdkConfigManager.setMuserId(mContext, user.getMuid());
            SdkConfigManager.setMuserName(mContext, user.getMuname());

            // Whichever password is stored last is the one kept: a non-empty pwd argument wins
            // over the bean's own password. Example: pwd "" and a bean password "abc" leave "abc"
            // stored.
            SdkConfigManager.setUserPassword(mContext, user.getPwd());
            if (!TextUtils.isEmpty(pwd)) {
                SdkConfigManager.setUserPassword(mContext, pwd);
            } else {
                SdkConfigManager.setUserPassword(mContext, user.getPwd());
            }

            SdkConfigManager.setUserToken(mContext, user.getAccess_token());

            //保存帐号信息
            user.setUname(user.getUname());
            // After this step the bean is saved as a sub account. Its main-account flag is forced
            // to false, whatever it held before.
            user.setPhone(user.getPhone());
            user.setPwd(pwd);
            user.setMainAccount(false);
            AccountManager accountManager = new AccountManager(mContext);
            accountManager.addSubAccounts(mContext, user);
            SLogUtil.w("[保存登录成功的帐号]" + user.getUid() + "," + user.getUname());

            //回调登录成功
            if (callback != null) {
                Bundle callbackBundle = new Bundle();
                // These values are read back from SdkConfigManager rather than from the bean, so
                // the callback sees exactly what was just stored above.
                callbackBundle.putString("uid", SdkConfigManager.getUserId(mContext));
                callbackBundle.putString("uname", SdkConfigManager.getUserName(mContext));

                callbackBundle.putString("token", SdkConfigManager.getUserToken(mContext));
                callbackBundle.putString("app_active", app_active);
                callback.onSuccess(callbackBundle);
                // The success dialog is shown only when a callback was given, and only after
                // onSuccess has returned.
                handleDialogTips(mContext);
            }

        } catch (Exception e) {
            // Every exception is swallowed here, so on failure the callback gets neither onSuccess
            // nor onFail.
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to creating a sub account. Unlike login, uid, uname and access_token come
     * straight from "data" without decoding. The two-bean pattern is the same as single-account
     * login: a token-bearing bean for the callback, and a saved bean with pwd and bind_v. The
     * Bundle always has isPhoneLogin false and an empty app_active.
     */
    public void handleSubCreateSuccessData(String content, String pwd, final SdkResultCallback callback) {
        ArrayList<UserInfoBean> uinfos = new ArrayList<UserInfoBean>();
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject dataObj = JSONUtils.getJsonObj(jsonObj, "data");
            //保存小号帐号
            String uid = JSONUtils.getJsonStr(dataObj, "uid");
            String uname = JSONUtils.getJsonStr(dataObj, "uname");
            String access_token = JSONUtils.getJsonStr(dataObj, "access_token");
            UserInfoBean userInfoBean = new UserInfoBean();
            userInfoBean.setUid(uid);
            userInfoBean.setUname(uname);
            userInfoBean.setAccess_token(access_token);
            uinfos.add(userInfoBean);
            //保存小号帐号
            String bind_v = JSONUtils.getJsonStr(dataObj, "bind_v");
            UserInfoBean user = new UserInfoBean();
            user.setUid(uid);
            user.setUname(uname);
            user.setPwd(pwd);
            user.setPhone(bind_v);
            user.setMainAccount(false);
            AccountManager accountManager = new AccountManager(mContext);
            accountManager.addSubAccounts(mContext, user);
            SLogUtil.w("[保存小号帐号]" + user.getUid() + "," + user.getUname());

            //回调保存的用户信息
            if (callback != null) {
                Bundle callbackBundle = new Bundle();
                callbackBundle.putBoolean("isPhoneLogin", false);
                callbackBundle.putParcelableArrayList("uinfos", uinfos);
                callbackBundle.putString("app_active", "");
                callback.onSuccess(callbackBundle);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(ERROR_STRING_LOGIN);
        }
    }

    /**
     * The user name is read from SdkConfigManager and set after show(). This means
     * handleLoginSuccessUinfo must already have stored the name before this runs, which it does.
     */
    private void handleDialogTips(Context context){
        AutoLoginSuccessDialog autoLoginSuccessDialog=new AutoLoginSuccessDialog(context);
        autoLoginSuccessDialog.show();
        autoLoginSuccessDialog.setUserName(SdkConfigManager.getUserName(context));
    }

    /**
     * getString is strict, so a missing data.uname throws and leads to the fixed error message.
     * When callback is null, uname is never read.
     */
    public void handlGetUname(String content, final SdkResultCallback callback) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject dataObj = JSONUtils.getJsonObj(jsonObj, "data");

            if (callback != null) {
                Bundle bundle = new Bundle();
                String uname = dataObj.getString("uname");
                bundle.putString("uname", uname);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取用户名时发生错误");
        }
    }

    /**
     * Every field is optional and has a default: an empty order number, URL and ext, and a payway
     * of 0. The "status" field is Base64-decoded with the platform default charset, and the result
     * is sent under "url". Only JSONException is caught, so an IllegalArgumentException from
     * Base64.decode on malformed input goes up to the caller. Bundle keys: no, url, ext, payway.
     */
    public void handlPaySuccess(String content, final SdkResultCallback callback) {
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObj, "data");

            String r_order_no = "";
            String paycenter_url = "";
            String m_ext = "";
            int cut_native_pay = 0;

            if (data.has("my_order_no")) {
                r_order_no = JSONUtils.getJsonStr(data, "my_order_no");
            }

            if (data.has("status")) {
                String status = JSONUtils.getJsonStr(data, "status");
                // Example: with no "status" key, nothing is decoded and the Bundle's "url" is an
                // empty string.
                byte[] temp = Base64.decode(status.getBytes(), Base64.DEFAULT);
                paycenter_url = new String(temp);
            }

            if (data.has("m_ext")) {
                m_ext = JSONUtils.getJsonStr(data, "m_ext");
            }

            if (data.has("cut_native_pay")) {
                cut_native_pay = JSONUtils.getJsonInt(data, "cut_native_pay");
            }

            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("no", r_order_no);
                bundle.putString("url", paycenter_url);
                bundle.putString("ext", m_ext);
                bundle.putInt("payway",cut_native_pay);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * Builds the list of payment channels under the "payList" key. A single object becomes one
     * bean with icon 0 and an empty label. An array becomes one bean per entry, with a drawable
     * and label chosen from the string channel code.
     */
    public void handlePaywayList(String content, final SdkResultCallback callback) {
        ArrayList<PayWayBean> payWayBeanList = new ArrayList<>();
        PayWayBean payWayBean = null;
        try {
            JSONObject jsonObj = new JSONObject(content);
            String dataString = JSONUtils.getJsonStr(jsonObj,"data");
            // The data is tokenised again from its text form only to learn its type. nextValue
            // returns a JSONObject, a JSONArray or a scalar. For a scalar such as a string or
            // number, neither branch below runs and the callback is never called.
            Object json = new JSONTokener(dataString).nextValue();
            if (json instanceof JSONObject){
                JSONObject data = JSONUtils.getJsonObj(jsonObj,"data");
                payWayBean = new PayWayBean.PayWayBuilder(0,data.getString("id"),data.getString("channel"),"")
                        .build();
                payWayBeanList.add(payWayBean);
                // The typed list travels as the only element of a raw ArrayList, so the value
                // under "payList" has size 1 and its first element holds the beans.
                ArrayList list = new ArrayList<>();
                list.add(payWayBeanList);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("payList",list);
                callback.onSuccess(bundle);
            }else if (json instanceof JSONArray){
                // Any entry that lacks "id" or "channel" makes getString throw, which stops the
                // whole list and sends the parse failure message with the exception text.
                JSONArray jsonArray = JSONUtils.getJsonArray(jsonObj,"data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // The channel is compared as a string here. A JSON number 2 still matches "2"
                    // because getString turns numbers into text.
                    switch (jsonObject.getString("channel")){
                        case "2":
                            payWayBean = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_aliplay","drawable",mContext),jsonObject.getString("id"),
                                    jsonObject.getString("channel"),"支付宝")
                                    .build();
                            break;
                        case "1":
                            payWayBean = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_wechat","drawable",mContext),jsonObject.getString("id"),
                                    jsonObject.getString("channel"),"微信")
                                    .build();
                            break;
                        case "8":
                            payWayBean = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan","drawable",mContext),jsonObject.getString("id"),
                                    jsonObject.getString("channel"),"支付宝扫码")
                                    .build();
                            break;
                        case "9":
                            payWayBean = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan","drawable",mContext),jsonObject.getString("id"),
                                    jsonObject.getString("channel"),"微信扫码")
                                    .build();
                            break;
                        // Code "7" is the only case that also reads "ubalance", and it does so
                        // strictly. Such an entry without ubalance fails the whole reply.
                        case "7":
                            payWayBean = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_coin","drawable",mContext),jsonObject.getString("id"),
                                    jsonObject.getString("channel"),"平台币")
                                    .setUbalance(jsonObject.getString("ubalance"))
                                    .build();
                            break;
                        // Unknown codes still produce a bean, using the coin drawable and an empty
                        // label. The server's id and channel are kept, so those entries remain
                        // selectable.
                        default:
                            payWayBean = new PayWayBean.PayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_coin","drawable",mContext),jsonObject.getString("id"),
                                    jsonObject.getString("channel"),"")
                                    .build();
                            break;
                    }
                    payWayBeanList.add(payWayBean);
                }
                ArrayList list = new ArrayList<>();
                list.add(payWayBeanList);

                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("payList",list);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("解析支付时，发生错误:"+e.getMessage());
        }
    }

    /**
     * This overload takes an SdkResultCallback and builds pay coupons under "couponList". An
     * object "data" gives an empty outer list (size 0). An array gives an outer list of size 1
     * whose only element is the bean list, which may itself be empty. Callers must accept both
     * shapes. Each entry needs coupon_id, coupon_name and an int coupon_discount, or the whole
     * reply fails.
     */
    public void handleCouponList(String content, final SdkResultCallback callback) {
        ArrayList<PayCouponBean> payCouponBeanList = new ArrayList<>();
        PayCouponBean payCouponBean = null;

        try {
            JSONObject jsonObj = new JSONObject(content);
            String dataString = JSONUtils.getJsonStr(jsonObj, "data");
            Object json = new JSONTokener(dataString).nextValue();
            ArrayList list = new ArrayList<>();
            if (json instanceof JSONObject) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("couponList", list);
                callback.onSuccess(bundle);
            } else {
                // Every type other than an object comes here and is read as an array, including a
                // scalar that getJsonArray may not be able to return.
                JSONArray jsonArray = JSONUtils.getJsonArray(jsonObj, "data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    payCouponBean = new PayCouponBean();
                    payCouponBean.setCoupon_id(jsonObject.getString("coupon_id"));
                    payCouponBean.setCoupon_name(jsonObject.getString("coupon_name"));
                    payCouponBean.setCoupon_dicount(jsonObject.getInt("coupon_discount"));
                    payCouponBeanList.add(payCouponBean);
                }
                list.add(payCouponBeanList);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("couponList", list);
                callback.onSuccess(bundle);
            }
        } catch(JSONException e){
                e.printStackTrace();
                callback.onFail("解析支付时，发生错误:" + e.getMessage());
            }
        }

    /**
     * 原生支付：返回支付链接
     * @param content
     * @param callback
     */
    public void handleNativePaySuccess(String content, final SdkResultCallback callback) {
        // A non-200 code sends the server's "msg" to onFail and returns before "data" is touched.
        // On success, "url" is optional and defaults to "", so a successful reply without a URL
        // still calls onSuccess.
        try {
            JSONObject jsonObj = new JSONObject(content);
            int code = JSONUtils.getJsonInt(jsonObj,"code");
            if (code!=200){
                String msg = JSONUtils.getJsonStr(jsonObj,"msg");
                callback.onFail(msg);
                return;
            }
            JSONObject data = JSONUtils.getJsonObj(jsonObj, "data");
            String url = "";
            if (data.has("url")) {
                url = JSONUtils.getJsonStr(data, "url");
            }
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * 是否支付成功
     * @param content
     * @param callback
     */
    public void handleNativeIsPaySuccess(String content, final SdkResultCallback callback){
        // Only "code" is read. Any value other than 200 counts as unfinished payment with a fixed
        // message, and a success delivers an empty Bundle.
        try {
            JSONObject jsonObj = new JSONObject(content);
            int code = JSONUtils.getJsonInt(jsonObj,"code");
            if (code!=200){
                callback.onFail("未完成支付");
            }else {
                if (callback!=null){
                    Bundle bundle = new Bundle();
                    callback.onSuccess(bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * 自营SDK初始化数据解析
     *
     * @param content
     * @param callback
     */
    public void handleInit(String content, final HttpCallBack callback) {
        // Applies the init reply to persistent settings and to RequestUrls. Each of the four
        // sections is optional. An absent section resets its stored values, so data from an
        // earlier init does not linger. The callback gets only a fixed success string; the parsed
        // values reach the rest of the SDK only through storage. Any exception gives
        // onFail(ERROR_CODE_INIT, ...).
        try {
            JSONObject channelObj = new JSONObject(content);

            // getString turns a nested object into its JSON text, so "url" and "authConf" may
            // arrive as nested objects or as JSON strings. Both forms parse the same way. The same
            // URL object feeds both the web page table and the API table.
            if (channelObj.has("url")) {
                String urlContent = channelObj.getString("url");
                JSONObject urlObj = new JSONObject(urlContent);
                RequestUrls.initWebpages(urlObj);
                RequestUrls.initApis(urlObj);
            }

            // Each auth flag and number is read through JSONUtils and stored under a matching
            // SdkConfigManager setter. The pay flag and pay max come from the keys isPlayAuth and
            // noAdultPlayMax.
            if (channelObj.has("authConf")) {
                String authConf = channelObj.getString("authConf");
                JSONObject authConfObj = new JSONObject(authConf);
                boolean isLoginAuth = JSONUtils.getJsonBoolean(authConfObj, "isLoginAuth");
                boolean isPayAuth = JSONUtils.getJsonBoolean(authConfObj, "isPlayAuth");
                boolean isAuthNotice = JSONUtils.getJsonBoolean(authConfObj, "isAuthNotice");
                boolean isAdultNotice = JSONUtils.getJsonBoolean(authConfObj, "isNoAdultNotice");
                boolean isPayNotice = JSONUtils.getJsonBoolean(authConfObj, "isPlayNotice");
                int isAuthNoticeTime = JSONUtils.getJsonInt(authConfObj, "noAuthNoticeTime");
                int isAdultNoticeTime = JSONUtils.getJsonInt(authConfObj, "noAdultNoticeTime");
                int noAdultPayMax = JSONUtils.getJsonInt(authConfObj, "noAdultPlayMax");
                boolean noAuthClose = JSONUtils.getJsonBoolean(authConfObj, "isNoAuthClose");
                boolean noAdultClose = JSONUtils.getJsonBoolean(authConfObj, "isNoAdultClose");
                SdkConfigManager.setUserIsLoginAuth(mContext, isLoginAuth);
                SdkConfigManager.setUserIsPayAuth(mContext, isPayAuth);
                SdkConfigManager.setUserIsAuthNotice(mContext, isAuthNotice);
                SdkConfigManager.setUserIsAdultNotice(mContext, isAdultNotice);
                SdkConfigManager.setUserIsPayNotice(mContext, isPayNotice);
                SdkConfigManager.setUserIsAuthNoticeTime(mContext, isAuthNoticeTime);
                SdkConfigManager.setUserIsAdultNoticeTime(mContext, isAdultNoticeTime);
                SdkConfigManager.setUserNoAdultPayMax(mContext, noAdultPayMax);
                SdkConfigManager.setUserCanAuthClose(mContext, noAuthClose);
                SdkConfigManager.setUserCanAdultClose(mContext, noAdultClose);
            } else {
                // With no authConf, all flags are reset to false and both close flags to true. The
                // two notice times and the pay maximum are not written, so they keep whatever was
                // stored before.
                SdkConfigManager.setUserIsLoginAuth(mContext, false);
                SdkConfigManager.setUserIsPayAuth(mContext, false);
                SdkConfigManager.setUserIsAuthNotice(mContext, false);
                SdkConfigManager.setUserIsAdultNotice(mContext, false);
                SdkConfigManager.setUserIsPayNotice(mContext, false);
                SdkConfigManager.setUserCanAuthClose(mContext, true);
                SdkConfigManager.setUserCanAdultClose(mContext, true);
            }

            // The quit dialog is stored as raw JSON text for handleExitGameData to parse later. If
            // the key is present but getJsonObj gives null, nothing is written and the old value
            // stays. An absent key stores "".
            if (channelObj.has("dialogQuit")) {
                JSONObject logout = JSONUtils.getJsonObj(channelObj, "dialogQuit");
                if (logout != null) {
                    SdkConfigManager.setExitGameData(mContext, logout.toString());
                }
            } else {
                SdkConfigManager.setExitGameData(mContext, "");
            }


            // Empty title or URL values inside topScroll do not overwrite stored ones; only an
            // absent section clears both. Example: {"topScroll":{"content":"Hi","url":""}} stores
            // "Hi" and leaves the stored URL unchanged.
            if (channelObj.has("topScroll")) {
                JSONObject topScrollObj = JSONUtils.getJsonObj(channelObj, "topScroll");
                if (topScrollObj != null) {
                    String title = JSONUtils.getJsonStr(topScrollObj, "content");
                    String url = JSONUtils.getJsonStr(topScrollObj, "url");
                    if (!TextUtils.isEmpty(title)) {
                        SdkConfigManager.setScrollMessageText(mContext, title);
                    }
                    if (!TextUtils.isEmpty(url)) {
                        SdkConfigManager.setScrollMessageUrl(mContext, url);
                    }
                }
            } else {
                SdkConfigManager.setScrollMessageText(mContext, "");
                SdkConfigManager.setScrollMessageUrl(mContext, "");
            }

            // The message is fixed; it is not taken from the reply.
            callback.onSuccess("自营SDK初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(ERROR_CODE_INIT,"平台初始化数据解析失败");
        }
    }

    /**
     * 处理退出游戏数据：display_type为1时保存退出弹框的图片和跳转地址并返回null，
     * 为2时返回游戏推荐列表
     * @param logout
     */
    public List<ExitGameBean> handleExitGameData(String logout) {

        // Returns null in three cases: for display_type 1 after storing the exit image and target
        // URLs into RequestUrls' static fields, for any other type, and for empty or unparsable
        // input. Callers therefore cannot tell type 1 from a failure by the return value alone.
        // Type 2 returns the games from app_game_1, app_game_2 and app_game_3 in that order,
        // skipping missing keys.
        try {

            if (!TextUtils.isEmpty(logout)) {
                JSONObject object = new JSONObject(logout);
                int display_type = JSONUtils.getJsonInt(object, "display_type");
                if (display_type == 1) {
                    RequestUrls.URL_EXIT_IMAGE = JSONUtils.getJsonStr(object, "image_url");
                    RequestUrls.URL_EXIT_URL = JSONUtils.getJsonStr(object, "target_url");
                    return null;
                } else if (display_type == 2) {
                    // Example: a type 2 object holding only app_game_1 and app_game_3 returns a
                    // list of two beans. If getGameMessage throws partway, the partial list is
                    // dropped and null is returned.
                    List<ExitGameBean> list = new ArrayList<>();
                    if (object.has("app_game_1")) {
                        getGameMessage(list, "app_game_1", object);
                    }

                    if (object.has("app_game_2")) {
                        getGameMessage(list, "app_game_2", object);
                    }

                    if (object.has("app_game_3")) {
                        getGameMessage(list, "app_game_3", object);
                    }
                    return list;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void getGameMessage(List<ExitGameBean> list, String field, JSONObject object) throws JSONException {
        ExitGameBean appGame1 = new ExitGameBean();
        // The field is read as text and parsed again, so each game may be a nested object or an
        // embedded JSON string. A value that is not JSON throws, and that exception goes up to
        // handleExitGameData's catch.
        JSONObject gameObject = new JSONObject(JSONUtils.getJsonStr(object, field));
        appGame1.setAppName(JSONUtils.getJsonStr(gameObject, "app_name"));
        appGame1.setCategoryName(JSONUtils.getJsonStr(gameObject, "category_name"));
        appGame1.setIconUrl(JSONUtils.getJsonStr(gameObject, "app_icon"));
        appGame1.setDownloadUrl(JSONUtils.getJsonStr(gameObject, "dow_url"));
        list.add(appGame1);
    }

    /**
     * An empty mobile number is treated as "no binding" and sent through onFail. Only a non-empty
     * number is returned, under the "mobile" key.
     */
    public void handleBindInfoByName(String content,final ResultCallback2 callback){
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObj,"data");
            String mobile = JSONUtils.getJsonStr(data,"mobile");
            if (TextUtils.isEmpty(mobile)){
                callback.onFail("该帐号没有绑定信息，请输入已绑定手机号的帐号");
            }else {
                if (callback!=null){
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile",mobile);
                    callback.onSuccess(bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取绑定信息时，数据解析失败");
        }
    }

    //用户实名认证信息
    public void handleUserAuth(String content, final ResultCallback2 callback){
        // time_limit and report are read only when present and otherwise stay false. The other
        // fields are read without checks, using JSONUtils defaults. Note that time_limit is
        // exposed under the Bundle key "isAntiAddiction". The whole result is logged before it is
        // delivered.
        try{
            JSONObject jsonObj = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObj,"data");
            boolean hasNameAuth = JSONUtils.getJsonBoolean(data,"hasNameAuth");
            boolean isAdult = JSONUtils.getJsonBoolean(data,"isAdult");
            int age = JSONUtils.getJsonInt(data,"age");
            boolean hasGuard = JSONUtils.getJsonBoolean(data,"hasGuard");
            boolean isAntiAddiction = false;
            if (data.has("time_limit")){
                isAntiAddiction = JSONUtils.getJsonBoolean(data,"time_limit");
            }
            boolean isReport = false;
            if (data.has("report")){
                isReport = JSONUtils.getJsonBoolean(data,"report");
            }

            Bundle result = new Bundle();
            result.putBoolean("hasNameAuth",hasNameAuth);
            result.putBoolean("isAdult",isAdult);
            result.putBoolean("hasGuard",hasGuard);
            result.putBoolean("isAntiAddiction",isAntiAddiction);
            result.putBoolean("isReport",isReport);
            result.putInt("age",age);
            result.putBoolean("isCanLogin",JSONUtils.getJsonBoolean(data,"isCanLogin"));

            LogUtil.i("当前用实名信息："+result.toString());
            callback.onSuccess(result);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFail("获取用户实名信息是发生错误");
        }
    }

    //获取未成年用户的每日金额限额
    public void handleUserNoAdultPayMount(String content, final ResultCallback2 callback){
        // Only data.amount is read, as an int, and returned under "amount". Any exception ends in
        // the fixed failure message.
        try {
            JSONObject jsonObj = new JSONObject(content);
            JSONObject data = JSONUtils.getJsonObj(jsonObj,"data");
            int amount = JSONUtils.getJsonInt(data,"amount");
            Bundle result = new Bundle();
            result.putInt("amount",amount);
            callback.onSuccess(result);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFail("获取未成年用户的每日金额限额，发生错误");
        }
    }

    //主动查询的用户实名信息
    public void handleUserData(String content,final ResultCallback2 callback){
        // On 200, the real-name fields, the bound phone and the formatted balance are written into
        // ConfigManager, and the Bundle carries only the code. On any other code, the code and the
        // server message are delivered through onSuccess, so a failed query also reaches the
        // success path.
        Bundle result = new Bundle();
        try{
            JSONObject jsonObj = new JSONObject(content);
            int code = JSONUtils.getJsonInt(jsonObj,"code");
            if (code == 200){
                //实名信息
                JSONObject data = JSONUtils.getJsonObj(jsonObj,"data");
                JSONObject name_auth_info = JSONUtils.getJsonObj(data,"name_auth_info");
                String idNumber = JSONUtils.getJsonStr(name_auth_info,"idNumber");
                String realName = JSONUtils.getJsonStr(name_auth_info,"realName");
                ConfigManager.setUserIdNumer(mContext,idNumber);
                ConfigManager.setUserRealName(mContext,realName);

                //用户绑定手机号
                JSONObject user_info = JSONUtils.getJsonObj(data,"user_info");
                String mobile;
                // A bind_info whose text is exactly "[]", an empty array, means no phone is bound,
                // and an empty phone is stored. Any other value is read as an object holding
                // "mobile".
                if (JSONUtils.getJsonStr(user_info,"bind_info").equals("[]")){
                    mobile = "";
                    ConfigManager.setUserDataPhoneNumber(mContext,mobile);
                }else {
                    JSONObject bind_info = JSONUtils.getJsonObj(user_info,"bind_info");
                    mobile = JSONUtils.getJsonStr(bind_info,"mobile");
                    ConfigManager.setUserDataPhoneNumber(mContext,mobile);
                }

                // ubalance is read as an int and formatted with two decimals in the default
                // locale. Example: 1234 is stored as "1234.00".
                int balance = JSONUtils.getJsonInt(user_info,"ubalance");
                Float balance_f = Float.valueOf(String.valueOf(balance));
                String balance_str = String.format("%.2f",balance_f);
                ConfigManager.setUserBalance(mContext,balance_str);
                JSONUtils.getJsonObj(data,"tip_info");

                result.putInt("code",code);
                callback.onSuccess(result);
            }else {
                //失败
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putInt("code",code);
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        }catch (Exception e){
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }


    //获取随身告知列表
    public void handleNewsList(String content,final ResultCallback2 callback){
        // On 200, each entry becomes a ContentBean with id, title, summary and is_tip state. A
        // "data" that is an empty object ("{}") yields an empty list instead of failing the array
        // read. "contentList" always holds one inner list, for example of size 3 for three
        // entries. A non-200 reply comes back through onSuccess with only "errorMsg" and no list.
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                    JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content),"data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject data = jsonArray.getJSONObject(i);
                        int news_id = JSONUtils.getJsonInt(data,"news_id");
                        String news_title = JSONUtils.getJsonStr(data,"title");
                        String summary = JSONUtils.getJsonStr(data,"summary");
                        int is_tips = JSONUtils.getJsonInt(data,"is_tip");
                        ContentBean bean = new ContentBean.ContentBuilder()
                                .setId(news_id)
                                .setTitle(news_title)
                                .setSummary(summary)
                                .setStated(is_tips)
                                .build();
                        contentList.add(bean);
                    }
                }
                list.add(contentList);
                result.putParcelableArrayList("contentList",list);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获随身告知列表 内容
    public void handleNewsContent(ContentBean contentBean,String content,final ResultCallback2 callback){
        // The given bean is updated in place with the content, writer and send_time, and the
        // success Bundle is empty, so the caller reads the result from its own bean. A non-200
        // reply leaves the bean unchanged and returns "errorMsg" through onSuccess.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String news_content = JSONUtils.getJsonStr(data,"content");
                String writer = JSONUtils.getJsonStr(data,"writer");
                String time = JSONUtils.getJsonStr(data,"send_time");
                contentBean.setContent(news_content);
                contentBean.setAuthor(writer);
                contentBean.setTime(time);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取公告列表
    public void handleNoticeList(String content,final ResultCallback2 callback){
        // Same flow as handleNewsList, but ids come from notice_id, add_time also fills the time,
        // and the list goes under "noticesList".
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                    JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content),"data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject data = jsonArray.getJSONObject(i);
                        int notice_id = JSONUtils.getJsonInt(data,"notice_id");
                        String notice_title = JSONUtils.getJsonStr(data,"title");
                        String summary = JSONUtils.getJsonStr(data,"summary");
                        String time = JSONUtils.getJsonStr(data,"add_time");
                        int is_tip = JSONUtils.getJsonInt(data,"is_tip");
                        ContentBean bean = new ContentBean.ContentBuilder()
                                .setId(notice_id)
                                .setTitle(notice_title)
                                .setSummary(summary)
                                .setTime(time)
                                .setStated(is_tip)
                                .build();
                        contentList.add(bean);
                    }
                }
                list.add(contentList);
                result.putParcelableArrayList("noticesList",list);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取公告内容
    public void handleNoticeContent(ContentBean contentBean,String content,final ResultCallback2 callback){
        // Same in-place update as handleNewsContent, except that the time comes from "add_time".
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String notice_content = JSONUtils.getJsonStr(data,"content");
                String writer = JSONUtils.getJsonStr(data,"writer");
                String time = JSONUtils.getJsonStr(data,"add_time");
                contentBean.setContent(notice_content);
                contentBean.setAuthor(writer);
                contentBean.setTime(time);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取攻略列表
    public void handleStrategyList(String content,final ResultCallback2 callback){
        // Same flow as the other list handlers, with ids from strategy_id and the time from
        // add_time. No state is set on these beans. The key is "strategyList".
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                    JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content),"data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject data = jsonArray.getJSONObject(i);
                        int news_id = JSONUtils.getJsonInt(data,"strategy_id");
                        String news_title = JSONUtils.getJsonStr(data,"title");
                        String summary = JSONUtils.getJsonStr(data,"summary");
                        String time = JSONUtils.getJsonStr(data,"add_time");
                        ContentBean bean = new ContentBean.ContentBuilder()
                                .setId(news_id)
                                .setTitle(news_title)
                                .setSummary(summary)
                                .setTime(time)
                                .build();
                        contentList.add(bean);
                    }
                }
                list.add(contentList);
                result.putParcelableArrayList("strategyList",list);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取攻略内容
    public void handleStrategyContent(ContentBean contentBean,String content,final ResultCallback2 callback){
        // Updates the caller's bean in place, as handleNoticeContent does. The success Bundle
        // carries nothing.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String notice_content = JSONUtils.getJsonStr(data,"content");
                String writer = JSONUtils.getJsonStr(data,"writer");
                String time = JSONUtils.getJsonStr(data,"add_time");
                contentBean.setContent(notice_content);
                contentBean.setAuthor(writer);
                contentBean.setTime(time);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取礼包列表
    public void handleGiftList(String content,final ResultCallback2 callback){
        // "data1" fills the first inner list and "data2" the second, and both are parsed the same
        // way with is_got as the state. "giftList" always holds exactly two elements in that
        // order, even when both are empty. Both arrays are required, so a reply missing either one
        // fails.
        ArrayList<ContentBean> unreceiveList = new ArrayList<>();
        ArrayList<ContentBean> receiveList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                JSONArray jsonArray = JSONUtils.getJsonArray(data,"data1");
                JSONArray jsonArray1 = JSONUtils.getJsonArray(data,"data2");

                if (jsonArray.length() != 0){
                    for (int i = 0;i<jsonArray.length();i++){
                        JSONObject array_data = jsonArray.getJSONObject(i);
                        int gift_id = JSONUtils.getJsonInt(array_data,"gift_id");
                        String gift_title = JSONUtils.getJsonStr(array_data,"title");
                        String summary = JSONUtils.getJsonStr(array_data,"summary");
                        int state = JSONUtils.getJsonInt(array_data,"is_got");
                        ContentBean bean = new ContentBean.ContentBuilder()
                                .setId(gift_id)
                                .setTitle(gift_title)
                                .setSummary(summary)
                                .setStated(state)
                                .build();
                        unreceiveList.add(bean);
                    }
                }
                if (jsonArray1.length() != 0){
                    for (int i = 0;i<jsonArray1.length();i++){
                        JSONObject array_data = jsonArray1.getJSONObject(i);
                        int gift_id = JSONUtils.getJsonInt(array_data,"gift_id");
                        String gift_title = JSONUtils.getJsonStr(array_data,"title");
                        String summary = JSONUtils.getJsonStr(array_data,"summary");
                        int state = JSONUtils.getJsonInt(array_data,"is_got");
                        ContentBean bean = new ContentBean.ContentBuilder()
                                .setId(gift_id)
                                .setTitle(gift_title)
                                .setSummary(summary)
                                .setStated(state)
                                .build();
                        receiveList.add(bean);
                    }
                }
                // The order matters: callers find the data1 list at index 0 and the data2 list at
                // index 1.
                list.add(unreceiveList);
                list.add(receiveList);
                result.putParcelableArrayList("giftList",list);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //领取礼包
    public void handleGiftGet(ContentBean contentBean,String content,final ResultCallback2 callback){
        // On success, the gift code is stored as the bean's content and its state is set to 1 in
        // place. The returned Bundle is empty, so the caller refreshes its view from the bean.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String gift_code = JSONUtils.getJsonStr(data,"gift_code");
                contentBean.setContent(gift_code);
                contentBean.setStated(1);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取优惠券列表
    public void handleCouponList(String content,final ResultCallback2 callback){
        // This overload is selected by its ResultCallback2 parameter. It builds CouponBean
        // objects, keeps coupon_discount as a string, and puts them in the usual one-element outer
        // list under "couponList". Non-200 replies return "errorMsg" through onSuccess.
        ArrayList<CouponBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                    JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content),"data");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject data = jsonArray.getJSONObject(i);
                        int coupon_id = JSONUtils.getJsonInt(data,"coupon_id");
                        String game_name = JSONUtils.getJsonStr(data,"game_name");
                        int coupon_amount = JSONUtils.getJsonInt(data,"coupon_amount");
                        String coupon_discount = JSONUtils.getJsonStr(data,"coupon_discount");
                        int state = JSONUtils.getJsonInt(data,"is_received");
                        int is_active = JSONUtils.getJsonInt(data,"is_active");
                        String time = JSONUtils.getJsonStr(data,"validDayStr");
                        int show_type = JSONUtils.getJsonInt(data,"show_type");
                        // The constructor takes the id and show_type, and the remaining fields are
                        // set one by one. is_received becomes the bean's received state.
                        CouponBean couponBean = new CouponBean(coupon_id,show_type);
                        couponBean.setGame_name(game_name);
                        couponBean.setCoupon_amount(coupon_amount);
                        couponBean.setCoupon_discount(coupon_discount);
                        couponBean.setIs_received(state);
                        couponBean.setIs_active(is_active);
                        couponBean.setValidDayStr(time);
                        contentList.add(couponBean);
                    }
                }
                list.add(contentList);
                result.putParcelableArrayList("couponList",list);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //领取优惠券
    public void handleCouponGet(CouponBean couponBean,String content,final ResultCallback2 callback){
        // "msg" is read before the code so that it can be used on both paths: as the onFail text,
        // or as the "msg" value on success. Success also marks the caller's bean as received (1)
        // in place.
        Bundle result = new Bundle();
        try {
            String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code != 200){
                callback.onFail(msg);
                return;
            }
            result.putString("msg",msg);
            couponBean.setIs_received(1);
            callback.onSuccess(result);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取游戏币支付列表
    public void handlePlayWay(String content,final ResultCallback2 callback){
        // Here the channel is read as an int, unlike the string codes in handlePaywayList. Each
        // known code gets a fixed drawable and label. Any other code keeps the server's "name"
        // with the coin drawable. Example: channel 9 gets the scan drawable, and channel 5 gets
        // the coin drawable with the name taken from the reply.
        ArrayList<PlayWayBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONArray jsonArray = JSONUtils.getJsonArray(new JSONObject(content),"data");
                for (int i=0;i<jsonArray.length();i++){
                    JSONObject data = jsonArray.getJSONObject(i);
                    int id = JSONUtils.getJsonInt(data,"id");
                    int channel = JSONUtils.getJsonInt(data,"channel");
                    String playname = JSONUtils.getJsonStr(data,"name");

                    PlayWayBean bean;
                    if (channel == 2) {
                        bean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_aliplay","drawable",mContext), id ,channel)
                                .setPayName("支付宝")
                                .build();
                    } else if (channel == 1) {
                        bean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_wechat","drawable",mContext), id ,channel)
                                .setPayName("微信")
                                .build();
                    } else if (channel == 8) {
                        bean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan","drawable",mContext), id ,channel)
                                .setPayName("支付宝扫码")
                                .build();
                    }else if (channel == 9) {
                        bean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_scan","drawable",mContext), id ,channel)
                                .setPayName("微信扫码")
                                .build();
                    }else {
                        bean = new PlayWayBean.PlayWayBuilder(CommonUtil.getResourcesID("aiyoures_play_coin","drawable",mContext), id ,channel)
                                .setPayName(playname)
                                .build();
                    }
                    contentList.add(bean);
                }
                // The beans go in the usual one-element outer list under "playWayList". Non-200
                // replies return "errorMsg" through onSuccess.
                list.add(contentList);
                result.putParcelableArrayList("playWayList",list);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //游戏币支付
    public void handlePay(String content,final ResultCallback2 callback){
        // "code" is always in the Bundle, together with "url" on success or "errorMsg" otherwise.
        // Both outcomes go through onSuccess, so callers branch on the code.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String url = JSONUtils.getJsonStr(data,"url");
                result.putInt("code",code);
                result.putString("url",url);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                result.putInt("code",code);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取余额
    public void handleBalance(String content,final ResultCallback2 callback){
        // ubalance is passed on as text, without formatting, unlike the two-decimal value that
        // handleUserData stores.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String ubalance = JSONUtils.getJsonStr(data,"ubalance");
                result.putInt("code",code);
                result.putString("ubalance",ubalance);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                result.putInt("code",code);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取充值列表
    public void handleRecharge(String content,final ResultCallback2 callback){
        // Each recharge record becomes a ContentBean holding paid_money, my_order_no and
        // paid_time. "{}" data gives an empty inner list, and "code" is always included.
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
               if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                   JSONArray data_array = JSONUtils.getJsonArray(new JSONObject(content),"data");
                   for (int i=0;i<data_array.length();i++){
                       JSONObject data = data_array.getJSONObject(i);
                       String order_no = JSONUtils.getJsonStr(data,"my_order_no");
                       String pay_money = JSONUtils.getJsonStr(data,"paid_money");
                       String pay_time = JSONUtils.getJsonStr(data,"paid_time");
                       ContentBean contentBean = new ContentBean.ContentBuilder()
                               .setRechargeMoney(pay_money)
                               .setOrder(order_no)
                               .setTime(pay_time)
                               .build();
                       contentList.add(contentBean);
                   }
               }
               list.add(contentList);
               result.putParcelableArrayList("orderList",list);
               result.putInt("code",code);
               callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                result.putInt("code",code);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取帮助列表
    public void handleCustomerList(String content,final ResultCallback2 callback){
        // Only id and title are taken from each help entry. The result follows the usual
        // one-element outer list under "customerList", together with the code.
        ArrayList<ContentBean> contentList = new ArrayList<>();
        ArrayList list = new ArrayList<>();
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                    JSONArray data_array = JSONUtils.getJsonArray(new JSONObject(content),"data");
                    for (int i=0;i<data_array.length();i++){
                        JSONObject data = data_array.getJSONObject(i);
                        int id = JSONUtils.getJsonInt(data,"id");
                        String title = JSONUtils.getJsonStr(data,"title");
                        ContentBean contentBean = new ContentBean.ContentBuilder()
                                .setId(id)
                                .setTitle(title)
                                .build();
                        contentList.add(contentBean);
                    }
                }
                list.add(contentList);
                result.putParcelableArrayList("customerList",list);
                result.putInt("code",code);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                result.putInt("code",code);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取帮助详情内容
    public void handleCustomerContent(String content,final ResultCallback2 callback){
        // On success the Bundle holds code, content and title. On a non-200 reply it holds code
        // and errorMsg, and both outcomes use onSuccess.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String custmoer_content = JSONUtils.getJsonStr(data,"content");
                String custmoer_title = JSONUtils.getJsonStr(data,"title");
                result.putInt("code",code);
                result.putString("content",custmoer_content);
                result.putString("title",custmoer_title);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                result.putString("errorMsg",msg);
                result.putInt("code",code);
                callback.onSuccess(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取玩家实名信息
    public void handleAuth(String content,final ResultCallback2 callback){
        // On 200, the real-name fields are saved to ConfigManager and also returned. Unlike the
        // list handlers, a non-200 code goes to onFail with the server message.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String id_Number = JSONUtils.getJsonStr(data,"idNumber");
                String realName = JSONUtils.getJsonStr(data,"realName");
                //保存实名信息到ConfigManager
                ConfigManager.setUserIdNumer(mContext,id_Number);
                ConfigManager.setUserRealName(mContext,realName);
                // The Bundle repeats the values just saved, so the caller does not have to read
                // them back from storage.
                result.putInt("code",code);
                result.putString("idNumber",id_Number);
                result.putString("realName",realName);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取弹幕以及小红点提示
    public void handleUserTips(String content,final ResultCallback2 callback){
        // news_tip and notice_tip are stored as static flags on BaseFloatWindowActivity, true for
        // any non-zero value. sdk_tip is returned as the raw int. Example: news_tip 2 and
        // notice_tip 0 set the flags to true and false.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                int sdk_tips = JSONUtils.getJsonInt(data,"sdk_tip");
                int news_tip = JSONUtils.getJsonInt(data,"news_tip");
                int notice_tip = JSONUtils.getJsonInt(data,"notice_tip");
                BaseFloatWindowActivity.isNewsTips = news_tip == 0 ? false : true;
                BaseFloatWindowActivity.isNoticeTips = notice_tip == 0 ? false : true;
                result.putInt("code",code);
                result.putInt("sdk_tip",sdk_tips);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取开启的导航栏
    public void handleNavBar(String content, final ResultCallback2 callback){
        // Appends one NavBarBean per entry to the static ConfigConstant.navbar_list. It only adds
        // to that list and does not clear it. onSuccess is called right after the entries are
        // added, before any icon has finished loading, so the bitmaps may appear on the beans
        // later.
        ImageUtil imageUtil = new ImageUtil(mContext);
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                if (!JSONUtils.getJsonStr(new JSONObject(content),"data").equals("{}")){
                    JSONArray data_arr = JSONUtils.getJsonArray(new JSONObject(content),"data");
                    for (int i=0;i<data_arr.length();i++){
                        JSONObject data_obj = data_arr.getJSONObject(i);
                        NavBarBean navBarBean = new NavBarBean();
                        String name = JSONUtils.getJsonStr(data_obj,"name");
                        navBarBean.setName(name);
                        String f_icon_path = JSONUtils.getJsonStr(data_obj,"f_icon_path");
                        String v_icon_path = JSONUtils.getJsonStr(data_obj,"v_icon_path");
                        String link_url = JSONUtils.getJsonStr(data_obj,"link_url");
                        navBarBean.setHorizontalImageUrl(f_icon_path);
                        navBarBean.setPortImageUrl(v_icon_path);
                        navBarBean.setLoad_url(link_url);
                        // The bean is added to the list before its loads start, so the load
                        // callbacks can find it by URL.
                        ConfigConstant.navbar_list.add(navBarBean);
                        // The callback matches by URL across the whole static list at the moment
                        // it runs. Every entry sharing that landscape icon URL gets the bitmap,
                        // including entries added after this load started.
                        imageUtil.loadBitmap(f_icon_path, new ImageUtil.ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap, String url) {
                                for (int index = 0;index<ConfigConstant.navbar_list.size();index++){
                                    if (url.equals(ConfigConstant.navbar_list.get(index).getHorizontalImageUrl())){
                                        ConfigConstant.navbar_list.get(index).setHorizontalBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String url) {
                                LogUtil.e("下载失败,"+url);
                            }
                        });
                        imageUtil.loadBitmap(v_icon_path, new ImageUtil.ImageCallback() {
                            @Override
                            public void onSuccess(Bitmap bitmap,String url) {
                                for (int index = 0;index<ConfigConstant.navbar_list.size();index++){
                                    if (url.equals(ConfigConstant.navbar_list.get(index).getPortImageUrl())){
                                        ConfigConstant.navbar_list.get(index).setPortBitmap(bitmap);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String url) {
                                LogUtil.e("下载失败,"+url);
                            }
                        });
                    }
                }
                // Only the code is returned. The bars themselves reach callers through
                // ConfigConstant.navbar_list.
                result.putInt("code",code);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //防沉迷检查：exit不为"false"时isExit为true
    public void handleAntiAddiction(String content,final ResultCallback2 callback){
        // A non-200 reply goes to onFail with the server message, and a 200 reply returns code and
        // isExit.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String isExit = JSONUtils.getJsonStr(data,"exit");
                // The test is an exact, case-sensitive string comparison. Example: "false" gives
                // false, while "False", "0" or "" all give true.
                Boolean isExitBool = isExit.equals("false") ? false : true;
                result.putInt("code",code);
                result.putBoolean("isExit",isExitBool);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //判断游戏是否被禁止运行 disable不为"false"时为true，reason为返回的原因
    public void handleGameOffline(String content,final ResultCallback2 callback){
        // A non-200 reply goes to onFail. A 200 reply returns code, the disable flag and the
        // reason text.
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if (code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String disable = JSONUtils.getJsonStr(data,"disable");
                String is_disable = "false";
                // The comparison runs from the literal, so a null disable value yields true
                // instead of throwing.
                Boolean disableBool = is_disable.equals(disable) ? false : true;
                String reason = JSONUtils.getJsonStr(data,"reason");
                result.putInt("code",code);
                result.putBoolean("disable",disableBool);
                result.putString("reason",reason);
                callback.onSuccess(result);
            }else {
                String msg = JSONUtils.getJsonStr(new JSONObject(content),"msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }


}
