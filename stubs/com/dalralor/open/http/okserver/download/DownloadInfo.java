// Stand-in for the shaded OkServer download library: the state of one download.
package com.dalralor.open.http.okserver.download;

public class DownloadInfo {

    String url;
    String targetPath;
    volatile long downloadLength;
    volatile long totalLength;
    volatile long networkSpeed;

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

    /** Bytes per second. */
    public long getNetworkSpeed() {
        return networkSpeed;
    }

    /** From 0 to 1; 0 while the length is unknown. */
    public float getProgress() {
        return totalLength > 0 ? (float) downloadLength / totalLength : 0f;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public String getUrl() {
        return url;
    }
}
