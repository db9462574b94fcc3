/*
 * Holds the detail of one order: shop, status, amount, freight, product lines, receiver and
 * address, and two timestamps. Only the first four fields have setters here, so code that fills
 * objects through setters leaves the rest at their defaults.
 */
package com.torsanix.model.order_entity;

import java.util.List;

public class OrderDetailBean {

    private String orderId;
    private String orderStatus;
    private String shopName;
    private String amount;
    /**
     * Freight is a double while amount is a String, so combining them means parsing amount first;
     * an unset freight reads 0.0.
     */
    private double freight;
    private List<DingdanItemBean> products;
    private String receiver;
    private String phone;
    private String province;
    private String city;
    private String area;
    private String address;
    /**
     * Both times are longs that read 0 when never set, so a missing time looks the same as a real
     * zero; this class fixes no unit for them.
     */
    private long createTime;
    private long payTime;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getFreight() {
        return freight;
    }

    /**
     * Returns the stored list itself, which is null if never filled, so callers must null-check
     * it, and any change they make alters this object's list.
     */
    public List<DingdanItemBean> getProducts() {
        return products;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getPhone() {
        return phone;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getPayTime() {
        return payTime;
    }
}
