/*
 * Wraps the shared download manager in a lazily created singleton that starts downloads and pauses
 * them by url. Each download call builds a GET request and registers it with the manager together
 * with a listener. The listener maps manager events onto the caller's four callbacks: start when
 * the task is added, loading with a rounded percentage, success with the file, or failure with a
 * message.
 */
package com.dalralor.open.main;

import com.dalralor.open.http.okgo.OkGo;
import com.dalralor.open.http.okgo.request.GetRequest;
import com.dalralor.open.http.okserver.download.DownloadInfo;
import com.dalralor.open.http.okserver.download.DownloadManager;
import com.dalralor.open.http.okserver.download.DownloadService;
import com.dalralor.open.http.okserver.listener.DownloadListener;
import com.dalralor.open.http.okserver.task.ExecutorWithListener;

import java.io.File;

/**
 * 描述: 下载文件缓存工具
 */
public class OpenDownloadUtils {

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile OpenDownloadUtils instance;

    /**
     * Message sent to onFail when the manager reports finish but the target file is not on disk.
     */
    public final String DOWNLOAD_FAIL_NOT_EXIST = "下载已完成，但下载文件丢失，请重新下载";

    private DownloadManager downloadManager;

    private OpenDownloadUtils() {
        printLog("初始化");
        downloadManager = DownloadService.getDownloadManager();

        downloadManager.getThreadPool().getExecutor().addOnAllTaskEndListener(new ExecutorWithListener.OnAllTaskEndListener() {
            @Override
            public void onAllTaskEnd() {
            }
        });
    }

    /**
     * The first check skips locking once the instance exists; the second check, inside the lock,
     * stops two threads from both constructing it.
     */
    public static OpenDownloadUtils getInstance() {
        if (instance == null) {
            synchronized (OpenDownloadUtils.class) {
                if (instance == null) {
                    instance = new OpenDownloadUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 下载文件
     */
    public void download(String downloadUrl, OpenDownLoadCallBack callback) {
        // Delegates with an empty string as the file name.
        download("", downloadUrl, callback);
    }

    /**
     * 下载文件
     */
    public void download(String fileName, String downloadUrl, OpenDownLoadCallBack callback) {
        GetRequest downloadRequest = OkGo.get(downloadUrl);
        downloadManager.addTask(fileName, downloadUrl, downloadRequest, new DownloadListener() {
            @Override
            public void onAdd(DownloadInfo downloadInfo) {
                super.onAdd(downloadInfo);
                callback.onStart();
            }

            @Override
            public void onProgress(DownloadInfo downloadInfo) {
                long downloadLen = downloadInfo.getDownloadLength();
                long totalLen = downloadInfo.getTotalLength();
                long networkSpeed = downloadInfo.getNetworkSpeed();
                // Scales by 10000, rounds, then divides by 100, keeping two decimals. For example,
                // a progress of 0.1234 gives 1234 and then 12.34.
                float progress = Math.round(downloadInfo.getProgress() * 10000) * 1.0f / 100;
                callback.onLoading(downloadLen, totalLen, networkSpeed, progress);
            }

            @Override
            public void onFinish(DownloadInfo downloadInfo) {
                String tagetPath = downloadInfo.getTargetPath();
                File tagetFile = new File(tagetPath);
                // A finish event does not show that the file still exists. If it is missing, the
                // task is removed by url before onFail is called.
                if (tagetFile.exists()) {
                    callback.onSuccess(tagetFile);
                } else {
                    downloadManager.removeTask(downloadInfo.getUrl());
                    callback.onFail(DOWNLOAD_FAIL_NOT_EXIST);
                }
            }

            @Override
            public void onError(DownloadInfo downloadInfo, String errorMsg, Exception e) {
                // Forwards only the manager's message; the exception is not passed on.
                callback.onFail(errorMsg);
            }
        });
    }

    public void pause(String downloadUrl) {
        downloadManager.pauseTask(downloadUrl);
    }

    public interface OpenDownLoadCallBack {

        void onStart();

        void onLoading(long downLoadLen, long totalLen, long networkSpeed, float progress);

        void onSuccess(File file);

        void onFail(String error);

    }

    public void printLog(String log) {
        System.out.println("openHttp-->" + log);
    }

}
