/*
 * Persists SDK settings, device identifiers, logged-in account data and the current game role as
 * named entries through inherited string, int and boolean helpers. Each setter has a matching
 * getter that uses the same key. A getter called before its setter returns a fixed default: "" for
 * most strings, "0" for role fields and the debug flag, "1.0.0" for the SDK version, 2 for the
 * float position, false for flags and 0 for age. Per-account flags and age append the uid to a
 * fixed prefix, so each account keeps its own value, while role fields hold one role at a time.
 */
package com.dalralor.sdk.framework.model.config;

import android.content.Context;

public class ConfigManager extends ConfigBase {

	/**
	 * 用户在初始化的时候传过来的参数值
	 * */
	public static void setInitGameData(Context ctx, String data) {
		// Kept under key data_init; getInitGameData returns "" until this has been called.
		setStringData(ctx, "data_init", data);
	}

	public static String getInitGameData(Context ctx) {
		return getStringData(ctx, "data_init", "");
	}
	
	/**
	 * Key gid, read back by getGameId with "" when unset.
	 */
	public static void setGameId(Context ctx, String gid) {
		setStringData(ctx, "gid", gid);
	}

	public static String getGameId(Context ctx) {
		return getStringData(ctx, "gid", "");
	}

	/**
	 * The appkey argument is stored under key gKey.
	 */
	public static void setGameKey(Context ctx, String appkey) {
		setStringData(ctx, "gKey", appkey);
	}

	public static String getGameKey(Context ctx) {
		return getStringData(ctx, "gKey", "");
	}

	public static void setGamePid(Context ctx, String pid) {
		setStringData(ctx, "pid", pid);
	}

	public static String getGamePid(Context ctx) {
		return getStringData(ctx, "pid", "");
	}

	/**
	 * The chid argument goes under key mid, which is separate from the p_mid key used by
	 * setGamePMid, so the two values never overwrite each other.
	 */
	public static void setGameMid(Context ctx, String chid) {
		setStringData(ctx, "mid", chid);
	}

	public static String getGameMid(Context ctx) {
		return getStringData(ctx, "mid", "");
	}
	
	
	public static void setGamePMid(Context ctx, String chid) {
		setStringData(ctx, "p_mid", chid);
	}
	
	public static String getGamePMid(Context ctx) {
		return getStringData(ctx, "p_mid", "");
	}
	
	public static void setGamePUid(Context ctx, String p_uid) {
		setStringData(ctx, "puid", p_uid);
	}

	public static String getGamePUid(Context ctx) {
		return getStringData(ctx, "puid", "");
	}
	
	/**
	 * Key dev is separate from the device_mac, device_imei, device_oaid and device_android_id keys
	 * below, so all five identifiers coexist.
	 */
	public static void setMobileDevid(Context ctx, String dev) {
		setStringData(ctx, "dev", dev);
	}

	public static String getMobileDevid(Context ctx) {
		return getStringData(ctx, "dev", "");
	}
	
	
	public static void setMobileMac(Context ctx, String dev) {
		setStringData(ctx, "device_mac", dev);
	}

	public static String getMobileMac(Context ctx) {
		return getStringData(ctx, "device_mac", "");
	}
	
	public static void setMobileIMEI(Context ctx, String dev) {
		setStringData(ctx, "device_imei", dev);
	}

	public static String getMobileIMEI(Context ctx) {
		return getStringData(ctx, "device_imei", "");
	}

	public static void setMobileOAID(Context ctx, String dev) {
		setStringData(ctx, "device_oaid", dev);
	}

	public static String getMobileOAID(Context ctx) {
		return getStringData(ctx, "device_oaid", "");
	}

	public static void setMobileAndroidID(Context ctx, String dev) {
		setStringData(ctx, "device_android_id", dev);
	}

	public static String getMobileAndroidID(Context ctx) {
		return getStringData(ctx, "device_android_id", "");
	}
	//SDK版本号
	public static void setSdkVersion(Context ctx, String debug) {
		setStringData(ctx, "sdkversion", debug);
	}

	public static String getSdkVersion(Context ctx) {
		// A fresh install with no stored version reports "1.0.0".
		return getStringData(ctx, "sdkversion", "1.0.0");
	}
	
	public static void setSdkFloatPosition(Context ctx, int position) {
		// Stored as an int; getSdkFloatPosition falls back to 2 when nothing has been written.
		setIntData(ctx, "sdk_float_position", position);
	}

	public  static int getSdkFloatPosition(Context ctx) {
		return getIntData(ctx, "sdk_float_position", 2);
	}
	
	public static void isSdkSpecial(Context ctx, boolean special) {
		// Writes the sdk_special flag that getSdkSpecial reads back, with false as the default.
		setBooleanData(ctx, "sdk_special", special);
	}

	public  static boolean getSdkSpecial(Context ctx) {
		return getBooleanData(ctx, "sdk_special", false);
	}
	
	
	public static void setSdkDebugS(Context ctx, String debug) {
		// The debug setting is kept as a string, and getSdkDebugS returns "0" when it is unset.
		setStringData(ctx, "sdk_debug", debug);
	}

	public static String getSdkDebugS(Context ctx) {
		return getStringData(ctx, "sdk_debug", "0");
	}
	
	public static void setQuickRegSupport(Context ctx, boolean support) {
		// Quick-registration support flag, which reads as false until it is set.
		setBooleanData(ctx, "support_quickreg", support);
	}

	public static boolean getQuickRegSupport(Context ctx) {
		return getBooleanData(ctx, "support_quickreg", false);
	}

	//用户信息
	/**
	 * 用户登录成功之后的用户id
	 * */
	public static void setUserId(Context ctx, String userid) {
		// Key user_id; setMuserId writes m_user_id instead, so both ids can be held at once.
		setStringData(ctx, "user_id", userid);
	}

	public static String getUserId(Context ctx) {
		return getStringData(ctx, "user_id", "");
	}
	
	/**
	 * 用户登录成功之后的用户昵称
	 * */
	public static void setUserName(Context ctx, String username) {
		setStringData(ctx, "user_name", username);
	}

	public static String getUserName(Context ctx) {
		return getStringData(ctx, "user_name", "");
	}
	
	public static void setMuserId(Context ctx, String userid){
		setStringData(ctx, "m_user_id", userid);
	}
	
	public static String getMuserId(Context ctx){
		return getStringData(ctx, "m_user_id", "");
	}
	
	public static void setMuserName(Context ctx, String username){
		setStringData(ctx, "m_user_name", username);
	}
	
	public static String getMuserName(Context ctx){
		return getStringData(ctx, "m_user_name", "");
	}
	
	/**
	 * 用户登录成功之后的用户密码
	 * */
	public static void setUserPassword(Context ctx, String password) {
		// Key user_pwd, read back by getUserPassword with "" when unset.
		setStringData(ctx, "user_pwd", password);
	}

	public static String getUserPassword(Context ctx) {
		return getStringData(ctx, "user_pwd", "");
	}
	
	/**
	 * 用户信息
	 * User_Token
	 * */
	public static void setUserToken(Context ctx, String token) {
		setStringData(ctx, "user_token", token);
	}

	public static String getUserToken(Context ctx) {
		return getStringData(ctx, "user_token", "");
	}
	
	/**
	 * Uses m_user_token, which is separate from user_token, so each token keeps its own value.
	 */
	public static void setMuserToken(Context ctx, String token) {
		setStringData(ctx, "m_user_token", token);
	}

	public static String getMuserToken(Context ctx) {
		return getStringData(ctx, "m_user_token", "");
	}

	/**
	 * 用户是否实名认证过
	 * */
	public static void setUserAuth(Context ctx,String uid, boolean auth) {
		// The key is the prefix plus the uid, e.g. uid "1001" gives user_auth1001; by Java
		// concatenation a null uid gives user_authnull. An uid never written reads as false.
		setBooleanData(ctx, "user_auth"+uid, auth);
	}

	public static boolean getUserAuth(Context ctx,String uid) {
		return getBooleanData(ctx, "user_auth"+uid, false);
	}
	
	/**
	 * 用户实名认证信息
	 * */
	public static void setUserIdNumer(Context ctx, String idNumber) {
		// Key user_id_number, read back by getUserIdNumber.
		setStringData(ctx, "user_id_number", idNumber);
	}

	public static String getUserIdNumber(Context ctx) {
		return getStringData(ctx, "user_id_number", "");
	}
	
	/**
	 * 用户实名认证姓名
	 * */
	public static void setUserRealName(Context ctx, String realName) {
		setStringData(ctx, "user_real_name", realName);
	}

	public static String getUserRealName(Context ctx) {
		return getStringData(ctx, "user_real_name", "");
	}
	
	/**
	 * 用户余额
	 * */
	public static void setUserBalance(Context ctx, String balance) {
		// Kept as a string with "" as the default, unlike getRoleBalance, which uses key balance
		// and defaults to "0".
		setStringData(ctx, "user_balance", balance);
	}

	public static String getUserBalance(Context ctx) {
		return getStringData(ctx, "user_balance", "");
	}
	
	/**
	 * 用户是否成年
	 * */
	public static void setUserAdult(Context ctx,String uid, boolean adult) {
		// Per-uid adult flag under user_adult plus the uid, which reads false when unset.
		setBooleanData(ctx, "user_adult"+uid, adult);
	}

	public static boolean getUserAdult(Context ctx,String uid) {
		return getBooleanData(ctx, "user_adult"+uid, false);
	}
	
	/**
	 * 用户是否授权过
	 * */
	public static void setUserGuard(Context ctx,String uid, boolean guard) {
		// Read back by getUserGuard further down, using the same user_guard-plus-uid key.
		setBooleanData(ctx, "user_guard"+uid, guard);
	}

	/**
	 * 用户是否启用防沉迷
	 * */
	public static void setUserIsAntiAddiction(Context ctx,String uid, boolean isAntiAddiction) {
		// Per-uid key; getUserIsAntiAddiction returns false for an uid that was never set.
		setBooleanData(ctx, "user_is_antiaddiction"+uid, isAntiAddiction);
	}

	/**
	 * 获取用户是否启用防沉迷
	 */
	public static boolean getUserIsAntiAddiction(Context ctx,String uid) {
		return getBooleanData(ctx, "user_is_antiaddiction"+uid, false);
	}

	/**
	 * 用户是否需要上报
	 * */
	public static void setUserIsReport(Context ctx,String uid, boolean isReport) {
		// Per-uid report flag under user_is_report plus the uid.
		setBooleanData(ctx, "user_is_report"+uid, isReport);
	}

	/**
	 * 用户是否需要上报
	 */
	public static boolean getUserIsReport(Context ctx,String uid) {
		return getBooleanData(ctx, "user_is_report"+uid, false);
	}
	
	public static boolean getUserGuard(Context ctx,String uid) {
		return getBooleanData(ctx, "user_guard"+uid, false);
	}
	
	/**
	 * 用户的真实年龄
	 * */
	public static void setUserAge(Context ctx,String uid, int age) {
		// Stored as an int keyed by the uid; getUserAge returns 0 when unset, so a stored 0 cannot
		// be told apart from a missing age.
		setIntData(ctx, "user_age"+uid, age);
	}
	
	public static int getUserAge(Context ctx,String uid) {
		return getIntData(ctx, "user_age"+uid, 0);
	}
	
	
	public static void setSdkRunID(Context ctx, String run_id){
		// Single run id under sdk_run_id with no uid suffix, so each call replaces the previous
		// value.
		setStringData(ctx, "sdk_run_id", run_id);
	}
	
	public static String getSdkRunID(Context ctx){
		return getStringData(ctx, "sdk_run_id", "");
	}
	
	/**
	 * 手机号
	 *
	 * */
	public static void setPhoneNumber(Context ctx, String phoneNumber) {
		// Key user_phone_number is separate from user_data_phone_number below, so the two numbers
		// never share storage.
		setStringData(ctx, "user_phone_number", phoneNumber);
	}

	public static String getPhoneNumber(Context ctx) {
		return getStringData(ctx, "user_phone_number", "");
	}
	
	public static void setUserDataPhoneNumber(Context ctx, String phoneNumber){
		setStringData(ctx, "user_data_phone_number", phoneNumber);
	}
	
	public static String getUserDataPhoneNumber(Context ctx){
		return getStringData(ctx, "user_data_phone_number", "");
	}
	public static void setRoleId(Context ctx, String role_id){
		// Role keys carry no uid suffix, so only one role is held at a time and each new call
		// replaces the previous value; the role getters return "0" when unset.
		setStringData(ctx, "roleId", role_id);
	}
	
	public static String getRoleId(Context ctx){
		return getStringData(ctx, "roleId", "0");
	}
	
	public static void setRoleName(Context ctx, String role_id){
		// The argument, though named role_id, is stored as the role name under key roleName.
		setStringData(ctx, "roleName", role_id);
	}
	
	public static String getRoleName(Context ctx){
		return getStringData(ctx, "roleName", "0");
	}
	
	public static void setRoleLevel(Context ctx, String role_id){
		setStringData(ctx, "roleLevel", role_id);
	}
	
	public static String getRoleLevel(Context ctx){
		return getStringData(ctx, "roleLevel", "0");
	}

	public static void setRoleServerId(Context ctx, String role_id){
		setStringData(ctx, "serverId", role_id);
	}

	public static String getRoleServerId(Context ctx){
		return getStringData(ctx, "serverId", "0");
	}

	public static void setRoleServerName(Context ctx, String role_id){
		setStringData(ctx, "serverName", role_id);
	}

	public static String getRoleServerName(Context ctx){
		return getStringData(ctx, "serverName", "0");
	}

	public static void setRoleBalance(Context ctx, String role_id){
		// Key balance is distinct from user_balance, so the role balance and the account balance
		// are stored separately.
		setStringData(ctx, "balance", role_id);
	}

	public static String getRoleBalance(Context ctx){
		return getStringData(ctx, "balance", "0");
	}

	public static void setRoleVip(Context ctx, String role_id){
		setStringData(ctx, "vip", role_id);
	}

	public static String getRoleVip(Context ctx){
		return getStringData(ctx, "vip", "0");
	}

	public static void setRolePartyName(Context ctx, String role_id){
		setStringData(ctx, "partyName", role_id);
	}

	public static String getRolePartyName(Context ctx){
		return getStringData(ctx, "partyName", "0");
	}

	public static void setRoleExtra(Context ctx, String role_id){
		// Free-form role extra value, read back as "0" when unset.
		setStringData(ctx, "extra", role_id);
	}

	public static String getRoleExtra(Context ctx){
		return getStringData(ctx, "extra", "0");
	}

	/**
	 * 角色创建时间
	 * */
	public static void setRoleCreateTime(Context ctx, String time){
		// Unlike the other role fields, the creation time defaults to "" rather than "0".
		setStringData(ctx, "createtime", time);
	}
	
	public static String getRoleCreateTime(Context ctx){
		return getStringData(ctx, "createtime", "");
	}

	public static void setOtherSdkReyunAppkey(Context ctx, String reyunAppkey){
		// Appkey for an external SDK, kept under key reyun_appkey with "" as the default.
		setStringData(ctx,"reyun_appkey", reyunAppkey);
	}

	public static String getOtherSdkReyunAppkey(Context ctx){
		return getStringData(ctx,"reyun_appkey", "");
	}

}
