/*
 * Carries one coupon's display data. The constructor sets only the id and showType, which have no
 * setters afterwards; every other field starts as null for strings and 0 for ints until its setter
 * is called, so readers of getGame_name, getCoupon_name, getCoupon_discount or getValidDayStr must
 * allow for null.
 */
package com.dalralor.sdk.s.app.floatwindow.bean;

public class CouponBean {
    private String game_name;
    private int id;// 优惠券ID
    private int showType;
    private String coupon_name;
    private String validDayStr;
    private int coupon_amount;
    private String coupon_discount;
    /**
     * is_received and is_active are plain ints; nothing here limits them to particular values.
     */
    private int is_received;
    private int is_active;

    public CouponBean(int id, int showType) {
        this.id = id;
        this.showType = showType;
    }

    public int getId() {
        return id;
    }


    public String getGame_name() {
        return game_name;
    }
    public String getCoupon_name() {
        return coupon_name;
    }
    public int getCoupon_amount() {
        return coupon_amount;
    }
    public String getCoupon_discount() {
        return coupon_discount;
    }

    public int getIs_received() {
        return is_received;
    }

    public int getIs_active() {
        return is_active;
    }

    public String getValidDayStr() {
        return validDayStr;
    }


    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_amount(int coupon_amount) {
        this.coupon_amount = coupon_amount;
    }

    public void setCoupon_discount(String coupon_discount) {
        this.coupon_discount = coupon_discount;
    }

    public void setIs_received(int is_received) {
        this.is_received = is_received;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    public void setValidDayStr(String validDayStr) {
        this.validDayStr = validDayStr;
    }

    public int getShowType() {
        return showType;
    }
}
