/*
 * Routes SDK logging events to one PlatformLogger. The events are init, register, login, finished
 * payment, role create, enter and level-up, and each activity lifecycle callback. The logger is
 * built from the constructor's context, and every Log method passes its arguments straight to that
 * same logger. No method adds logic or keeps data; the only state is the logger and the stored
 * context. The Log method names match the logger's own one for one.
 */
package com.dalralor.sdk.m.controller;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.dalralor.sdk.m.interfaces.PlatformLogInterface;
import com.dalralor.sdk.m.platform.PlatformLogger;

import java.util.HashMap;

public class PlatformLogCore implements PlatformLogInterface {
	/**
	 * Created once in the constructor and never replaced, so all events from this instance reach
	 * the same logger.
	 */
	private PlatformLogger platformLogger;
	/**
	 * The same context used to build the logger; kept as given.
	 */
	private Context context;

	public PlatformLogCore(Context ctx) {
		this.context = ctx;
		this.platformLogger = new PlatformLogger(ctx);
	}

	@Override
	public void LogInit(Context ctx) {
		this.platformLogger.LogInit(ctx);
	}

	@Override
	public void LogRegister(Bundle data) {
		this.platformLogger.LogRegister(data);
	}

	@Override
	public void LogLogin(Bundle data) {
		this.platformLogger.LogLogin(data);
	}

	@Override
	public void LogPayFinish(Bundle data) {
		this.platformLogger.LogPayFinish(data);
	}

	/**
	 * Role events take the caller's map as is, so what gets logged depends on the keys the caller
	 * put in it.
	 */
	@Override
	public void LogRoleCreate(HashMap<String, String> roleCreate) {
		this.platformLogger.LogRoleCreate(roleCreate);
	}

	@Override
	public void LogRoleEnterGame(HashMap<String, String> roleEnterGame) {
		this.platformLogger.LogRoleEnterGame(roleEnterGame);
	}

	@Override
	public void LogRoleLevelUp(HashMap<String, String> roleLevelUp) {
		this.platformLogger.LogRoleLevelUp(roleLevelUp);
	}

	@Override
	public void LogResume() {
		this.platformLogger.LogResume();
	}

	@Override
	public void LogDestroy() {
		this.platformLogger.LogDestroy();
	}

	@Override
	public void LogPause() {
		this.platformLogger.LogPause();
	}

	@Override
	public void LogRestart() {
		this.platformLogger.LogRestart();
	}

	@Override
	public void LogStart() {
		this.platformLogger.LogStart();
	}

	@Override
	public void LogStop() {
		this.platformLogger.LogStop();
	}

	/**
	 * The activity-result, configuration, focus, permission, back-key and intent events below are
	 * passed on exactly as the activity received them.
	 */
	@Override
	public void LogActivityResult(int requestCode, int resultCode, Intent data) {
		this.platformLogger.LogActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void LogConfigurationChanged(Configuration newConfig) {
		this.platformLogger.LogConfigurationChanged(newConfig);
	}

	@Override
	public void LogonWindowFocusChanged(boolean hasFocus) {
		this.platformLogger.LogonWindowFocusChanged(hasFocus);
	}

	@Override
	public void LogonRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		this.platformLogger.LogonRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void LogonBackPressed() {
		this.platformLogger.LogonBackPressed();
	}

	@Override
	public void LogNewIntent(Intent intent) {
		this.platformLogger.LogNewIntent(intent);
	}


}
