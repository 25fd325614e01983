/*
 * Plain holder for the game's identifier strings, SDK version and debug flag, each with a getter
 * and setter.
 */
package com.dalralor.sdk.m.model.bean;

/**
 * assets/dalralorSdk.ini 的游戏配置
 */
public class MAppBean {

    /**
     * String fields start empty, so getters return "" instead of null until a setter stores
     * something else; debug starts false.
     */
    private String gid = "";
    private String pid = "";
    private String mid = "";
    private String p_mid = "";
    private String sdkVer = "";
    private boolean debug;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getP_mid() {
        return p_mid;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }
}
