/*
 * Turns the JSON text returned by the SDK's HTTP requests into stored settings and callback
 * results. Each public handler parses the raw response, reads fields such as "code", "msg" or
 * "data", writes values through ConfigManager or MConfigManager, and reports to an HttpCallBack or
 * MsdkCallback. Init is a chain: handleInit stores the common flags and may show a notice or web
 * dialog, then handleInitUpdate checks the update block, and only then does handleInitApiAndWeb
 * configure MReqUrls and report success. Login handling reads flags that init stored, so its
 * "type" and the offline timer depend on init having run first.
 */
package com.dalralor.sdk.m.http;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.dalralor.sdk.framework.http.HttpCallBack;
import com.dalralor.sdk.framework.interfaces.ResultCallback;
import com.dalralor.sdk.framework.model.config.ConfigManager;
import com.dalralor.sdk.framework.user.UserInfoBean;
import com.dalralor.sdk.framework.utils.JSONUtils;
import com.dalralor.sdk.framework.utils.TimerTaskUtil;
import com.dalralor.sdk.m.controller.UpdateManager;
import com.dalralor.sdk.m.interfaces.MsdkCallback;
import com.dalralor.sdk.m.model.MConfigManager;
import com.dalralor.sdk.m.utils.MLogUtil;
import com.dalralor.sdk.m.utils.MsdkUtils;
import com.dalralor.sdk.m.views.NoticeDialog;
import com.dalralor.sdk.s.core.utils.SdkUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no state besides the Context, which every config write, decode and dialog in the handlers
 * uses.
 */
public class MRepManager {
    private Context mContext;
    public MRepManager(Context context){
        this.mContext = context;
    }

    /**
     * Generic result check: code 200 passes the whole unchanged body to onSuccess, any other code
     * passes the server's code and msg to onFail. Because "msg" is read before the code is tested,
     * a 200 body without "msg" throws and ends in the catch, reporting -1 with a parse-error
     * message; non-JSON input ends there too.
     */
    public void handleRepContent(String content,HttpCallBack callback){
        int state = -1;
        String msg = "";
        try{
            JSONObject jsonObj = new JSONObject(content);
            state = jsonObj.getInt("code");
            msg = jsonObj.getString("msg");
            if(state == 200){
                callback.onSuccess(content);
            }else {
                callback.onFail(state,msg);
            }

        }catch (Exception e){
            e.printStackTrace();
            callback.onFail(-1,"数据解析错误");
        }
    }

    /**
     * Stores the server-assigned device id only when it is non-empty, so an empty value leaves the
     * earlier id in place; parse errors are only printed and nothing is reported to a caller.
     */
    public void handleDeviceCollectID(String content){
        try {
            JSONObject data = getJsonObj(new JSONObject(content),"data");
            if(data != null){
                String device_id = getJsonStr(data,"deviceId");
                if(!device_id.isEmpty()){
                    ConfigManager.setMobileDevid(mContext,device_id);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Quick-register support becomes true only when account_reg is exactly the string "1"; any
     * other value, a missing data block or a parse failure stores false, so an earlier true is
     * always overwritten.
     */
    public void handleDeviceCollect(String content){
        try {
            JSONObject data = getJsonObj(new JSONObject(content),"data");
            if(data != null){
                String account_reg = getJsonStr(data,"account_reg");
                if("1".equals(account_reg)){
                    ConfigManager.setQuickRegSupport(mContext,true);
                }else {
                    ConfigManager.setQuickRegSupport(mContext,false);
                }
            }else {
                ConfigManager.setQuickRegSupport(mContext,false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ConfigManager.setQuickRegSupport(mContext,false);
        }
    }

    /**
     * "data" and "data.common" are required and their absence jumps to the catch, while every key
     * inside common is optional and applied only when present. Keys are stored one by one, so if a
     * later key fails to parse, the earlier ones stay saved even though the callback reports
     * failure.
     */
    public void handleInit(String content, final HttpCallBack callback){
        try{
            JSONObject jsonObj = new JSONObject(content);
            final JSONObject dataObj = jsonObj.getJSONObject("data");
            JSONObject commonObj = dataObj.getJSONObject("common");

            if(commonObj.has("isShowToast")){
                int isShowToast = commonObj.getInt("isShowToast");
                MConfigManager.setSdkIsShowToast(mContext,isShowToast);
            }

            if(commonObj.has("redPointerTime")){
                int redPointerTime = commonObj.getInt("redPointerTime");
                // The server value is multiplied by 1000 before storing, e.g. 30 becomes 30000.
                redPointerTime = redPointerTime * 1000;
                MConfigManager.setSdkRedPointerTime(mContext, redPointerTime);
            }

            if(commonObj.has("isSdkRun")){
                Boolean isSdkRun = commonObj.getBoolean("isSdkRun");
                MConfigManager.setIsSdkRun(mContext, isSdkRun);
            }

            // "device" holds a packed string that MsdkUtils.unZipString turns into JSON; both "is"
            // and "type" must be present or the whole init fails.
            if(commonObj.has("device")){
                String device = commonObj.getString("device");
                String deviceContent = MsdkUtils.unZipString(mContext,device);
                MLogUtil.w("device="+deviceContent);
                JSONObject deviceObj = new JSONObject(deviceContent);
                boolean is = deviceObj.getBoolean("is");
                String type = deviceObj.getString("type");
                // The two login flags are kept mutually exclusive: is=true with type "1" enables
                // only new login, is=true with type "2" enables only new login after channel, and
                // every other combination clears both.
                if(is && "1".equals(type)){
                    MConfigManager.setIsNewLogin(mContext,true);
                    MConfigManager.setIsNewLoginAfterChannel(mContext,false);
                }else if(is && "2".equals(type)){
                    MConfigManager.setIsNewLoginAfterChannel(mContext,true);
                    MConfigManager.setIsNewLogin(mContext,false);
                }
                else {
                    MConfigManager.setIsNewLogin(mContext,false);
                    MConfigManager.setIsNewLoginAfterChannel(mContext,false);
                }
            }

            if(commonObj.has("isQuickReg")){
                boolean isQuickReg = commonObj.getBoolean("isQuickReg");
                MConfigManager.setIsQuickReg(mContext,isQuickReg);
            }
            if(commonObj.has("sdkQuickReg")){
                boolean sdkQuickReg = commonObj.getBoolean("sdkQuickReg");
                MConfigManager.setSdkQuickReg(mContext,sdkQuickReg);
            }

            if(commonObj.has("isGameForcedOffline")){
                boolean isGameForcedOffline = commonObj.getBoolean("isGameForcedOffline");
                MConfigManager.setIsGameForcedOffline(mContext,isGameForcedOffline);
            }

            if(commonObj.has("isLoginVcode")){
                Boolean isVerifyCode = commonObj.getBoolean("isLoginVcode");
                MConfigManager.setIsVerifyCode(mContext,isVerifyCode);
            }

            if(commonObj.has("dialogInit")){
                String dialogInit = commonObj.getString("dialogInit");
                // dialogInit arrives as a JSON string rather than a nested object, so it is parsed
                // a second time here.
                JSONObject dialogInitObj = new JSONObject(dialogInit);
                String touch_back_close = getJsonStr(dialogInitObj,"touch_back_close");
                String target_url = getJsonStr(dialogInitObj,"target_url");
                String dialog_content = getJsonStr(dialogInitObj,"content");
                String image_url = getJsonStr(dialogInitObj,"image");
                // Inline HTML content wins over the target URL; the URL is used only when content
                // is empty.
                String load_html = dialog_content;
                if(dialog_content.isEmpty()){
                    load_html = target_url;
                }
                boolean canBack = true;
                // Only the value "2" makes the dialog non-closable by back or outside touch; any
                // other value, including empty, leaves it closable.
                if("2".equals(touch_back_close)){
                    canBack = false;
                }
                MLogUtil.d("初始化弹窗是否可退出："+canBack);
                //优先显示图片弹窗
                if(!image_url.isEmpty()){
                    // An image dialog takes priority: when an image URL is present the web dialog
                    // is not shown at all.
                    NoticeDialog noticeDialog = new NoticeDialog(mContext,image_url,canBack);
                    // Init continues only after the user dismisses the notice, so the caller's
                    // callback is delayed until then.
                    noticeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            handleInitUpdate(dataObj,callback);
                        }
                    });
                    noticeDialog.show();
                }else {
                    //载入网页弹窗
                    final String url = load_html;
                    //是否可退出
                    final boolean isExit = canBack;
                    // Full screen is used only for inline content, e.g. content "<p>..." gives
                    // true, while an empty content with a target URL gives false.
                    final boolean fullScreen = !dialog_content.isEmpty();
                    // Both outcomes of the web dialog continue the chain, so a failing page does
                    // not stop init.
                    SdkUtil.openWebDialog(mContext,url,isExit,false,fullScreen,new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            handleInitUpdate(dataObj,callback);
                        }
                        @Override
                        public void onFail(String errorMsg) {
                            handleInitUpdate(dataObj,callback);
                        }
                    });
                }
            }else{
                // Without a dialog block, init continues immediately.
                handleInitUpdate(dataObj,callback);
            }

        }catch (Exception e){
            e.printStackTrace();
            // Covers only the synchronous parsing above; the continuation run later from a dialog
            // has its own error handling in handleInitUpdate.
            callback.onFail(-1,"初始化时发生错误");
        }
    }
    /**
     * Re-reads "common" from the data object kept by handleInit, because it may run later from a
     * dialog listener.
     */
    private void handleInitUpdate(JSONObject data,HttpCallBack callback){
        try {
            JSONObject commonObj = data.getJSONObject("common");
            JSONObject up = getJsonObj(commonObj,"up");
            if(up != null){
                String state = getJsonStr(up,"state");
                String desc = getJsonStr(up,"desc");
                String url = getJsonStr(up,"url");
                // With state "1" the update manager is called with true and the chain stops: this
                // class calls neither onSuccess nor onFail for that init. Any other state calls it
                // with false and then finishes the API setup.
                if("1".equals(state)){
                    UpdateManager.checkUpdate(mContext,true,desc,url);
                }else {
                    UpdateManager.checkUpdate(mContext,false,desc,url);
                    handleInitApiAndWeb(data,callback);
                }
            }else {
                handleInitApiAndWeb(data,callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(-1,"更新数据解析失败");
        }
    }
    /**
     * Configures the SDK in order: web page paths, API addresses, then channel parameters, with
     * the channel JSON also saved as init game data; success is reported only after all steps have
     * completed.
     */
    private void handleInitApiAndWeb(JSONObject data, HttpCallBack callback){
        try {
            JSONObject commonObj = JSONUtils.getJsonObj(data,"common");
            //设置网页路径
            MReqUrls.initWebpages(commonObj);
            //设置API
            MReqUrls.initApis(commonObj);
            //设置渠道参数
            JSONObject channelObj = JSONUtils.getJsonObj(data,"channel");
            MReqUrls.initChannel(channelObj);
            ConfigManager.setInitGameData(mContext,channelObj.toString());
            callback.onSuccess("初始化完成");
        } catch (Exception e) {
            e.printStackTrace();
            callback.onFail(-1,"API接口解析失败");
        }
    }

    /**
     * Builds the payment result for the caller. An empty "status" marks an "old" payment with an
     * empty url; a non-empty status marks a "new" payment, and its Base64-decoded bytes, read as a
     * string, become the url.
     */
    public void handlePaySuccess(String content,MsdkCallback callback){
        String type = "";
        String my_order_no = "";
        String pay_url = "";
        String partner_data = "";
        try{
            JSONObject data = getJsonObj(new JSONObject(content), "data");
            if(data != null){
                my_order_no = getJsonStr(data,"my_order_no");
                partner_data = getJsonStr(data,"partner_data");
                String status = getJsonStr(data,"status");
                if(TextUtils.isEmpty(status)){
                    type = "old";
                }else {
                    type = "new";
                    pay_url = new String(Base64.decode(status.getBytes(), Base64.DEFAULT));
                }
                if(callback != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("no", my_order_no);//sdk订单号
                    bundle.putString("cch_data", partner_data);//游戏透传参数
                    bundle.putString("type", type);//支付类型
                    bundle.putString("url", pay_url);//支付类型为new时，地址存在内容，若为old无内容
                    callback.onSuccess(bundle);
                }
            }else {
                callback.onFail("支付数据为空");
            }

        }catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("支付时发生错误");
        }
    }

    /**
     * Reports the "active" value as a decimal string, e.g. 1 becomes "1", reading it through
     * JSONUtils.
     */
    public void handleActiveCheckResult(String content,HttpCallBack callback){
        try {
            JSONObject data = new JSONObject(content).getJSONObject("data");
            int active = getJsonInt(data,"active");
            if(callback != null){
                callback.onSuccess(""+active);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1,"获取游戏激活状态失败");
        }
    }

    public void handleActiveResult(String content,HttpCallBack callback){
        try {
            JSONObject data = new JSONObject(content).getJSONObject("data");
            // Unlike handleActiveCheckResult, this uses org.json's getInt directly, which throws
            // when "active" is missing or not numeric and so ends in the failure callback.
            int active = data.getInt("active");
            if(callback != null){
                callback.onSuccess(""+active);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1,"获取用户激活码数据失败");
        }
    }

    /**
     * "uinfo" is a packed string that MsdkUtils.unZipString turns into JSON holding uid, uname and
     * pwd, which are stored before the token and platform uid.
     */
    public void handleLoginSuccessData(String content,MsdkCallback callback){
        try{
            JSONObject data = getJsonObj(new JSONObject(content), "data");
            ///////////////////////用户account信息///////////////////
            String uinfo_encode = getJsonStr(data,"uinfo");
            String uinfo_decode = MsdkUtils.unZipString(mContext,uinfo_encode);
            JSONObject unifo = new JSONObject(uinfo_decode);
            //用户id
            ConfigManager.setUserId(mContext,getJsonStr(unifo,"uid"));
            //用户名
            ConfigManager.setUserName(mContext,getJsonStr(unifo,"uname"));
            //用户登录密码
            ConfigManager.setUserPassword(mContext,getJsonStr(unifo,"pwd"));
            ///////////////////////用户account信息///////////////////

            String access_token = getJsonStr(data,"access_token");
            ConfigManager.setUserToken(mContext,access_token);

            ///////////////////////////平台用户信息////////////////////////
            String p_uid = getJsonStr(data,"p_uid");
            ConfigManager.setGamePUid(mContext,p_uid);
            ///////////////////////////平台用户信息////////////////////////

            UserInfoBean user = new UserInfoBean();
            // The account record is built from the values just read back from ConfigManager, so it
            // reflects exactly what was stored above.
            user.setUname(ConfigManager.getUserName(mContext));
            user.setPwd(ConfigManager.getUserPassword(mContext));
            MsdkUtils.addAccount(mContext,user);
            String type = "old";
            // Reports "new" only when init's device block selected the after-channel login, and in
            // that case also turns on the new-login flag.
            if(MConfigManager.getIsNewLoginAfterChannel(mContext)){
                type = "new";
                MConfigManager.setIsNewLogin(mContext,true);
            }
            //获取登录弹窗内容
            String dialog = getJsonStr(data,"dialog");

            ////////////////////////渠道CCH透传参数///////////////////////
            String cch_data = getJsonStr(data,"cch_data");

            String app_active = getJsonStr(data,"app_active");

            Bundle result = new Bundle();
            result.putString("token", access_token);
            result.putString("type",type);
            result.putString("dialog",dialog);
            result.putString("cch_data",cch_data);
            result.putString("app_active",app_active);
            callback.onSuccess(result);
        }catch (Exception e){
            e.printStackTrace();
            callback.onFail("登录时解析数据发生错误.");
        }
        //根据配置启动或关闭渠道下线定时任务
        TimerTaskUtil timerTaskUtil = new TimerTaskUtil(mContext);
        // Runs after both the success and the failure path, switching the channel offline task on
        // or off from the flag handleInit stored.
        if(MConfigManager.getIsGameForcedOffline(mContext)){
            timerTaskUtil.createChannelOfflineTask();
        }else {
            timerTaskUtil.closeChannelOfflineTask();
        }

    }

    /**
     * Accepts only a positive create_time and returns it as a decimal string; 0 or a negative
     * value fails with its own message, as does a missing field.
     */
    public void handleRoleCreateTime(String content,HttpCallBack callback){
        System.out.println("处理角色创建时间");
        try {
            JSONObject data = new JSONObject(content).getJSONObject("data");
            if(data.has("create_time")){
                int create_time = data.getInt("create_time");
                if(create_time > 0){
                    callback.onSuccess(""+create_time);
                }else {
                    callback.onFail(-1,"create_time的值不正确");
                }
            }else{
                callback.onFail(-1,"json数据没有字段：create_time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1,"解析角色创建时间发生错误.");
        }
    }

    /**
     * Same checks as for the role creation time: only a positive service_time is returned, as a
     * string, e.g. 1700 becomes "1700".
     */
    public void handleServerTime(String content,HttpCallBack callback){
        System.out.println("获取服务器时间");
        try {
            JSONObject data = new JSONObject(content).getJSONObject("data");
            if(data.has("service_time")){
                int service_time = data.getInt("service_time");
                if(service_time > 0){
                    callback.onSuccess(""+service_time);
                }else {
                    callback.onFail(-1,"service_time的值不正确");
                }
            }else{
                callback.onFail(-1,"json数据没有字段：service_time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail(-1,"获取服务器时间发生错误.");
        }
    }

    /**
     * Reads "state" from the top level of the given JSON rather than from a "data" block. State
     * "1" returns the target URL, group key and code id; any other state fails with a message
     * saying no activation code is needed, and a parse error fails with an empty message.
     */
    public void handleAppActive(String content,MsdkCallback callback){
        try {
            JSONObject dialog = new JSONObject(content);
            String state = getJsonStr(dialog,"state");
            if("1".equals(state)){
                String url = getJsonStr(dialog,"target_url");
                String a_qq_group_key = getJsonStr(dialog,"a_qq_group_key");
                String code_id = getJsonStr(dialog,"code_id");
                Bundle bundle = new Bundle();
                bundle.putString("url",url);
                bundle.putString("a_qq_group_key",a_qq_group_key);
                bundle.putString("code_id",code_id);
                callback.onSuccess(bundle);
            }else {
                //不需要激活码
                callback.onFail("不需要激活码");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onFail("");
        }
    }

    /**
     * The body is parsed again for each field read. Only code 200 yields a result bundle, so its
     * "code" entry is always 200; any other code forwards the server's msg to onFail.
     */
    public void handleGameOffline(String content,MsdkCallback callback){
        Bundle result = new Bundle();
        try {
            int code = JSONUtils.getJsonInt(new JSONObject(content),"code");
            if(code == 200){
                JSONObject data = JSONUtils.getJsonObj(new JSONObject(content),"data");
                String disable = JSONUtils.getJsonStr(data,"disable");
                boolean disableBool = false;//表示游戏在线
                // Anything other than the exact string "false" counts as disabled, so "0", "true"
                // or an empty value all set disabled to true.
                if(!"false".equals(disable)){
                    disableBool = true;//表示游戏封禁
                }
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

    /**
     * Thin wrappers that delegate to JSONUtils; the int and boolean ones are static, so they can
     * be used without an instance.
     */
    private JSONObject getJsonObj(JSONObject data,String type) throws JSONException{
       return JSONUtils.getJsonObj(data,type);
    }
    private String getJsonStr(JSONObject data,String type) throws JSONException{
        return JSONUtils.getJsonStr(data,type);
    }

    public static int getJsonInt(JSONObject data,String type) throws JSONException{
        return JSONUtils.getJsonInt(data,type);
    }
    public static boolean getJsonBoolean(JSONObject data,String type) throws JSONException{
        return JSONUtils.getJsonBoolean(data,type);
    }
}
