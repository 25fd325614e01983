package com.veltevio.sdkf.report;

import android.content.Context;

import com.veltevio.sdkf.log.SdkLogger;

/**
 * Acts on a parsed session report: a success stores the time and size of the last report.
 */
public class ResponseHandler {

    public static void handle(Context context, ParseResult result) {
        if (result != null && result.isSuccess()) {
            context.getSharedPreferences("veltevio_session", Context.MODE_PRIVATE).edit()
                    .putLong("last_report_time", System.currentTimeMillis())
                    .putInt("last_report_count", result.getCount())
                    .apply();
            SdkLogger.debug("[Session] reported " + result.getCount() + " sessions");
        } else {
            SdkLogger.warn("[Session] report failed");
        }
    }
}
