/*
 * Carries the options for OpenHttpUtils.reset: debug is off until set, and because there are no
 * setters, timeOut stays 60000 ms and retry stays 3.
 */
package com.dalralor.open.http;

/**
 * 描述: OpenHttpUtils.reset 的参数: 调试开关, 连接超时(毫秒)与重连次数, 默认与 init 相同
 */
public class OpenHttpParams {

    private boolean debug;
    private long timeOut = 60000L;
    private int retry = 3;

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public boolean isDebug() {
        return debug;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public int getRetry() {
        return retry;
    }
}
