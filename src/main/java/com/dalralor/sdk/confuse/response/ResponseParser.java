/*
 * Turns the JSON bodies returned by the SDK's HTTP calls into Bundles, lists and callback calls,
 * and stores selected values as it goes through ConfigManager, UserInfoManager, AuthStatusChecker,
 * UrlConfig, ConfigRegistry.menuItems and static flags on BaseFloatWindowActivity. Most parse
 * methods follow one pattern. They read the integer "code", build a result from "data" when it
 * equals 200, and otherwise forward the server's "msg". Some report that msg through onSuccess
 * under an "errorMsg" key and others through onFail, so callers must know which style each method
 * uses. The Context given to the constructor serves every storage call, drawable lookup and
 * dialog.
 */
package com.dalralor.sdk.confuse.response;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralor.sdk.confuse.crypto.CryptoUtil;
import com.dalralor.sdk.confuse.bean.ConfuseItem;
import com.dalralor.sdk.confuse.bean.ContentItem;
import com.dalralor.sdk.confuse.bean.CouponItem;
import com.dalralor.sdk.confuse.bean.PlayWayItem;
import com.dalralor.sdk.confuse.auth.AuthStatusChecker;
import com.dalralor.sdk.confuse.model.Coupon;
import com.dalralor.sdk.confuse.model.ExitGameItem;
import com.dalralor.sdk.confuse.model.PayMethod;
import com.dalralor.sdk.confuse.util.AppLogger;
import com.dalralor.sdk.confuse.util.WebLauncher;
import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback2;
import com.dalralor.sdk.framework.interfaces.SdkResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.model.config.ConfigRegistry;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.user.UserInfoManager;
import com.dalralor.sdk.framework.utils.CommonUtil;
import com.dalralor.sdk.framework.utils.ImageUtil;
import com.dalralor.sdk.framework.utils.JsonFieldReader;
import com.dalralor.sdk.framework.utils.LogPrinter;
import com.dalralor.sdk.m.views.InitDialog;
import com.dalralor.sdk.s.app.floatwindow.BaseFloatWindowActivity;
import com.dalralor.sdk.s.app.login.LoginDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 该类专门用于处理各个接口请求返回的数据，以及数据的封装
 */
public class ResponseParser {
    /**
     * Value of "code" that the parse methods treat as success. parsePlayWayList, parseBalance and
     * parseExitFlag compare against a literal 200 instead, so changing this constant does not
     * change those three.
     */
    private static final int SUCCESS_CODE = 200;
    /**
     * Context for all ConfigManager and UserInfoManager writes, CommonUtil drawable lookups,
     * CryptoUtil decryption and the dialogs and web pages opened here. It is public and not final,
     * so a new value affects every later call on this instance.
     */
    public Context context;

    /**
     * Holds the given Context as is; nothing is parsed or stored until a parse method is called.
     */
    public ResponseParser(Context context) {
        this.context = context;
    }

    //处理登录请求返回的数据
    public void handleLogin(String responseData, String pwd, Boolean oldAutoLogin, boolean newAutoLogin, SdkResultCallback callback) {
        // Parses a login response. The "data" member holds an encrypted "uinfo" string, which is
        // decrypted and parsed as JSON. When that JSON has "user_list", the login counts as a
        // phone login: every listed account goes into the callback list and "bind_v" is saved as
        // the main account. Otherwise one account is read and saved as a non-main account. After
        // that, an optional "dialog" and an optional "news" page may be shown. The callback gets
        // the account list, the phone-login flag and "app_active".
        try {
            //转换成jsonObject对象
            JSONObject jsonObject = new JSONObject(responseData);
            //获取data数据
            JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");
            //取出uinfo
            String uinfo = JsonFieldReader.getJsonStr(data, "uinfo");

            // The decrypted text must be JSON, or the next line throws JSONException and the
            // method ends in callback.onFail. Nothing has been saved yet at that point.
            String decrypt = CryptoUtil.decrypt(context, uinfo);
            //转换成JSONObject
            JSONObject uinfoJson = new JSONObject(decrypt);
            //解析出列表
            ArrayList<UserInfoBean> uinfos = new ArrayList<>();
            // Chooses between the phone-login and single-account layouts. The same
            // has("user_list") test sets "isPhoneLogin" in the callback bundle, so the flag always
            // matches the branch taken here.
            if (uinfoJson.has("user_list")) {
                //表示手机号登录
                JSONArray user_list = JsonFieldReader.getJsonArray(uinfoJson, "user_list");
                // An empty user_list leaves uinfos empty, but the main account below is still
                // saved, so a phone login can succeed with no selectable accounts.
                if (user_list.length() > 0) {
                    for (int i = 0; i < user_list.length(); i++) {
                        // getJSONObject throws if an element is not an object. That aborts the
                        // whole login into onFail after any earlier steps have already run.
                        JSONObject uinfoitem = user_list.getJSONObject(i);
                        String uid = JsonFieldReader.getJsonStr(uinfoitem, "uid");
                        String uname = JsonFieldReader.getJsonStr(uinfoitem, "uname");
                        String token = JsonFieldReader.getJsonStr(uinfoitem, "access_token");

                        // These beans carry only uid, uname and access token. Password and phone
                        // are not set on the accounts handed to the callback.
                        UserInfoBean userInfoBean = new UserInfoBean();
                        userInfoBean.setUid(uid);
                        userInfoBean.setUname(uname);
                        userInfoBean.setAccess_token(token);
                        uinfos.add(userInfoBean);
                    }
                }
                //保存主账号
                String bind_v = JsonFieldReader.getJsonStr(uinfoJson, "bind_v");
                // The main account is keyed by the bound phone value. "bind_v" fills both the name
                // and the phone, no uid is set, and the password is the pwd argument the caller
                // passed in.
                final UserInfoBean mainUser = new UserInfoBean();
                mainUser.setUname(bind_v);
                mainUser.setPhone(bind_v);
                mainUser.setPwd(pwd);
                mainUser.setMainAccount(true);
                // The main account goes through saveMainUser, while single-account logins use
                // saveUser. A fresh UserInfoManager is built for each save.
                new UserInfoManager(context).saveMainUser(context, mainUser);
                // Only the phone-login branch updates the stored phone number. A single-account
                // login leaves the previous value in place.
                ConfigManager.setPhoneNumber(context, bind_v);//保存主账号手机
                AppLogger.log("[保存主号帐号]" + mainUser.toString());
            }else {
                // Single-account layout: uid, uname and access_token sit directly in the decrypted
                // object.
                String uid = JsonFieldReader.getJsonStr(uinfoJson, "uid");
                String uname = JsonFieldReader.getJsonStr(uinfoJson, "uname");
                String token = JsonFieldReader.getJsonStr(uinfoJson, "access_token");
                // This bean goes to the callback list. A second bean with the password and phone
                // is built below for storage, so the callback copy holds no password.
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUid(uid);
                userInfoBean.setUname(uname);
                userInfoBean.setAccess_token(token);
                uinfos.add(userInfoBean);

                //保存小号帐号
                String bind_v = JsonFieldReader.getJsonStr(uinfoJson, "bind_v");
                // The stored copy gets the typed password and "bind_v" as its phone, and is
                // flagged as non-main.
                final UserInfoBean mainUser = new UserInfoBean();
                mainUser.setUid(uid);
                mainUser.setUname(uname);
                mainUser.setPwd(pwd);
                mainUser.setPhone(bind_v);
                mainUser.setMainAccount(false);
                // Saved with saveUser. The main-account slot written by the phone branch is not
                // touched here.
                new UserInfoManager(context).saveUser(context, mainUser);
                AppLogger.log("[保存小号帐号]" + mainUser.toString());

            }
            //弹窗
            if (data.has("dialog")) {
                // The "dialog" object decides whether something is shown right after login. The
                // null check covers a "dialog" member that is present but is not an object.
                final JSONObject dialog = JsonFieldReader.getJsonObj(data, "dialog");//dialog数据
                if (dialog != null) {
                    String target_url  = JsonFieldReader.getJsonStr(dialog, "target_url");//链接
                    String touch_back_close  = JsonFieldReader.getJsonStr(dialog, "touch_back_close");//点击空白处是否关闭
                    String content  = JsonFieldReader.getJsonStr(dialog, "content");//外链地址
                    String image  = JsonFieldReader.getJsonStr(dialog, "image");//图片链接
                    // content wins over target_url when it is not empty. For example, content ""
                    // with target_url "u" opens "u", while a non-empty content is opened and
                    // target_url is ignored.
                    String targeturl = content.isEmpty() ? target_url : content;
                    // Only the exact string "2" turns touch-to-close off. Any other value,
                    // including an empty or absent field, leaves it on.
                    boolean touch_close = !"2".equals(touch_back_close);//“2”为点击空白不关闭
                    // A non-empty image shows InitDialog with that image. Otherwise the chosen URL
                    // is opened through WebLauncher, so only one of the two appears per login.
                    if (!image.isEmpty()) {
                        //如果有图片，则展示图片
                        new InitDialog(context,image,touch_close).show();
                    } else {
                        //如果图片为空就打开content，content为空则打开target_url
                        WebLauncher.open(context, targeturl, touch_close,false, true,null);
                    }
                }

            }

            //app是否活跃
            String app_active = "";
            // Stays "" when the member is absent. The value is passed through to the callback
            // unchanged and is not interpreted here.
            if (data.has("app_active")) {
                app_active = JsonFieldReader.getJsonStr(data, "app_active");
            }

            //公告
            if (data.has("news")) {
                // "news" is separate from "dialog", so one login can open both. Its content is
                // opened through WebLauncher with touch-to-close on.
                final JSONObject news = JsonFieldReader.getJsonObj(data, "news");
                if (news != null) {
                    String content = JsonFieldReader.getJsonStr(news, "content");
                    WebLauncher.open(context, content, true, false, true, null);
                }
            }


            //回调
            if (callback != null) {
                // Callback keys are "isPhoneLogin", "uinfos" and "app_active".
                // putParcelableArrayList requires UserInfoBean to be Parcelable.
                Bundle data1 = new Bundle();
                data1.putBoolean("isPhoneLogin", uinfoJson.has("user_list"));
                data1.putParcelableArrayList("uinfos", uinfos);
                data1.putString("app_active", app_active);
                callback.onSuccess(data1);
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. Accounts saved and dialogs opened before the
            // failing step are not undone.
            e.printStackTrace();
            callback.onFail("登录时数据解析失败");
        }
    }

    //处理返回有code的数据
    public void handleCodeResponse(String responseData, HttpCallBack callback) {
        // Checks only the status. On 200 the original response text goes to onSuccess unparsed, so
        // the caller parses it again. Otherwise the server's code and msg go to onFail. For
        // example, {"code":403,"msg":"x"} gives onFail(403,"x").
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            int code = jsonObject.getInt("code");
            if (code == SUCCESS_CODE) {
                callback.onSuccess(responseData);
            } else {
                // getString throws if "msg" is missing. A body like {"code":500} therefore lands
                // in the catch and reports 100100 rather than 500.
                String msg = jsonObject.getString("msg");
                callback.onFail(code, msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 100100 is the code this method uses for a body it could not read, such as non-JSON
            // text or a missing integer "code".
            callback.onFail(100100, "数据解析错误");
        }
    }

    //处理付款获取优惠券列表
    public void parseCouponList(String responseData, final SdkResultCallback callback) {
        // Reads the payment coupon list. "data" is taken as text and tokenized once to see its
        // shape. An object means no coupons, and anything else is read as an array of {coupon_id,
        // coupon_name, coupon_discount}.
        ArrayList<Coupon> couponList = new ArrayList<>();
        String data;
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            data = JsonFieldReader.getJsonStr(jsonObject, "data");
            // JSONTokener.nextValue returns a JSONObject for text starting with "{" and a
            // JSONArray for text starting with "[". Only the JSONObject case is singled out.
            Object obj = new JSONTokener(data).nextValue();
            // Raw outer list stored under "couponList". It stays empty in the object case and
            // holds one inner list of Coupon in the array case, so a reader sees size 0 or size 1.
            ArrayList couponLists = new ArrayList<>();
            if (obj instanceof JSONObject) {
                Bundle tempData = new Bundle();
                tempData.putParcelableArrayList("couponList", couponLists);
                callback.onSuccess(tempData);
            } else {
                //重新解析json，
                JSONObject jsonObj = new JSONObject(responseData);
                // The response is parsed again to get "data" as a real array, because the
                // tokenized value above is not reused.
                JSONArray dataArray = JsonFieldReader.getJsonArray(jsonObj, "data");
                JSONObject couponJson;
                for (int i = 0; i < dataArray.length(); i++) {
                    couponJson = dataArray.getJSONObject(i);
                    Coupon coupon = new Coupon();
                    // getString and getInt throw on a missing field, so one incomplete coupon
                    // fails the whole list into onFail. getInt also accepts a numeric string such
                    // as "80".
                    coupon.setId(couponJson.getString("coupon_id"));
                    coupon.setName(couponJson.getString("coupon_name"));
                    coupon.setDiscount(couponJson.getInt("coupon_discount"));
                    couponList.add(coupon);
                }
                couponLists.add(couponList);
                Bundle tempData = new Bundle();
                tempData.putParcelableArrayList("couponList", couponLists);
                callback.onSuccess(tempData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // The exception text is appended to the message, so the caller sees which field or
            // element failed.
            callback.onFail("解析支付时，发生错误:" + e.getMessage());
        }
    }


    //支付结果查询结果解析
    public void checkPayResult(String payResult, SdkResultCallback callback) {
        // Only "code" decides the outcome: 200 gives an empty Bundle and any other value gives
        // onFail. Nothing else in the body is read.
        try {
            JSONObject jsonObject = new JSONObject(payResult);
            int code = JsonFieldReader.getJsonInt(jsonObject, "code");
            if (code != SUCCESS_CODE) {
                callback.onFail("未完成支付");
            } else {
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    callback.onSuccess(bundle);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    //解析获取支付url
    public void parsePayUrl(String payData, SdkResultCallback callback) {
        // Returns the payment URL from data.url. The URL is "" when data has no "url" member. A
        // non-200 code sends the server's "msg" to onFail.
        try {
            JSONObject jsonobj = new JSONObject(payData);
            int code = JsonFieldReader.getJsonInt(jsonobj, "code");
            if (code == SUCCESS_CODE) {
                // Parses payData again instead of reusing jsonobj. Both hold the same content, so
                // "data" comes from the same body.
                JSONObject data = JsonFieldReader.getJsonObj(new JSONObject(payData), "data");
                String url = "";
                if (data.has("url")) {
                    url = JsonFieldReader.getJsonStr(data, "url");
                }
                if (callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    callback.onSuccess(bundle);
                }
            } else {
                // The server's msg is passed to onFail unchanged.
                callback.onFail(JsonFieldReader.getJsonStr(new JSONObject(payData), "msg"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    //解析充值渠道列表
    public void parsePayList(String payListData, SdkResultCallback callback) {
        // Builds the list of payment channels. "data" can be a single object, which becomes one
        // PayMethod, or an array, where each item's string "channel" selects an icon and a label.
        // The result is put under "payList" as an outer list holding one inner list.
        String data;
        ArrayList payMethodLists = new ArrayList<>();
        ArrayList<PayMethod> payMethodList = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(payListData);
            data = JsonFieldReader.getJsonStr(jsonObject, "data");
            Object obj = new JSONTokener(data).nextValue();
            // If data tokenizes to anything other than an object or an array, neither branch runs
            // and the callback is not called.
            if (obj instanceof JSONObject) {
                //data为单个支付渠道对象时的处理
                JSONObject jsonObj = new JSONObject(payListData);
                JSONObject dataObj = JsonFieldReader.getJsonObj(jsonObj, "data");
                // The single-object case uses icon id 0 and an empty label, and takes only "id"
                // and "channel". A missing field throws into onFail.
                payMethodList.add(new PayMethod.Builder(0, dataObj.getString("id"), dataObj.getString("channel"), "").build());
                payMethodLists.add(payMethodList);
                Bundle tempData = new Bundle();
                tempData.putParcelableArrayList("payList", payMethodLists);
                callback.onSuccess(tempData);
            } else if (obj instanceof JSONArray) {
                //支付渠道列表
                JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(payListData), "data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject payItem = jsonArray.getJSONObject(i);
                    // The channel is compared as a string. A numeric JSON channel such as 2 is
                    // coerced to "2" by getString, so it matches the same case.
                    String channel = payItem.getString("channel");
                    PayMethod method;
                    // Channels "1", "2", "8" and "9" get their own icon and label; "8" and "9"
                    // share the scan icon. Channel "7" also carries the balance, and any other
                    // value gets the coin icon with an empty label.
                    switch (channel) {
                        case "2":
                            // The icon is a drawable resource id looked up by name through
                            // CommonUtil.getResourcesID using this parser's Context.
                            method = new PayMethod.Builder(CommonUtil.getResourcesID("aiyoures_play_aliplay", "drawable", context), payItem.getString("id"), payItem.getString("channel"), "支付宝").build();
                            break;
                        case "1":
                            method = new PayMethod.Builder(CommonUtil.getResourcesID("aiyoures_play_wechat", "drawable", context), payItem.getString("id"), payItem.getString("channel"), "微信").build();
                            break;
                        case "8":
                            method = new PayMethod.Builder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", context), payItem.getString("id"), payItem.getString("channel"), "支付宝扫码").build();
                            break;
                        case "9":
                            method = new PayMethod.Builder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", context), payItem.getString("id"), payItem.getString("channel"), "微信扫码").build();
                            break;
                        case "7":
                            // Only channel "7" reads "ubalance". If that item lacks it, getString
                            // throws and the whole list fails into onFail.
                            method = new PayMethod.Builder(CommonUtil.getResourcesID("aiyoures_play_coin", "drawable", context), payItem.getString("id"), payItem.getString("channel"), "平台币")
                                    .setBalance(payItem.getString("ubalance")).build();
                            break;
                        default:
                            method = new PayMethod.Builder(CommonUtil.getResourcesID("aiyoures_play_coin", "drawable", context), payItem.getString("id"), payItem.getString("channel"), "").build();
                            break;
                    }
                    // Items keep the server's order. Duplicate channels are not merged.
                    payMethodList.add(method);
                }
                // The same single-inner-list wrapping as the object case, so readers can take
                // element 0 in both shapes.
                payMethodLists.add(payMethodList);
                Bundle tempData = new Bundle();
                tempData.putParcelableArrayList("payList", payMethodLists);
                callback.onSuccess(tempData);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("解析支付时，发生错误:" + e.getMessage());
        }
    }

    //客服反馈处理
    public void parseCustomerList(String customerListData, ResultCallback2 callback) {
        // Reads the customer feedback list of {id, title} into ContentItem. The bundle always
        // carries "code". On 200 it also carries "customerList", and otherwise it carries
        // "errorMsg". Both cases use onSuccess, so callers branch on "code".
        ArrayList customPagerData = new ArrayList<>();
        ArrayList<ContentItem> customItems = new ArrayList<>();
        Bundle stringBundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(customerListData), "code");
            if (code == SUCCESS_CODE) {
                // A server with no entries sends an empty object, so the exact text "{}" skips the
                // array read. Any other data text is read as an array.
                if (!JsonFieldReader.getJsonStr(new JSONObject(customerListData), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(customerListData), "data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = JsonFieldReader.getJsonInt(jsonObject, "id");
                        String title = JsonFieldReader.getJsonStr(jsonObject, "title");
                        ContentItem item = new ContentItem.Builder()
                                .setId(id)
                                .setTitle(title)
                                .build();
                        customItems.add(item);
                    }
                }
                // The inner list is added even when empty, so "customerList" always has exactly
                // one element on a 200 response.
                customPagerData.add(customItems);
                stringBundle.putParcelableArrayList("customerList", customPagerData);
                stringBundle.putInt("code", code);
                callback.onSuccess(stringBundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(customerListData), "msg");
                stringBundle.putString("errorMsg", msg);
                stringBundle.putInt("code", code);
                // A non-200 response is still delivered through onSuccess; onFail is reserved for
                // unreadable bodies.
                callback.onSuccess(stringBundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //角色禁用处理
    public void parseDisableStatus(String disableStatusData, ResultCallback2 callback) {
        // Reads the disable status of a role. On 200 the bundle gets "code", "disable" and
        // "reason". Any other code sends the server's msg to onFail.
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(disableStatusData), "code");
            if (code == SUCCESS_CODE) {
                JSONObject data = JsonFieldReader.getJsonObj(new JSONObject(disableStatusData), "data");
                String disable = JsonFieldReader.getJsonStr(data, "disable");//是否禁用，true或false
                // Only the exact string "false" counts as enabled. "true", "", "0" or an absent
                // value all give disable=true.
                boolean bol = !"false".equals(disable);
                String reason = JsonFieldReader.getJsonStr(data, "reason");//禁用理由
                bundle.putInt("code", code);
                bundle.putBoolean("disable", bol);
                bundle.putString("reason", reason);
                callback.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(disableStatusData), "msg");
                callback.onFail(msg);
            }

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //礼包中心列表处理
    public void parseGiftList(String data, ResultCallback2 listener) {
        // Reads the gift centre into two lists from data.data1 and data.data2. Each item becomes a
        // ContentItem of gift_id, title, summary and is_got. "giftList" always holds two inner
        // lists, with index 0 from data1 and index 1 from data2.
        ArrayList giftPagerData = new ArrayList<>();
        ArrayList<ContentItem> items = new ArrayList<>();
        ArrayList<ContentItem> items2 = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == SUCCESS_CODE) {
                JSONObject jsonObject = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
                JSONArray jsonArray1 = JsonFieldReader.getJsonArray(jsonObject, "data1");
                JSONArray jsonArray2 = JsonFieldReader.getJsonArray(jsonObject, "data2");
                // An empty array leaves its inner list empty. The list is still added below, so
                // the outer size stays two.
                if (jsonArray1.length() != 0) {
                    for (int i = 0; i < jsonArray1.length(); i++) {
                        JSONObject item = jsonArray1.getJSONObject(i);
                        int giftId = JsonFieldReader.getJsonInt(item, "gift_id");
                        String title = JsonFieldReader.getJsonStr(item, "title");
                        String summary = JsonFieldReader.getJsonStr(item, "summary");
                        // The claim state is kept in the item's flag field, the same field the
                        // news and notice lists use for is_tip.
                        int is_got = JsonFieldReader.getJsonInt(item, "is_got");//领取状态
                        ContentItem giftItem = new ContentItem.Builder()
                                .setId(giftId)
                                .setTitle(title)
                                .setSummary(summary)
                                .setFlag(is_got)
                                .build();
                        items.add(giftItem);
                    }
                }
                if (jsonArray2.length() != 0) {
                    for (int i = 0; i < jsonArray2.length(); i++) {
                        JSONObject item = jsonArray2.getJSONObject(i);
                        int giftId = JsonFieldReader.getJsonInt(item, "gift_id");
                        String title = JsonFieldReader.getJsonStr(item, "title");
                        String summary = JsonFieldReader.getJsonStr(item, "summary");
                        int is_got = JsonFieldReader.getJsonInt(item, "is_got");//领取状态
                        ContentItem giftItem = new ContentItem.Builder()
                                .setId(giftId)
                                .setTitle(title)
                                .setSummary(summary)
                                .setFlag(is_got)
                                .build();
                        items2.add(giftItem);
                    }
                }
                // The order of these two adds fixes which index holds which list.
                giftPagerData.add(items);
                giftPagerData.add(items2);
                bundle.putParcelableArrayList("giftList", giftPagerData);
                listener.onSuccess(bundle);
            } else {
                // Non-200 gives "errorMsg" through onSuccess, and unlike several other list
                // parsers no "code" key is set.
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //菜单列表处理，并下载图标
    public void parseMenuList(String data, ResultCallback2 listener) {
        // Reads menu entries into the shared ConfigRegistry.menuItems rather than into the bundle,
        // which carries only "code". Both icon URLs of each entry are handed to
        // ImageUtil.loadImage. The list is never cleared here, so each call appends its entries
        // after any already present.
        ImageUtil imageUtil = new ImageUtil(context);
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == SUCCESS_CODE) {
                if (!JsonFieldReader.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(data), "data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ConfuseItem menuItem = new ConfuseItem();
                        menuItem.setName(JsonFieldReader.getJsonStr(jsonObject, "name"));
                        String fIconPath = JsonFieldReader.getJsonStr(jsonObject, "f_icon_path");
                        String vIconPath = JsonFieldReader.getJsonStr(jsonObject, "v_icon_path");
                        String linkUrl = JsonFieldReader.getJsonStr(jsonObject, "link_url");
                        menuItem.setFIconPath(fIconPath);
                        menuItem.setVIconPath(vIconPath);
                        menuItem.setLinkUrl(linkUrl);
                        // The item is added before its icons are requested, so the image callbacks
                        // below can find it by path.
                        ConfigRegistry.menuItems.add(menuItem);
                        //下载完成后，把图片设置到图标地址相同的菜单项上
                        imageUtil.loadImage(fIconPath, new ImageUtil.ImageCallback() {
                            @Override
                            public void onFail(String msg) {
                                // A failed download is only logged; the item keeps no bitmap for
                                // that icon.
                                LogPrinter.error("下载失败," + msg);
                            }

                            @Override
                            public void onSuccess(Bitmap bitmap, String url) {
                                for (int index = 0; index < ConfigRegistry.menuItems.size(); index++) {
                                    if (url.equals(ConfigRegistry.menuItems.get(index).getFIconPath())) {
                                        ConfigRegistry.menuItems.get(index).setFIcon(bitmap);
                                    }
                                }
                            }
                        });
                        // The same URL-matching scheme for the v_icon_path icon, which is stored
                        // through setVIcon.
                        imageUtil.loadImage(vIconPath, new ImageUtil.ImageCallback() {
                            @Override
                            public void onFail(String msg) {
                                LogPrinter.error("下载失败," + msg);
                            }

                            @Override
                            public void onSuccess(Bitmap bitmap, String url) {
                                for (int index = 0; index < ConfigRegistry.menuItems.size(); index++) {
                                    if (url.equals(ConfigRegistry.menuItems.get(index).getVIconPath())) {
                                        ConfigRegistry.menuItems.get(index).setVIcon(bitmap);
                                    }
                                }
                            }
                        });
                    }
                }
                // Only "code" is returned. Callers read the entries from ConfigRegistry.menuItems.
                bundle.putInt("code", code);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                // Unlike the other list parsers, a non-200 code goes to onFail with the server's
                // msg.
                listener.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //新闻列表处理
    public void parseNewsList(String newsListData, ResultCallback2 listener) {
        // Reads the news list into ContentItem from news_id, title, summary and is_tip, the last
        // stored as flag. The items are put under "contentList" as one inner list. A non-200 code
        // gives "errorMsg" through onSuccess without a "code" key.
        ArrayList newsData = new ArrayList<>();
        ArrayList<ContentItem> newsItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(newsListData), "code");
            if (code == SUCCESS_CODE) {
                // The exact text "{}" means no news, and an empty inner list is still returned.
                if (!JsonFieldReader.getJsonStr(new JSONObject(newsListData), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(newsListData), "data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = JsonFieldReader.getJsonInt(jsonObject, "news_id");
                        String title = JsonFieldReader.getJsonStr(jsonObject, "title");
                        String summary = JsonFieldReader.getJsonStr(jsonObject, "summary");
                        int flag = JsonFieldReader.getJsonInt(jsonObject, "is_tip");
                        ContentItem newsItem = new ContentItem.Builder()
                                .setId(id)
                                .setTitle(title)
                                .setSummary(summary)
                                .setFlag(flag)
                                .build();
                        newsItems.add(newsItem);
                    }
                }
                newsData.add(newsItems);
                bundle.putParcelableArrayList("contentList", newsData);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(newsListData), "msg");
                bundle.putString("errorMsg", msg);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //通知列表处理
    public void parseNoticeList(String noticeListData, ResultCallback2 listener) {
        // Reads the notice list. It works like the news list but reads notice_id and add_time, and
        // stores its result under "noticesList".
        ArrayList noticeData = new ArrayList<>();
        ArrayList<ContentItem> noticeItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(noticeListData), "code");
            if (code == SUCCESS_CODE) {
                // The exact text "{}" means no notices. Any other data text must be an array.
                if (!JsonFieldReader.getJsonStr(new JSONObject(noticeListData), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(noticeListData), "data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = JsonFieldReader.getJsonInt(jsonObject, "notice_id");
                        String title = JsonFieldReader.getJsonStr(jsonObject, "title");
                        String summary = JsonFieldReader.getJsonStr(jsonObject, "summary");
                        String time = JsonFieldReader.getJsonStr(jsonObject, "add_time");
                        // is_tip becomes the item's flag, as in the news list.
                        int flag = JsonFieldReader.getJsonInt(jsonObject, "is_tip");
                        ContentItem noticeItem = new ContentItem.Builder()
                                .setId(id)
                                .setTitle(title)
                                .setSummary(summary)
                                .setTime(time)
                                .setFlag(flag)
                                .build();
                        noticeItems.add(noticeItem);
                    }
                }
                noticeData.add(noticeItems);
                bundle.putParcelableArrayList("noticesList", noticeData);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(noticeListData), "msg");
                bundle.putString("errorMsg", msg);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //获取webview地址处理
    public void parseUrl(String data, ResultCallback2 listener) {
        // Reads data.url for a web view. Both outcomes go through onSuccess with "code", carrying
        // either "url" or "errorMsg".
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == SUCCESS_CODE) {
                JSONObject jsonObject = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
                String url = JsonFieldReader.getJsonStr(jsonObject, "url");
                bundle.putInt("code", code);
                bundle.putString("url", url);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //支付方式列表处理
    public void parsePlayWayList(String data, ResultCallback2 listener) {
        // Reads payment channels with an integer "channel" into PlayWayItem, put under
        // "playWayList". Unlike parsePayList, there is no "{}" check, so "data" must be an array.
        ArrayList pagerData = new ArrayList<>();
        ArrayList<PlayWayItem> items = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            // Literal 200 rather than SUCCESS_CODE; the value is the same.
            if (code == 200) {
                JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(data), "data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    int id = JsonFieldReader.getJsonInt(item, "id");
                    int channel = JsonFieldReader.getJsonInt(item, "channel");
                    String name = JsonFieldReader.getJsonStr(item, "name");
                    PlayWayItem playWayItem;
                    // Channels 1, 2, 8 and 9 get fixed labels and icons, with 8 and 9 sharing the
                    // scan icon. The server's "name" is used only in the final branch.
                    if (channel == 2) {
                        //支付宝
                        playWayItem = new PlayWayItem.Builder(CommonUtil.getResourcesID("aiyoures_play_aliplay", "drawable", context), id, channel)
                                .setName("支付宝")
                                .build();
                    } else if (channel == 1) {
                        //微信
                        playWayItem = new PlayWayItem.Builder(CommonUtil.getResourcesID("aiyoures_play_wechat", "drawable", context), id, channel)
                                .setName("微信")
                                .build();
                    } else if (channel == 8) {
                        //支付宝扫码
                        playWayItem = new PlayWayItem.Builder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", context), id, channel)
                                .setName("支付宝扫码")
                                .build();
                    } else if (channel == 9) {
                        //微信扫码
                        playWayItem = new PlayWayItem.Builder(CommonUtil.getResourcesID("aiyoures_play_scan", "drawable", context), id, channel)
                                .setName("微信扫码")
                                .build();
                    } else {//平台币
                        // Every other channel, not just one value, gets the coin icon and the
                        // server-supplied name.
                        playWayItem = new PlayWayItem.Builder(CommonUtil.getResourcesID("aiyoures_play_coin", "drawable", context), id, channel)
                                .setName(name)
                                .build();
                    }
                    items.add(playWayItem);
                }
                // One inner list wrapped in the outer list, matching the other list parsers.
                pagerData.add(items);
                bundle.putParcelableArrayList("playWayList", pagerData);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //订单列表处理
    public void parseOrderList(String orderListData, ResultCallback2 callback) {
        // Reads the order list. Each item maps my_order_no to the order number, paid_money to the
        // paid amount (held in a variable called title) and paid_time to the time. "orderList" and
        // "code" are returned, and a non-200 code gives "errorMsg" with "code" through onSuccess.
        ArrayList orderData = new ArrayList<>();
        ArrayList<ContentItem> orderItems = new ArrayList<>();
        Bundle stringBundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(orderListData), "code");
            if (code == SUCCESS_CODE) {
                // The exact text "{}" means no orders.
                if (!JsonFieldReader.getJsonStr(new JSONObject(orderListData), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(orderListData), "data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ContentItem item;
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = JsonFieldReader.getJsonStr(jsonObject, "my_order_no");
                        String title = JsonFieldReader.getJsonStr(jsonObject, "paid_money");
                        String time = JsonFieldReader.getJsonStr(jsonObject, "paid_time");
                        // Order items set no id, title or flag, only the three order fields.
                        item = new ContentItem.Builder().setPaidMoney(title).setOrderNo(id).setTime(time).build();
                        orderItems.add(item);

                    }
                }
                orderData.add(orderItems);
                stringBundle.putParcelableArrayList("orderList", orderData);
                stringBundle.putInt("code", code);
                callback.onSuccess(stringBundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(orderListData), "msg");
                stringBundle.putString("errorMsg", msg);
                stringBundle.putInt("code", code);
                callback.onSuccess(stringBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //攻略列表处理
    public void parseStrategyList(String strategyList, ResultCallback2 listener) {
        // Reads the strategy list from strategy_id, title, summary and add_time into ContentItem,
        // with no flag. The items are returned under "strategyList", and a non-200 code gives
        // "errorMsg" through onSuccess.
        ArrayList strategyData = new ArrayList<>();
        ContentItem strategyItem;
        ArrayList<ContentItem> strategyItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            int resultCode = JsonFieldReader.getJsonInt(new JSONObject(strategyList), "code");
            if (resultCode == SUCCESS_CODE) {
                // The exact text "{}" means no entries.
                if (!JsonFieldReader.getJsonStr(new JSONObject(strategyList), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(strategyList), "data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        int id = JsonFieldReader.getJsonInt(jsonObject, "strategy_id");
                        String title = JsonFieldReader.getJsonStr(jsonObject, "title");
                        String summary = JsonFieldReader.getJsonStr(jsonObject, "summary");
                        String time = JsonFieldReader.getJsonStr(jsonObject, "add_time");
                        strategyItem = new ContentItem.Builder()
                                .setId(id)
                                .setTitle(title)
                                .setSummary(summary)
                                .setTime(time)
                                .build();
                        strategyItems.add(strategyItem);
                    }
                }

                strategyData.add(strategyItems);
                bundle.putParcelableArrayList("strategyList", strategyData);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(strategyList), "msg");
                bundle.putString("errorMsg", msg);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //实名制解析
    public void parseNameAuthInfo(String valStr, ResultCallback2 callback) {
        // Reads real-name status without checking "code", taking every field from "data". The
        // server names time_limit and report are renamed to the bundle keys "isAntiAddiction" and
        // "isReport".
        try {
            final JSONObject jsonObject = new JSONObject(valStr);
            JSONObject datajson = JsonFieldReader.getJsonObj(jsonObject, "data");
            boolean hasNameAuth = JsonFieldReader.getJsonBoolean(datajson, "hasNameAuth");//是否实名认证
            boolean isAdult = JsonFieldReader.getJsonBoolean(datajson, "isAdult");//是否成年
            int age = JsonFieldReader.getJsonInt(datajson, "age");
            boolean hasGuard = JsonFieldReader.getJsonBoolean(datajson, "hasGuard");//是否有监护人
            boolean time_limit;
            // Absent time_limit means false. The has check keeps an absent member from reaching
            // the reader.
            if (datajson.has("time_limit")) {
                time_limit = JsonFieldReader.getJsonBoolean(datajson, "time_limit");//是否防沉迷限时
            } else {
                time_limit = false;
            }
            boolean report;
            // Absent report likewise means false.
            if (datajson.has("report")) {
                report = JsonFieldReader.getJsonBoolean(datajson, "report");//是否上报
            } else {
                report = false;
            }

            Bundle bundle = new Bundle();
            bundle.putBoolean("hasNameAuth", hasNameAuth);
            bundle.putBoolean("isAdult", isAdult);
            bundle.putBoolean("hasGuard", hasGuard);
            bundle.putBoolean("isAntiAddiction", time_limit);
            bundle.putBoolean("isReport", report);
            bundle.putInt("age", age);
            // The whole bundle, including age and adult status, is written to the log.
            LogPrinter.info("当前用实名信息：" + bundle.toString());
            callback.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("获取用户实名信息是发生错误");
        }
    }

    //用户信息处理：保存实名信息、绑定手机号和平台币余额
    public void parseUserInfo(String userInfoData, ResultCallback2 callback) {
        // Reads the user profile on a 200 code. It stores the ID number and real name, the bound
        // phone and a formatted balance through ConfigManager. The callback gets only "code"; a
        // non-200 code adds "errorMsg" and still uses onSuccess.
        int code;
        Bundle stringBundle = new Bundle();
        try {
            code = JsonFieldReader.getJsonInt(new JSONObject(userInfoData), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(userInfoData);
                final JSONObject dataJson = JsonFieldReader.getJsonObj(jsonObject, "data");
                final JSONObject name_auth_info = JsonFieldReader.getJsonObj(dataJson, "name_auth_info");
                // Both values come from data.name_auth_info and are written to storage before
                // anything else is read.
                String idNumber = JsonFieldReader.getJsonStr(name_auth_info, "idNumber");//idNumber
                String realName = JsonFieldReader.getJsonStr(name_auth_info, "realName");//realName
                ConfigManager.setUserIdNumer(context, idNumber);
                ConfigManager.setUserRealName(context, realName);
                final JSONObject user_info = JsonFieldReader.getJsonObj(dataJson, "user_info");
                //获取绑定手机号
                String bind_info = JsonFieldReader.getJsonStr(user_info, "bind_info");
                // The server sends an empty array when no phone is bound. That exact text stores
                // "", and any other text is read as an object holding "mobile".
                if (bind_info.equals("[]")) {
                    ConfigManager.setUserDataPhoneNumber(context, "");//用户绑定手机号"[]"
                } else {
                    final JSONObject bind_infoJson = JsonFieldReader.getJsonObj(user_info, "bind_info");//获取绑定手机号
                    String mobile = JsonFieldReader.getJsonStr(bind_infoJson, "mobile");//获取绑定手机号
                    ConfigManager.setUserDataPhoneNumber(context, mobile);
                }
                //更新游戏币余额
                String userbalance = String.format("%.2f", user_info.optDouble("ubalance", 0));
                ConfigManager.setUserBalance(context, userbalance);
                final JSONObject tip_info = JsonFieldReader.getJsonObj(dataJson, "tip_info");
                stringBundle.putInt("code", code);
                callback.onSuccess(stringBundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(userInfoData), "msg");
                stringBundle.putInt("code", code);
                stringBundle.putString("errorMsg", msg);
                callback.onSuccess(stringBundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取数据角标开关状态
    public void parseTipSwitches(String value, ResultCallback2 callback) {
        // Reads badge switches on a 200 code. news_tip and notice_tip set the static
        // BaseFloatWindowActivity.isNewsTips and isNoticeTips, and sdk_tip goes to the caller as
        // an int. A non-200 code sends msg to onFail.
        int code;
        int sdk_tip;
        Bundle stringBundle = new Bundle();
        try {
            code = JsonFieldReader.getJsonInt(new JSONObject(value), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(value);
                final JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");//获取数据角标开关状态
                sdk_tip = JsonFieldReader.getJsonInt(data, "sdk_tip");//浮窗角标是否显示
                int news_tip = JsonFieldReader.getJsonInt(data, "news_tip");//新闻公告角标是否显示，0表示不显示
                int notice_tip = JsonFieldReader.getJsonInt(data, "notice_tip");//活动通知角标是否显示，0表示不显示
                //以下两个参数，决定是否有新消息要展示
                BaseFloatWindowActivity.isNewsTips = news_tip != 0;
                BaseFloatWindowActivity.isNoticeTips = notice_tip != 0;
                stringBundle.putInt("code", code);
                stringBundle.putInt("sdk_tip", sdk_tip);
                callback.onSuccess(stringBundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(value), "msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //解析支付返回参数
    public void parsePayOrder(String payOrder, SdkResultCallback callback) {
        // Reads a placed order without checking "code". It returns "no", "url", "ext" and "payway"
        // from data.my_order_no, data.status, data.m_ext and data.cut_native_pay. Each defaults to
        // "" or 0 when absent.
        try {
                JSONObject jsondata = JsonFieldReader.getJsonObj(new JSONObject(payOrder), "data");
                String no = "";
                if (jsondata.has("my_order_no")) {
                    no = JsonFieldReader.getJsonStr(jsondata, "my_order_no");
                }

                String url = "";
                // The URL arrives Base64-encoded in "status". The decoded bytes become a String
                // using the platform default charset.
                if (jsondata.has("status")) {
                    String string = JsonFieldReader.getJsonStr(jsondata, "status");
                    //base64解码
                    url = new String(Base64.decode(string.getBytes(), Base64.DEFAULT));
                }
                String ext = "";
                if (jsondata.has("m_ext")) {
                    ext = JsonFieldReader.getJsonStr(jsondata, "m_ext");
                }
                int payway = 0;
                if (jsondata.has("cut_native_pay")) {
                    // Stays 0 when absent. The int is passed through under "payway" without
                    // interpretation.
                    payway = JsonFieldReader.getJsonInt(jsondata, "cut_native_pay");//支付方式切换
                }
                if (callback != null) {
                    Bundle config = new Bundle();
                    config.putString("no", no);
                    config.putString("url", url);
                    config.putString("ext", ext);
                    config.putInt("payway", payway);
                    callback.onSuccess(config);
                }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    //获取绑定手机号
    public void parseBindMobile(String data, ResultCallback2 callback) {
        // Reads data.mobile. An empty value goes to onFail, because the flow needs an account with
        // a bound phone. A non-empty value is returned under "mobile".
        try {
            JSONObject jsondata = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
            String mobile = JsonFieldReader.getJsonStr(jsondata, "mobile");//绑定手机号
            if (TextUtils.isEmpty(mobile)) {
                //没有绑定手机号
                callback.onFail("该帐号没有绑定信息，请输入已绑定手机号的帐号");
            } else {
                //已经绑定了手机号，回调手机号
                if (callback != null) {
                    Bundle config = new Bundle();
                    config.putString("mobile", mobile);
                    callback.onSuccess(config);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取绑定信息时，数据解析失败");
        }
    }

    //优惠券列表处理
    public void parseCoupons(String data, ResultCallback2 listener) {
        // Reads the coupon centre list into CouponItem and returns it under "couponList" as one
        // inner list. Here coupon_discount is read as a string, while parseCouponList reads it as
        // an int. A non-200 code gives "errorMsg" through onSuccess.
        int code;
        ArrayList couponData = new ArrayList<>();
        ArrayList<CouponItem> couponItems = new ArrayList<>();
        Bundle bundle = new Bundle();
        try {
            code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == SUCCESS_CODE) {
                // The exact text "{}" means no coupons.
                if (!JsonFieldReader.getJsonStr(new JSONObject(data), "data").equals("{}")) {
                    JSONArray jsonArray = JsonFieldReader.getJsonArray(new JSONObject(data), "data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item = jsonArray.getJSONObject(i);
                        int couponId = JsonFieldReader.getJsonInt(item, "coupon_id");//优惠券ID
                        String gameName = JsonFieldReader.getJsonStr(item, "game_name");//游戏名称
                        int amount = JsonFieldReader.getJsonInt(item, "coupon_amount");//优惠券金额
                        String discount = JsonFieldReader.getJsonStr(item, "coupon_discount");//优惠券折扣
                        // is_received is stored as is. parseMessageResult later sets it to 1 when
                        // a coupon is claimed.
                        int is_received = JsonFieldReader.getJsonInt(item, "is_received");//是否已领取，1为已领取
                        int is_active = JsonFieldReader.getJsonInt(item, "is_active");//是否激活
                        String day = JsonFieldReader.getJsonStr(item, "validDayStr");//有效期标签
                        int show_type = JsonFieldReader.getJsonInt(item, "show_type");//优惠券显示标签
                        // The id and show_type go to the constructor; every other field is set
                        // afterwards.
                        CouponItem couponItem = new CouponItem(couponId, show_type);
                        couponItem.setGameName(gameName);
                        couponItem.setAmount(amount);
                        couponItem.setDiscount(discount);
                        couponItem.setReceived(is_received);
                        couponItem.setActive(is_active);
                        couponItem.setValidDay(day);
                        couponItems.add(couponItem);
                    }
                }
                couponData.add(couponItems);
                bundle.putParcelableArrayList("couponList", couponData);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                listener.onSuccess(bundle);
            }

        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //新闻详情处理
    public void parseNewsDetail(ContentItem contentItem, String newDetail, ResultCallback2 callback) {
        // Fills the given ContentItem in place with data.content, data.writer and data.add_time.
        // The success bundle is empty, so callers read the result from the item they passed in. A
        // non-200 code leaves the item unchanged and returns "errorMsg".
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(newDetail), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(newDetail);
                final JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");
                String content = JsonFieldReader.getJsonStr(data, "content");
                String writer = JsonFieldReader.getJsonStr(data, "writer");
                String add_time = JsonFieldReader.getJsonStr(data, "add_time");
                contentItem.setContent(content);
                contentItem.setWriter(writer);
                contentItem.setTime(add_time);
                callback.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(newDetail), "msg");
                bundle.putString("errorMsg", msg);
                callback.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //通知详情处理
    public void parseNoticeDetail(ContentItem contentItem, String noticesData, ResultCallback2 callback) {
        // Works like the news detail, but the time comes from "send_time" rather than "add_time".
        // The given item is changed only on a 200 code.
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(noticesData), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(noticesData);
                final JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");
                String content = JsonFieldReader.getJsonStr(data, "content");
                String writer = JsonFieldReader.getJsonStr(data, "writer");
                String send_time = JsonFieldReader.getJsonStr(data, "send_time");
                contentItem.setContent(content);
                contentItem.setWriter(writer);
                contentItem.setTime(send_time);
                callback.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(noticesData), "msg");
                bundle.putString("errorMsg", msg);
                callback.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //新闻、通知、攻略、等详情处理
    public void parseContentDetail(ContentItem contentItem, String contentData, ResultCallback2 callback) {
        // The same steps and fields as parseNewsDetail, using "add_time" for the time. The given
        // item is changed in place, and the success bundle is empty.
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(contentData), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(contentData);
                final JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");
                String content = JsonFieldReader.getJsonStr(data, "content");
                String writer = JsonFieldReader.getJsonStr(data, "writer");
                String add_time = JsonFieldReader.getJsonStr(data, "add_time");
                contentItem.setContent(content);
                contentItem.setWriter(writer);
                contentItem.setTime(add_time);
                callback.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(contentData), "msg");
                bundle.putString("errorMsg", msg);
                callback.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //实名认证处理
    public void parseRealName(String data, ResultCallback2 callback) {
        // Reads the result of a real-name submission. On 200 the ID number and real name are
        // stored through ConfigManager and also returned in the bundle with "code". Any other code
        // sends msg to onFail.
        int code;
        Bundle bundle = new Bundle();
        try {
            code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(data);
                final JSONObject dataJson = JsonFieldReader.getJsonObj(jsonObject, "data");
                String idNumber = JsonFieldReader.getJsonStr(dataJson, "idNumber");//idNumber
                String realName = JsonFieldReader.getJsonStr(dataJson, "realName");//realName
                ConfigManager.setUserIdNumer(context, idNumber);
                ConfigManager.setUserRealName(context, realName);
                bundle.putInt("code", code);
                bundle.putString("idNumber", idNumber);
                bundle.putString("realName", realName);
                callback.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                callback.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //获取用户游戏币余额处理
    public void parseBalance(String data, ResultCallback2 listener) {
        // Returns data.ubalance as the server's text, unformatted and not stored. parseUserInfo,
        // by contrast, formats the balance to two decimals and saves it.
        int code;
        Bundle bundle = new Bundle();
        try {
            code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject jsonObject = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
                String userBalance = JsonFieldReader.getJsonStr(jsonObject, "ubalance");
                bundle.putInt("code", code);
                bundle.putString("ubalance", userBalance);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                listener.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }

    //文章处理
    public void parseArticle(String data, ResultCallback2 callback) {
        // Returns an article's content and title with "code". A non-200 code gives "errorMsg" and
        // "code", both through onSuccess.
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == SUCCESS_CODE) {
                JSONObject jsonObject = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
                String content = JsonFieldReader.getJsonStr(jsonObject, "content");
                String title = JsonFieldReader.getJsonStr(jsonObject, "title");

                bundle.putInt("code", code);
                bundle.putString("content", content);
                bundle.putString("title", title);
                callback.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                bundle.putString("errorMsg", msg);
                bundle.putInt("code", code);
                callback.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    /**
     * Stores a successful login. Ids, names, password and token go to ConfigManager, and the
     * account is also saved as a non-main UserInfoManager record. When a callback is given, it
     * gets uid, uname and token read back from storage plus appActive, and the login dialog is
     * then shown. Any exception is only printed and the callback is not told.
     */
    public void saveLoginUser(UserInfoBean userInfoBean, String appActive, String newPwd, boolean isOffLoginStatus, boolean isRemember, SdkResultCallback sdkCallback) {
        try {
            ConfigManager.setUserId(context, userInfoBean.getUid());
            ConfigManager.setUserName(context, userInfoBean.getUname());
            ConfigManager.setMuserId(context, userInfoBean.getMuid());
            ConfigManager.setMuserName(context, userInfoBean.getMuname());
            // Written first and then overwritten by the branch below, so the stored password is
            // newPwd when it is not empty, and the bean's own password otherwise.
            ConfigManager.setUserPassword(context, userInfoBean.getPwd());
            if (!TextUtils.isEmpty(newPwd)) {
                ConfigManager.setUserPassword(context, newPwd);
            } else {
                ConfigManager.setUserPassword(context, userInfoBean.getPwd());
            }
            ConfigManager.setUserToken(context, userInfoBean.getAccess_token());
            //保存成功登录账号
            userInfoBean.setUname(userInfoBean.getUname());
            userInfoBean.setPhone(userInfoBean.getPhone());
            // The saved record takes newPwd as given, even when it is empty. ConfigManager, above,
            // falls back to the bean's password in that case.
            userInfoBean.setPwd(newPwd);
            userInfoBean.setMainAccount(false);
            new UserInfoManager(context).saveUser(context,userInfoBean);
            AppLogger.log("[保存登录成功的帐号]" + userInfoBean.toString());
            if (sdkCallback != null) {
                Bundle data = new Bundle();
                // Values are read back from ConfigManager, so the callback sees exactly what was
                // just stored.
                data.putString("uid", ConfigManager.getUserId(context));
                data.putString("uname", ConfigManager.getUserName(context));
                data.putString("token", ConfigManager.getUserToken(context));
                data.putString("app_active", appActive);
                // The login dialog opens only after onSuccess and only when a callback was given.
                sdkCallback.onSuccess(data);
                //登录成功弹窗
                showLoginDialog(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads a sub-account login whose uid, uname, access_token and bind_v sit directly in "data",
     * with no encrypted "uinfo". The account is saved as non-main with the given password. The
     * callback bundle has the same keys as handleLogin, with isPhoneLogin false and app_active "".
     */
    public void handleSubAccountLogin(String responseData, String pwd,SdkResultCallback callback) {
        try {
            //转换成jsonObject对象
            JSONObject jsonObject = new JSONObject(responseData);
            //获取data数据
            JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");
            //解析出列表
            ArrayList<UserInfoBean> uinfos = new ArrayList<>();


                String uid = JsonFieldReader.getJsonStr(data, "uid");
                String uname = JsonFieldReader.getJsonStr(data, "uname");
                String token = JsonFieldReader.getJsonStr(data, "access_token");
                UserInfoBean userInfoBean = new UserInfoBean();
                userInfoBean.setUid(uid);
                userInfoBean.setUname(uname);
                userInfoBean.setAccess_token(token);
                // The callback copy lacks password and phone; those go only to the stored copy
                // below.
                uinfos.add(userInfoBean);

                //保存小号帐号
                String bind_v = JsonFieldReader.getJsonStr(data, "bind_v");
                final UserInfoBean mainUser = new UserInfoBean();
                mainUser.setUid(uid);
                mainUser.setUname(uname);
                mainUser.setPwd(pwd);
                mainUser.setPhone(bind_v);
        mainUser.setMainAccount(false);
        // Saved before the callback, so the account is stored even when callback is null.
        new UserInfoManager(context).saveUser(context, mainUser);
        AppLogger.log("[保存小号帐号]" + mainUser.toString());


            //回调
            if (callback != null) {
                Bundle data1 = new Bundle();
                data1.putBoolean("isPhoneLogin", false);
                data1.putParcelableArrayList("uinfos", uinfos);
                data1.putString("app_active", "");
                callback.onSuccess(data1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("登录时数据解析失败");
        }
    }

    /**
     * The account name is set after show(), taken from the user name just stored by saveLoginUser.
     */
    private void showLoginDialog(Context context) {
        LoginDialog dialog = new LoginDialog(context);
        dialog.show();
        dialog.setAccount(ConfigManager.getUserName(context));
    }

        //获取用户名接口
    public void parseUserName(String data, SdkResultCallback callback) {
        // getString throws when data has no "uname", and the catch sends a fixed message to
        // onFail.
        try {
            JSONObject jsonObject = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
            if (callback != null) {
                Bundle bundle = new Bundle();
                bundle.putString("uname", jsonObject.getString("uname"));
                callback.onSuccess(bundle);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("获取用户名时发生错误");
        }
    }

    //解析初始化配置
    public void parseInitConfig(String data, HttpCallBack callBack) {
        //解析URL字段
        try {
            // Applies the init configuration. "url" and "authConf" are JSON carried as members;
            // each is read as a string and parsed again. "dialogQuit" and "topScroll" are objects.
            // Every section that is absent resets its stored values, and the callback gets a fixed
            // success text or 100101 on any exception.
            JSONObject jsonObject = new JSONObject(data);
            //url
            if (jsonObject.has("url")) {
                // getString coerces a nested object to its JSON text, so both a string member and
                // an object member parse here.
                String url = jsonObject.getString("url");
                JSONObject jsonUrl = new JSONObject(url);
                // Both UrlConfig saves read the same parsed object.
                UrlConfig.saveUrlConfig(jsonUrl);
                UrlConfig.saveUrlExtras(jsonUrl);
            }

            //authConf
            if (jsonObject.has("authConf")) {
                String authConf = jsonObject.getString("authConf");
                // authConf is handled like url: read as text, then parsed as JSON.
                JSONObject jsonObj = new JSONObject(authConf);

                //登录的时候是否显示实名弹窗
                boolean isLoginAuth = JsonFieldReader.getJsonBoolean(jsonObj, "isLoginAuth");
                //游戏中是否显示实名制弹窗
                boolean isPlayAuth = JsonFieldReader.getJsonBoolean(jsonObj, "isPlayAuth");
                //游戏中是否提示未实名认证
                boolean isAuthNotice = JsonFieldReader.getJsonBoolean(jsonObj, "isAuthNotice");
                //是否开启未成年通知
                boolean isNoAdultNotice = JsonFieldReader.getJsonBoolean(jsonObj, "isNoAdultNotice");
                //是否开启游戏中提示
                boolean isPlayNotice = JsonFieldReader.getJsonBoolean(jsonObj, "isPlayNotice");
                //未实名提示时间
                int noAuthNoticeTime = JsonFieldReader.getJsonInt(jsonObj, "noAuthNoticeTime");
                //未成年提示时间
                int noAdultNoticeTime = JsonFieldReader.getJsonInt(jsonObj, "noAdultNoticeTime");

                //未成年游戏时长上限
                int noAdultPlayMax = JsonFieldReader.getJsonInt(jsonObj, "noAdultPlayMax");

                //未实名、未成年时是否关闭
                boolean isNoAuthClose = JsonFieldReader.getJsonBoolean(jsonObj, "isNoAuthClose");
                boolean isNoAdultClose = JsonFieldReader.getJsonBoolean(jsonObj, "isNoAdultClose");

                // All ten values are stored together. A missing field therefore stores whatever
                // the reader returns for it, not a previous value.
                AuthStatusChecker.setLoginAuth(context, isLoginAuth);
                AuthStatusChecker.setPlayAuth(context, isPlayAuth);
                AuthStatusChecker.setAuthNotice(context, isAuthNotice);
                AuthStatusChecker.setNoAdultNotice(context, isNoAdultNotice);
                AuthStatusChecker.setPlayNotice(context, isPlayNotice);
                AuthStatusChecker.setNoAuthNoticeTime(context, noAuthNoticeTime);
                AuthStatusChecker.setNoAdultNoticeTime(context, noAdultNoticeTime);
                AuthStatusChecker.setNoAdultPlayMax(context, noAdultPlayMax);
                AuthStatusChecker.setNoAuthClose(context, isNoAuthClose);
                AuthStatusChecker.setNoAdultClose(context, isNoAdultClose);
            } else {
                // Without authConf, all notice and auth flags are off and both close flags are on.
                // The two notice times and the play limit are not written, so they keep earlier
                // values.
                AuthStatusChecker.setLoginAuth(context, false);
                AuthStatusChecker.setPlayAuth(context, false);
                AuthStatusChecker.setAuthNotice(context, false);
                AuthStatusChecker.setNoAdultNotice(context, false);
                AuthStatusChecker.setPlayNotice(context, false);
                AuthStatusChecker.setNoAuthClose(context, true);
                AuthStatusChecker.setNoAdultClose(context, true);
            }
            //dialogQuit
            if (jsonObject.has("dialogQuit")) {
                JSONObject jsonObj = JsonFieldReader.getJsonObj(jsonObject, "dialogQuit");
                if (jsonObj != null) {
                    // The object is stored as its JSON text. When dialogQuit is not an object,
                    // nothing is written and the previous value stays.
                    AuthStatusChecker.setDialogQuit(context, jsonObj.toString());
                }
            } else {
                // An absent dialogQuit stores "".
                AuthStatusChecker.setDialogQuit(context, "");
            }

            //topScroll滚动跑马灯
            if (jsonObject.has("topScroll")) {
                JSONObject jsonObj = JsonFieldReader.getJsonObj(jsonObject, "topScroll");
                if (jsonObj != null) {
                    String content = JsonFieldReader.getJsonStr(jsonObj, "content");
                    String url = JsonFieldReader.getJsonStr(jsonObj, "url");
                    // An empty content or url is not written, so a topScroll with blank fields
                    // keeps the previously stored values.
                    if (!TextUtils.isEmpty(content)) {
                        AuthStatusChecker.setTopScrollContent(context, content);
                    }

                    if (!TextUtils.isEmpty(url)) {
                        AuthStatusChecker.setTopScrollUrl(context, url);
                    }
                }
            } else {
                // Only an absent topScroll clears both stored values.
                AuthStatusChecker.setTopScrollContent(context, "");
                AuthStatusChecker.setTopScrollUrl(context, "");
            }

            //回调
            callBack.onSuccess("自营SDK初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            // 100101 marks an init config that could not be read, such as non-JSON text or an
            // "url" or "authConf" string that is not valid JSON.
            callBack.onFail(100101, "平台初始化数据解析失败");
        }
    }

    //自营SDK正在玩的游戏列表
    public List<ExitGameItem> parseAppGames(String dataStr) {
        // Reads the games shown on exit. display_type 1 stores image_url and target_url in
        // UrlConfig's static fields and returns null. display_type 2 returns a list of up to three
        // games. Empty input, any other type, or a JSONException all return null, so callers must
        // handle null.
        try {
            if (!TextUtils.isEmpty(dataStr)) {
                //json解析
                final JSONObject jsonObject = new JSONObject(dataStr);
                int display_type = JsonFieldReader.getJsonInt(jsonObject, "display_type");
                //display_type=1表示以图片展示
                if (display_type == 1) {
                    UrlConfig.imageUrl = JsonFieldReader.getJsonStr(jsonObject, "image_url");
                    UrlConfig.targetUrl = JsonFieldReader.getJsonStr(jsonObject, "target_url");
                }
                //display_type=2表示以列表展示
                else if (display_type == 2) {
                    ArrayList<ExitGameItem> items = new ArrayList<>();
                    // Games are added in the order app_game_1, app_game_2, app_game_3, skipping
                    // absent keys. The list can be empty when none are present.
                    if (jsonObject.has("app_game_1")) {
                        parseAppGame(items, "app_game_1", jsonObject);
                    }
                    if (jsonObject.has("app_game_2")) {
                        parseAppGame(items, "app_game_2", jsonObject);
                    }
                    if (jsonObject.has("app_game_3")) {
                        parseAppGame(items, "app_game_3", jsonObject);
                    }
                    // A JSONException in any game aborts the whole list, and the method falls
                    // through to return null.
                    return items;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the member named appName as a string and parses it again as JSON, then appends one
     * ExitGameItem with name, category, icon URL and download URL. A parse failure is thrown to
     * parseAppGames.
     */
    private void parseAppGame(List<ExitGameItem> items, String appName, JSONObject jsonObject) throws JSONException {
        ExitGameItem gameItem = new ExitGameItem();
        final JSONObject app_game_1 = new JSONObject(JsonFieldReader.getJsonStr(jsonObject, appName));
        final String app_name = JsonFieldReader.getJsonStr(app_game_1, "app_name");//游戏名称
        final String category_name = JsonFieldReader.getJsonStr(app_game_1, "category_name");//游戏类型
        final String app_icon = JsonFieldReader.getJsonStr(app_game_1, "app_icon");//游戏图标地址
        final String dow_url = JsonFieldReader.getJsonStr(app_game_1, "dow_url");//下载游戏地址

        gameItem.setAppName(app_name);
        gameItem.setCategoryName(category_name);
        gameItem.setIcon(app_icon);
        gameItem.setDownloadUrl(dow_url);
        items.add(gameItem);
    }


    //领取激活码成功处理
    public void parseGiftCode(ContentItem contentItem, String giftCodeData, ResultCallback2 callback) {
        // On 200 the given ContentItem gets data.gift_code as its content and status 1, and the
        // success bundle is empty. A non-200 code leaves the item unchanged and returns "errorMsg"
        // through onSuccess.
        Bundle bundle = new Bundle();
        int code;
        try {
            code = JsonFieldReader.getJsonInt(new JSONObject(giftCodeData), "code");
            if (code == SUCCESS_CODE) {
                final JSONObject jsonObject = new JSONObject(giftCodeData);
                final JSONObject data = JsonFieldReader.getJsonObj(jsonObject, "data");
                String code_gift = JsonFieldReader.getJsonStr(data, "gift_code");
                contentItem.setContent(code_gift);
                // Status 1 is set only together with a received code, so the item never shows
                // status 1 without one.
                contentItem.setStatus(1);//状态置为1
                callback.onSuccess(bundle);

            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(giftCodeData), "msg");
                bundle.putString("errorMsg", msg);
                callback.onSuccess(bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }

    //优惠券领取结果处理
    public void parseMessageResult(CouponItem couponItem, String messageResultData, ResultCallback2 callback) {
        // Marks the given coupon as received and returns the response's "msg" without checking
        // "code". Only a body that cannot be parsed skips the marking and goes to onFail.
        Bundle bundle = new Bundle();
        try {
            String msg = JsonFieldReader.getJsonStr(new JSONObject(messageResultData), "msg");
            bundle.putString("msg", msg);
            couponItem.setReceived(1);//标记为已领取
            callback.onSuccess(bundle);

        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail("数据解析失败");
        }
    }
//返回标志处理
    public void parseExitFlag(String data, ResultCallback2 listener) {
        // On 200, data.exit becomes "isExit", which is true for any value other than the exact
        // string "false". Any other code sends msg to onFail.
        Bundle bundle = new Bundle();
        try {
            int code = JsonFieldReader.getJsonInt(new JSONObject(data), "code");
            if (code == 200) {
                JSONObject jsonObject = JsonFieldReader.getJsonObj(new JSONObject(data), "data");
                // "exit"返回标志，不为"false"时表示有标志展示
                String exit = JsonFieldReader.getJsonStr(jsonObject, "exit");
                // Examples: "false" gives false, while "true", "1" or "" give true.
                Boolean is_exit = !exit.equals("false");
                bundle.putInt("code", code);
                bundle.putBoolean("isExit", is_exit);
                listener.onSuccess(bundle);
            } else {
                String msg = JsonFieldReader.getJsonStr(new JSONObject(data), "msg");
                listener.onFail(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("数据解析失败");
        }
    }
}
