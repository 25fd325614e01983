// Stand-in for the QuickSDK channel aggregator (a sign-in and billing service, not rebuilt): an order.
package com.quicksdk.entity;

public class OrderInfo {

    private String cpOrderID;
    private double amount;

    public void setCpOrderID(String id) {
        cpOrderID = id;
    }

    public String getCpOrderID() {
        return cpOrderID;
    }

    public void setGoodsName(String name) {
    }

    public void setCount(int count) {
    }

    public void setAmount(double value) {
        amount = value;
    }

    public double getAmount() {
        return amount;
    }

    public void setGoodsID(String id) {
    }

    public void setGoodsDesc(String desc) {
    }

    public void setPrice(double price) {
    }

    public void setExtrasParams(String extras) {
    }
}
