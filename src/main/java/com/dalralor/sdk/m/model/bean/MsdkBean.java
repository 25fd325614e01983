/*
 * Holds the extension settings parsed from Properties by inflactBean, which reads each integer key
 * with a fallback and trims the two free text entries; most fields expose only getters, while sdk,
 * showSplash and showExit can also be set afterwards.
 */
package com.dalralor.sdk.m.model.bean;

import android.content.Context;

import java.util.Properties;

/**
 * assets/dalralorExtra.ini 的扩展配置, 键名与字段名相同
 */
public class MsdkBean {

    private int sdk;
    private int showSplash;
    private int showExit;
    private int sdkId;
    private int pushDelay;
    private int isShowPrivacyPolicy;
    private String extra1 = "";
    private String extra2 = "";

    /** 由配置文件生成, 文件读取失败 (pro 为 null) 时返回 null; 未写的整数项默认 sdk/showSplash/showExit 为 1, 其余为 0 */
    public static MsdkBean inflactBean(Context context, Properties pro) {
        if (pro == null) {
            return null;
        }
        // The context argument is not read; only the Properties decide the result.
        MsdkBean bean = new MsdkBean();
        bean.sdk = readInt(pro, "sdk", 1);
        bean.showSplash = readInt(pro, "showSplash", 1);
        bean.showExit = readInt(pro, "showExit", 1);
        bean.sdkId = readInt(pro, "sdkId", 0);
        bean.pushDelay = readInt(pro, "pushDelay", 0);
        bean.isShowPrivacyPolicy = readInt(pro, "isShowPrivacyPolicy", 0);
        // Missing text entries become "", and surrounding spaces are trimmed.
        bean.extra1 = pro.getProperty("extra1", "").trim();
        bean.extra2 = pro.getProperty("extra2", "").trim();
        return bean;
    }

    /**
     * A missing key yields "", which fails parsing like any non-number, so the default is
     * returned; spaces are trimmed first, so " 2 " gives 2 while "2.0" or "abc" gives the default.
     */
    private static int readInt(Properties pro, String key, int def) {
        try {
            return Integer.parseInt(pro.getProperty(key, "").trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public int getSdk() {
        return sdk;
    }

    public void setSdk(int sdk) {
        this.sdk = sdk;
    }

    public int getShowSplash() {
        return showSplash;
    }

    public void setShowSplash(int showSplash) {
        this.showSplash = showSplash;
    }

    public int getShowExit() {
        return showExit;
    }

    public void setShowExit(int showExit) {
        this.showExit = showExit;
    }

    public int getSdkId() {
        return sdkId;
    }

    public int getPushDelay() {
        return pushDelay;
    }

    public int getIsShowPrivacyPolicy() {
        return isShowPrivacyPolicy;
    }

    public String getExtra1() {
        return extra1;
    }

    public String getExtra2() {
        return extra2;
    }
}
