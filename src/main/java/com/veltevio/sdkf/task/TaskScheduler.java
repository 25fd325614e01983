/*
 * A lazily created singleton that posts tasks to a Handler on the main looper, so every task runs
 * on the main thread. scheduleRepeating waits one period before the first run and reposts only
 * after each run returns, so runs are spaced by the period plus the time each run takes.
 */
package com.veltevio.sdkf.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the session tasks on the main thread after a delay, or repeatedly at a period.
 */
public class TaskScheduler {

    private static TaskScheduler instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized TaskScheduler getInstance() {
        if (instance == null) {
            instance = new TaskScheduler();
        }
        return instance;
    }

    public void schedule(Runnable task, long delayMs) {
        handler.postDelayed(task, delayMs);
    }

    public void scheduleRepeating(final Runnable task, final long periodMs) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                task.run();
                handler.postDelayed(this, periodMs);
            }
        }, periodMs);
    }
}
