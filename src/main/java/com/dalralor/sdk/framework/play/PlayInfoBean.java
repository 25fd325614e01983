/*
 * Holds a game payment order with the role and server it belongs to, as eleven string fields with
 * getters and setters; copyToAFromB copies one order into another.
 */
package com.dalralor.sdk.framework.play;

/**
 * 游戏的支付订单
 */
public class PlayInfoBean {

    /**
     * Every field starts as "", so a fresh order returns empty strings rather than null until a
     * setter stores null.
     */
    private String money = "";
    private String order_no = "";
    private String order_name = "";
    private String order_ext = "";
    private String role_id = "";
    private String role_name = "";
    private String role_level = "";
    private String server_id = "";
    private String server_name = "";
    /**
     * The _m pair is kept apart from order_no and order_ext; order_ext_m can be set and copied but
     * has no getter here.
     */
    private String order_no_m = "";
    private String order_ext_m = "";

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getOrder_name() {
        return order_name;
    }

    public void setOrder_name(String order_name) {
        this.order_name = order_name;
    }

    public String getOrder_ext() {
        return order_ext;
    }

    public void setOrder_ext(String order_ext) {
        this.order_ext = order_ext;
    }

    public String getRole_id() {
        return role_id;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public String getRole_level() {
        return role_level;
    }

    public void setRole_level(String role_level) {
        this.role_level = role_level;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getOrder_no_m() {
        return order_no_m;
    }

    public void setOrder_no_m(String order_no_m) {
        this.order_no_m = order_no_m;
    }

    public void setOrder_ext_m(String order_ext_m) {
        this.order_ext_m = order_ext_m;
    }

    /** 把 from 的每个字段复制到 to */
    public static void copyToAFromB(PlayInfoBean to, PlayInfoBean from) {
        // Writes the fields directly, without setters, all eleven including the _m pair. Strings
        // are immutable, so sharing them does not tie the two orders together. Passing the same
        // object as both arguments changes nothing, and a null argument throws
        // NullPointerException.
        to.money = from.money;
        to.order_no = from.order_no;
        to.order_name = from.order_name;
        to.order_ext = from.order_ext;
        to.role_id = from.role_id;
        to.role_name = from.role_name;
        to.role_level = from.role_level;
        to.server_id = from.server_id;
        to.server_name = from.server_name;
        to.order_no_m = from.order_no_m;
        to.order_ext_m = from.order_ext_m;
    }
}
