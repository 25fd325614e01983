// Stand-in for the shaded OkServer download library: the holder of the one download manager.
package com.dalralor.open.http.okserver.download;

public class DownloadService {

    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
