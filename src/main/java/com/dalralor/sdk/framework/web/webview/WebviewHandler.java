/*
 * Runs delayed tasks on one background HandlerThread started when the class loads; posting and
 * removal are skipped while no Handler exists.
 */
package com.dalralor.sdk.framework.web.webview;

import android.os.Handler;
import android.os.HandlerThread;

public class WebviewHandler {

    private static HandlerThread thread = new HandlerThread("HandlerThread");
    private static Handler handler;

    static {
        initHandler();
    }

    public static void initHandler() {
        synchronized (thread) {
            // A thread can be started only once, so a second call of initHandler throws
            // IllegalThreadStateException.
            thread.start();
            try {
                // wait until the thread has prepared its looper
                thread.wait();
                // If the wait is interrupted this line is skipped and handler stays null, so later
                // posts are dropped.
                handler = new Handler(thread.getLooper());
            } catch (InterruptedException e) {
            }
        }
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        if (handler != null) {
            handler.postDelayed(r, delayMillis);
        }
    }

    public static void removeCallbacks(Runnable r) {
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }

}
