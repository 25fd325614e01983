/*
 * Holds one payment option and can only be built through the nested PayWayBuilder, since the
 * constructor is private. The builder takes the image, id, channel and name up front and the
 * balance optionally.
 */
package com.dalralor.sdk.s.core.model.bean;

public class PayWayBean {
    private String payid;
    private String paychannel;
    private int payimage;
    private String payName;
    private String ubalance;

    /**
     * Copies each builder field once; there are no setters, so the bean's values stay fixed after
     * build().
     */
    private PayWayBean(PayWayBuilder payWayBuilder) {
        this.payid = payWayBuilder.payid;
        this.payimage = payWayBuilder.payimage;
        this.paychannel = payWayBuilder.paychannel;
        this.ubalance = payWayBuilder.ubalance;
        this.payName = payWayBuilder.payName;
    }

    public String getPayid() {
        return payid;
    }

    public String getPaychannel() {
        return paychannel;
    }

    public int getPayimage() {
        return payimage;
    }

    public String getUbalance() {
        return ubalance;
    }

    public String getPayName() {
        return payName;
    }

    public static class PayWayBuilder {

        private String ubalance;
        private String payid;
        private String paychannel;
        private int payimage;
        private String payName;


        public PayWayBuilder(int payimage, String payid, String paychannel, String payName) {
            this.payimage = payimage;
            this.payid = payid;
            this.paychannel = paychannel;
            this.payName = payName;
        }

        /**
         * Optional; if never called, getUbalance returns null. Returns the builder so calls can
         * chain before build().
         */
        public PayWayBuilder setUbalance(String ubalance) {
            this.ubalance = ubalance;
            return this;
        }

        /**
         * Each call creates a new bean from the builder's current values.
         */
        public PayWayBean build() {
            return new PayWayBean(this);
        }
    }

}
