// Stand-in for the shaded OkServer download library: the download executor that tells when all its tasks are done.
package com.dalralor.open.http.okserver.task;

import com.dalralor.open.http.okgo.OkGo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorWithListener extends ThreadPoolExecutor {

    private final List<OnAllTaskEndListener> listeners = new CopyOnWriteArrayList<>();

    public ExecutorWithListener() {
        super(3, 3, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
        allowCoreThreadTimeOut(true);
    }

    public void addOnAllTaskEndListener(OnAllTaskEndListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {
        super.afterExecute(r, t);
        if (getQueue().isEmpty() && getActiveCount() <= 1) {
            for (OnAllTaskEndListener listener : listeners) {
                OkGo.runOnMain(listener::onAllTaskEnd);
            }
        }
    }

    public interface OnAllTaskEndListener {
        void onAllTaskEnd();
    }
}
