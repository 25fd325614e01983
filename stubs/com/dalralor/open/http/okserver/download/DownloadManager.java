// Stand-in for the shaded OkServer download library: downloads files with OkHttp and reports progress.
package com.dalralor.open.http.okserver.download;

import android.os.Environment;

import com.dalralor.open.http.okgo.OkGo;
import com.dalralor.open.http.okgo.request.GetRequest;
import com.dalralor.open.http.okserver.listener.DownloadListener;
import com.dalralor.open.http.okserver.task.ExecutorWithListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;

/**
 * Saves each file as {@code <external storage>/download/<fileName>}; callbacks reach the listener
 * on the main thread: onAdd, onProgress while bytes arrive, then onFinish or onError.
 */
public class DownloadManager {

    private final ThreadPool threadPool = new ThreadPool();
    private final Map<String, Task> tasks = new ConcurrentHashMap<>();

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    public void addTask(String fileName, String url, GetRequest request, DownloadListener listener) {
        final Task task = new Task();
        task.info.url = url;
        String name = fileName == null || fileName.isEmpty()
                ? url.substring(url.lastIndexOf('/') + 1) : fileName;
        File dir = new File(Environment.getExternalStorageDirectory(), "download");
        task.info.targetPath = new File(dir, name).getAbsolutePath();
        tasks.put(url, task);
        OkGo.runOnMain(() -> listener.onAdd(task.info));
        threadPool.getExecutor().execute(() -> run(task, request, listener));
    }

    public void removeTask(String url) {
        Task task = tasks.remove(url);
        if (task != null) {
            task.stopped = true;
        }
    }

    public void pauseTask(String url) {
        Task task = tasks.get(url);
        if (task != null) {
            task.stopped = true;
        }
    }

    private void run(Task task, GetRequest request, DownloadListener listener) {
        DownloadInfo info = task.info;
        File target = new File(info.targetPath);
        try (Response reply = OkGo.getInstance().getClient().newCall(request.build()).execute()) {
            if (!reply.isSuccessful() || reply.body() == null) {
                throw new IOException("HTTP " + reply.code() + " " + reply.message());
            }
            target.getParentFile().mkdirs();
            info.totalLength = reply.body().contentLength();
            long start = System.currentTimeMillis();
            long lastReport = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = reply.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A paused or removed task stops here without any listener call and leaves its
                    // partial file behind. Each new run starts again from byte zero with a plain
                    // GET. OkServer instead reports the pause to the listener and can resume from
                    // the saved length.
                    if (task.stopped) {
                        return;
                    }
                    out.write(buffer, 0, read);
                    info.downloadLength += read;
                    long now = System.currentTimeMillis();
                    info.networkSpeed = info.downloadLength * 1000 / Math.max(1, now - start);
                    if (now - lastReport >= 200 || info.downloadLength == info.totalLength) {
                        lastReport = now;
                        OkGo.runOnMain(() -> listener.onProgress(info));
                    }
                }
            }
            if (info.totalLength <= 0) {
                info.totalLength = info.downloadLength;
            }
            OkGo.runOnMain(() -> listener.onFinish(info));
        } catch (IOException | RuntimeException e) {
            OkGo.runOnMain(() -> listener.onError(info, "下载失败:" + e.getMessage(), e));
        }
    }

    /** The download thread pool. */
    public static class ThreadPool {

        private final ExecutorWithListener executor = new ExecutorWithListener();

        public ExecutorWithListener getExecutor() {
            return executor;
        }
    }

    private static class Task {
        final DownloadInfo info = new DownloadInfo();
        volatile boolean stopped;
    }
}
