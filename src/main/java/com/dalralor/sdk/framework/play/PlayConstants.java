package com.dalralor.sdk.framework.play;

/**
 * Integer result codes for a payment attempt: 0 failed, 1 succeeded, 2 cancelled, 3 handed to a
 * payment channel.
 */
public class PlayConstants {

    // 支付失败
    public static final int CODE_PAY_FAILD = 0;
    // 支付成功
    public static final int CODE_PAY_SUCCESS = 1;
    // 支付取消
    public static final int CODE_PAY_CANCLE = 2;
    // 支付逻辑已跳转至具体支付渠道
    public static final int CODE_PAY_JUMP = 3;
}
