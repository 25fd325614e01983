/*
 * Payment constants: string keys such as pay_type and pay_data_string, channel ids "1" to "5" held
 * as strings, int codes 1 to 3 for the three pay methods, two int flags, and int result codes 0 to
 * 3 for failure, success, cancel and jump.
 */
package com.dalralor.sdk.s.core.model.constant;

public class PayConstant {
    public static final String PAY_TYPE = "pay_type";
    public static final String PAY_UPOMP = "pay_upomp";
    public static final String PAY_CHANNEL_1 = "1";
    public static final String PAY_CHANNEL_2 = "2";
    public static final String PAY_CHANNEL_3 = "3";
    public static final String PAY_CHANNEL_4 = "4";
    public static final String PAY_CHANNEL_5 = "5";
    public static final String PAY_WX_WFT = "pay_wx_wft";
    public static final String PAY_ALIPAY_WFT = "pay_alipay_wft";
    public static final int PAY_CODE_UPOMP = 1;
    public static final int PAY_CODE_WX_WFT = 2;
    public static final int PAY_CODE_ALIPAY_WFT = 3;
    public static final int SDK_PAY_FLAG = 1;
    public static final int SDK_CHECK_FLAG = 2;
    public static final String PAY_DATA_STRING = "pay_data_string";
    /**
     * Values repeat across groups. For example, 1 is also PAY_CODE_UPOMP and SDK_PAY_FLAG, so
     * compare a code only against constants of its own group.
     */
    public static final int CODE_PAY_FAILD = 0;
    public static final int CODE_PAY_SUCCESS = 1;
    public static final int CODE_PAY_CANCLE = 2;
    public static final int CODE_PAY_JUMP = 3;
}
