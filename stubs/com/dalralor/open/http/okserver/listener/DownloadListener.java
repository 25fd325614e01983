// Stand-in for the shaded OkServer download library: the listener of one download.
package com.dalralor.open.http.okserver.listener;

import com.dalralor.open.http.okserver.download.DownloadInfo;

public abstract class DownloadListener {

    public void onAdd(DownloadInfo downloadInfo) {
    }

    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
