/*
 * Holds one shop's order details in a plain mutable object: shop identity, an int logistics type,
 * an original amount, delivery options, a message and the ordered products. Each accessor reads or
 * writes its field directly with no checks, copying or defaults, so unset fields stay null, 0 or
 * 0.0.
 */
package com.torsanix.model.order_entity;

import java.util.List;

public class BehalfOrderMessageBean {

    private int                        logisticsType;
    private String                     shopId;
    private double                     orginalAmount;
    private String                     shopName;
    /**
     * Package-private rather than private, so classes in this package can read or replace it
     * without using the accessors; the list is stored and returned by reference.
     */
    List<DeliveryBean>                 deliveryTypeList;
    private String                     message;
    /**
     * Reuses the Product class nested in OrderMessageBean, so any change to that class changes
     * what this list holds.
     */
    private List<OrderMessageBean.Product> orderProductInfoList;

    public List<DeliveryBean> getDeliveryTypeList() {
        return deliveryTypeList;
    }

    public void setDeliveryTypeList(List<DeliveryBean> deliveryTypeList) {
        this.deliveryTypeList = deliveryTypeList;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getOrginalAmount() {
        return orginalAmount;
    }

    public void setOrginalAmount(double orginalAmount) {
        this.orginalAmount = orginalAmount;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public List<OrderMessageBean.Product> getOrderProductInfoList() {
        return orderProductInfoList;
    }

    public void setOrderProductInfoList(List<OrderMessageBean.Product> orderProductInfoList) {
        this.orderProductInfoList = orderProductInfoList;
    }
}
