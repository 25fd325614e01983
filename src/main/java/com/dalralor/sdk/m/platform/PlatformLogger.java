/*
 * Implements the platform logging hooks with local log output only. The register, login and
 * payment hooks write the whole incoming Bundle through MLogUtil.openLog when its "state" entry
 * equals "success", and stay silent otherwise. The role hooks read fields from the game's role
 * map. The lifecycle, intent, configuration, permission and back-press hooks have empty bodies, so
 * calling them in any order has no effect, and no state is kept between calls.
 */
package com.dalralor.sdk.m.platform;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalralor.sdk.m.interfaces.PlatformLogInterface;
import com.dalralor.sdk.m.model.constant.MsdkConstant;
import com.dalralor.sdk.m.utils.MLogUtil;

import java.util.HashMap;

public class PlatformLogger implements PlatformLogInterface {
    /**
     * The context is not stored; LogInit likewise does nothing with its argument.
     */
    public PlatformLogger(Context context){
    }

    @Override
    public void LogInit(Context context) {

    }

    @Override
    public void LogRegister(Bundle data) {
        String loginType = data.getString("loginType");
        String state = data.getString("state");
        // Comparing from the literal side means a Bundle with no "state" entry, which gives null,
        // is simply not logged instead of throwing.
        if ("success".equals(state)){
            MLogUtil.openLog("注册成功："+data.toString());
        }
    }

    @Override
    public void LogLogin(Bundle data) {
        String loginType = data.getString("loginType");
        String state = data.getString("state");
        if ("success".equals(state)){
            MLogUtil.openLog("登录成功："+data.toString());
        }
    }

    @Override
    public void LogPayFinish(Bundle data) {
        String payType = data.getString("payType");
        // The payment hook reads the order number from the order_no_m key (PAY_ORDER_NO_M), the id
        // the game fills in, not from order_no.
        String money = data.getString(MsdkConstant.PAY_MONEY);
        String orderNo = data.getString(MsdkConstant.PAY_ORDER_NO_M);
        String orderName = data.getString(MsdkConstant.PAY_ORDER_NAME);
        String roleId = data.getString(MsdkConstant.PAY_ROLE_ID);
        String roleName = data.getString(MsdkConstant.PAY_ROLE_NAME);
        String roleLevel = data.getString(MsdkConstant.PAY_ROLE_LEVEL);
        String serverId = data.getString(MsdkConstant.PAY_SERVER_ID);
        String serverName = data.getString(MsdkConstant.PAY_SERVER_NAME);
        String state = data.getString("state");
        // The Bundle's toString output is what gets logged, so every entry in it appears, not just
        // the fields read above; a failed or cancelled state produces no line.
        if ("success".equals(state)){
            MLogUtil.openLog("支付成功："+data.toString());
        }
    }

    @Override
    public void LogRoleCreate(HashMap<String, String> gameServerData) {
        // Role keys are written as literals equal to the SUBMIT_* constants in MsdkConstant; a
        // null map throws NullPointerException on the first get.
        String roleId = gameServerData.get("role_id");
        String roleName = gameServerData.get("role_name");
        String roleLevel = gameServerData.get("role_level");
        String serverId = gameServerData.get("server_id");
        String serverName = gameServerData.get("server_name");
        String roleBalance = gameServerData.get("role_balance");
        String roleVip = gameServerData.get("role_vip");
        String rolePartyName = gameServerData.get("role_partyname");
        String roleExtra = gameServerData.get("role_extra");
    }

    @Override
    public void LogRoleEnterGame(HashMap<String, String> gameServerData) {
        String roleId = gameServerData.get("role_id");
        String roleName = gameServerData.get("role_name");
        String roleLevel = gameServerData.get("role_level");
        String serverId = gameServerData.get("server_id");
        String serverName = gameServerData.get("server_name");
        String roleBalance = gameServerData.get("role_balance");
        String roleVip = gameServerData.get("role_vip");
        String rolePartyName = gameServerData.get("role_partyname");
        String roleExtra = gameServerData.get("role_extra");
    }

    @Override
    public void LogRoleLevelUp(HashMap<String, String> gameServerData) {
        String roleId = gameServerData.get("role_id");
        String roleName = gameServerData.get("role_name");
        String roleLevel = gameServerData.get("role_level");
        String serverId = gameServerData.get("server_id");
        String serverName = gameServerData.get("server_name");
        String roleBalance = gameServerData.get("role_balance");
        String roleVip = gameServerData.get("role_vip");
        String rolePartyName = gameServerData.get("role_partyname");
        String roleExtra = gameServerData.get("role_extra");
    }

    /**
     * The lifecycle and activity-result hooks from here down have empty bodies, so forwarding
     * events to this logger produces no output.
     */
    @Override
    public void LogStart() {

    }

    @Override
    public void LogRestart() {

    }

    @Override
    public void LogResume() {

    }

    @Override
    public void LogPause() {

    }

    @Override
    public void LogStop() {

    }

    @Override
    public void LogDestroy() {

    }

    @Override
    public void LogActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void LogNewIntent(Intent intent) {

    }

    @Override
    public void LogConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void LogonWindowFocusChanged(boolean hasFocus) {

    }

    @Override
    public void LogonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void LogonBackPressed() {

    }
}
