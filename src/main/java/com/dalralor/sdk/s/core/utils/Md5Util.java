/*
 * Hands the text straight to CommonUtil.Md5 and returns whatever that produces.
 */
package com.dalralor.sdk.s.core.utils;

import com.dalralor.sdk.framework.utils.CommonUtil;

/**
 * 密码发送前的 MD5 (小写十六进制)
 */
public class Md5Util {

    public static String getMD5String(String text) {
        return CommonUtil.Md5(text);
    }
}
