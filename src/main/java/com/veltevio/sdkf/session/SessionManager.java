/*
 * Tracks app sessions through a lazily created singleton. start runs once: it registers
 * SessionLifecycleCallbacks on the Application found from the context, saves an event of type 2
 * for the cold start, and schedules a SessionTimeoutTask after 30 minutes plus a repeating
 * ReportTask. Events are written to SessionStore; loadMergedSession reads them back as one
 * SessionData. reportSession sends its JSON through SessionParser and ResponseHandler, and
 * uploadSession removes the merged records from the store.
 */
package com.veltevio.sdkf.session;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.veltevio.sdkf.log.SdkLogger;
import com.veltevio.sdkf.report.ParseResult;
import com.veltevio.sdkf.report.ResponseHandler;
import com.veltevio.sdkf.report.SessionParser;
import com.veltevio.sdkf.task.TaskScheduler;

import java.util.List;

public class SessionManager {
	/**
	 * volatile is needed so the double-checked locking in getInstance publishes a fully built
	 * instance to other threads.
	 */
	private static volatile SessionManager instance = null;

	private SessionStore sessionStore = null;

	/**
	 * 0 until the first resume or pause; after that the callbacks set 1 on resume and 2 on pause.
	 */
	int foregroundState = 0;

	private long sessionStartTime = 0;

	private long lastActivityTime = 0;

	long resumeTime = 0; // 最近一次OnResume时间

	long pauseTime = 0; // 最近一次OnPause时间

	/**
	 * Session是否已开始，防止重复开始
	 */
	private boolean sessionStarted = false;

	static String getActivityName(Activity activity) {
		String activityName = "UnknownActivity";
		if (activity != null) {
			activityName = activity.getClass().getName();
		}
		return activityName;
	}

	private SessionLifecycleCallbacks lifecycleCallbacks;

	private SessionManager() {
		sessionStore = new SessionStore();
	}

	public static SessionManager getInstance() {
		if (instance == null) {
			synchronized (SessionManager.class) {
				if (instance == null) {
					instance = new SessionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * synchronized together with sessionStarted makes any second call log a warning and return.
	 * Nothing in this class resets the flag, so start never runs twice.
	 */
	public synchronized void start(Context context) {
		if (sessionStarted) {
			SdkLogger.warn("[Session] session already started.");
			return;
		}

		sessionStarted = true;

		// 注册Activity生命周期
		Application application = findApplication(context);
		// Without an Application, no lifecycle callbacks are registered, but the cold-start event
		// and the tasks below still go ahead.
		if (application != null) {
			registerLifecycleCallbacks(application);
		}

		// Application冷启动
		SdkLogger.debug("[Session] launch app once, application relaunch");
		sessionStartTime = System.currentTimeMillis();
		saveSessionEvent(context, 2);

		// context must be non-null here: findApplication and saveSessionEvent skip a null context,
		// but getApplicationContext() is called on it directly.
		scheduleTimeout(context.getApplicationContext());

		scheduleReport(context.getApplicationContext());
	}

	public void saveSessionEvent(Context context, int event) {
		// A null context saves nothing and leaves lastActivityTime unchanged.
		if (context != null) {
			lastActivityTime = System.currentTimeMillis();
			sessionStore.save(context, sessionStore.createRecord(event));
		}
	}

	private static Application findApplication(Context context) {
		Application application = null;
		if (context != null) {
			// An Activity yields its own Application; any other context falls back to its
			// application context, which is used only if it really is an Application.
			if (context instanceof Activity) {
				application = ((Activity) context).getApplication();
			} else if (context instanceof Application) {
				application = (Application) context;
			} else {
				Context appContext = context.getApplicationContext();
				if (appContext instanceof Application) {
					application = (Application) appContext;
				}
			}
		}
		return application;
	}

	private void registerLifecycleCallbacks(Application application) {
		// registerActivityLifecycleCallbacks exists only from API level 14. The null check keeps
		// repeat calls from registering a second callbacks object.
		if (Build.VERSION.SDK_INT >= 14) {
			try {
				if (lifecycleCallbacks == null) {
					lifecycleCallbacks = new SessionLifecycleCallbacks(this);
					application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
				}
			} catch (Throwable t) {
				SdkLogger.error("[Session] Can't register Activity Lifecycle Callbacks: " + t.getMessage());
			}
		}
	}

	public int getForegroundState() {
		return foregroundState;
	}

	private void scheduleTimeout(Context context) {
		// 1800000 ms is 30 minutes; the timeout task runs once after that delay.
		TaskScheduler.getInstance().schedule(new SessionTimeoutTask(context), 1800000L);
	}

	private void scheduleReport(Context context) {
		TaskScheduler.getInstance().scheduleRepeating(new ReportTask(context), ReportTask.getInterval());
	}

	public SessionData loadMergedSession(Context context) {
		SessionData mergedSession = null;
		List sessions = sessionStore.loadAll(context);
		// Returns null, not an empty SessionData, when the store is null or has no records.
		if (sessions != null && sessions.size() > 0) {
			SdkLogger.debug("[Session] Merge " + sessions.size() + " sessions.");
			mergedSession = new SessionData(sessions);
		}
		return mergedSession;
	}

	public boolean uploadSession(Context context, SessionData session) {
		// A null or empty session returns false without touching the store; otherwise the result
		// is whatever the store's remove of the session's records returns.
		if (session != null && session.getCount() > 0) {
			return sessionStore.remove(context, session.getRecords());
		} else {
			return false;
		}
	}

	public boolean reportSession(Context context, SessionData session) {
		boolean ok = false;
		if (session != null) {
			try {
				String json = session.toJson();
				SessionParser parser = new SessionParser();
				// ResponseHandler receives the parse result even when it is null or unsuccessful.
				// ok becomes true only for a non-null result reporting success, and any Throwable
				// is printed and yields false.
				ParseResult result = parser.parse(null, json, false);
				ResponseHandler.handle(context, result);
				if (result != null && result.isSuccess()) {
					ok = true;
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ok;
	}
}
