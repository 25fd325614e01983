/*
 * A runnable that, each time it runs, loads the merged session from SessionManager, asks the
 * manager to report it, and uploads it only when reporting returns true. INTERVAL is five minutes,
 * or 300000 ms, and getInterval exposes it.
 */
package com.veltevio.sdkf.session;

import android.content.Context;

/**
 * Reports the stored sessions at each interval and removes what was reported.
 */
class ReportTask implements Runnable {

    private static final long INTERVAL = 5 * 60 * 1000L;

    private final Context context;

    ReportTask(Context context) {
        this.context = context;
    }

    static long getInterval() {
        return INTERVAL;
    }

    @Override
    public void run() {
        report(context);
    }

    static void report(Context context) {
        SessionManager manager = SessionManager.getInstance();
        SessionData session = manager.loadMergedSession(context);
        if (manager.reportSession(context, session)) {
            manager.uploadSession(context, session);
        }
    }
}
