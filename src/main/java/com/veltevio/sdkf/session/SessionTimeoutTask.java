package com.veltevio.sdkf.session;

import android.content.Context;

import com.veltevio.sdkf.log.SdkLogger;

/**
 * Ends the session 30 minutes after start: what is stored by then is reported.
 */
class SessionTimeoutTask implements Runnable {

    private final Context context;

    SessionTimeoutTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SdkLogger.debug("[Session] session timeout");
        ReportTask.report(context);
    }
}
