/*
 * A plain holder for one recommended game's name, category, icon URL and download URL. Every field
 * starts as an empty string, so each getter returns "" rather than null until its setter is
 * called, though a setter may still store null.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 退出对话框推荐的游戏
 */
public class ExitGameBean {

    private String appName = "";
    private String categoryName = "";
    private String iconUrl = "";
    private String downloadUrl = "";

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
