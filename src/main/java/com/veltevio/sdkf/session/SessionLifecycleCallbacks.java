/*
 * Feeds Activity lifecycle events into the SessionManager that registered it, writing directly to
 * its package-private resumeTime, pauseTime and foregroundState fields. Each pause records the
 * time and sets state 2. Each resume sets state 1, and saves a session event of type 1 when the
 * previous pause was more than 30 seconds earlier. Both state changes are also put into
 * EventReporter under the key foreground.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.veltevio.sdkf.log.SdkLogger;
import com.veltevio.sdkf.report.EventReporter;

class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

	final SessionManager sessionManager;

	SessionLifecycleCallbacks(SessionManager sessionManager) {
		this.sessionManager = sessionManager;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		SdkLogger.debug("[Session] " + SessionManager.getActivityName(activity) + " onCreate");
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
		SdkLogger.debug("[Session] " + SessionManager.getActivityName(activity) + " onResume");

		sessionManager.resumeTime = System.currentTimeMillis();
		// Example: a pause at 10000 ms and a resume at 45000 ms give a delta of 35000, which is
		// over 30000, so an event is saved. pauseTime 0 means no pause has happened yet, which
		// keeps the first resume from counting.
		long delta = sessionManager.resumeTime - sessionManager.pauseTime;
		if (sessionManager.pauseTime > 0 && delta > 30 * 1000L) { // 如果2个连续的页面切换时间小于30秒，则认为是同一个Session。
			SdkLogger.debug("[Session] launch app once, activity resume from background " + delta / 1000L + "s,  over threshold 30s");
			sessionManager.saveSessionEvent(activity, 1);
		}

		// 1: 前台
		sessionManager.foregroundState = 1;
		EventReporter.getInstance().put("foreground", sessionManager.foregroundState + "");
	}

	@Override
	public void onActivityPaused(Activity activity) {
		SdkLogger.debug("[Session] " + SessionManager.getActivityName(activity) + " onPause");

		// Moving between two activities pauses one and resumes the next moments later, so the gap
		// stays short and no event is saved.
		sessionManager.pauseTime = System.currentTimeMillis();

		// 2: 后台
		sessionManager.foregroundState = 2;
		EventReporter.getInstance().put("foreground", sessionManager.foregroundState + "");
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		SdkLogger.debug("[Session] " + SessionManager.getActivityName(activity) + " onDestroy");
	}
}
