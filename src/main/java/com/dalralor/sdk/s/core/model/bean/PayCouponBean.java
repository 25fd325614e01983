/*
 * Holds a coupon's id, name and whole-number discount. The id and name default to empty strings
 * and the discount to 0 until their setters are called.
 */
package com.dalralor.sdk.s.core.model.bean;

/**
 * 支付时可用的优惠券
 */
public class PayCouponBean {

    private String coupon_id = "";
    private String coupon_name = "";
    private int coupon_dicount;

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_dicount(int coupon_dicount) {
        this.coupon_dicount = coupon_dicount;
    }
}
