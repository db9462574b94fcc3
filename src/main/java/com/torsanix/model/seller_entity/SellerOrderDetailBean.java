/*
 * Carries the details of one seller order as a flat set of fields: a list of items plus order,
 * delivery address, contact and payment values. Every accessor only stores or returns its field,
 * with no checks or derived values, so unset reference fields stay null and unset numeric fields
 * stay 0. Implementing Serializable lets the object and its referenced list pass through Java
 * serialization when every referenced object also supports it.
 */
package com.torsanix.model.seller_entity;

import com.torsanix.model.order_entity.DingdanItemBean;
import java.io.Serializable;
import java.util.List;

public class SellerOrderDetailBean implements Serializable {

    /**
     * The list reference is kept as given and getProducts returns that same list, so edits made
     * through either side are shared.
     */
    private List<DingdanItemBean> products;
    private String shopName;
    private String message;
    private String orderId;
    /**
     * Held as a raw long with no unit conversion here; reads 0 when never set.
     */
    private long createTime;
    /**
     * Plain int code with no range check, so any value is kept; 0 by default.
     */
    private int logisticsType;
    private String province;
    private String city;
    private String area;
    private String address;
    private String receiver;
    private String phone;
    /**
     * amount and freight are stored separately and nothing in this class adds or compares them, so
     * any total has to be worked out by the caller.
     */
    private double amount;
    private double freight;
    private String payMethod;

    public List<DingdanItemBean> getProducts() {
        return products;
    }

    public void setProducts(List<DingdanItemBean> products) {
        this.products = products;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLogisticsType() {
        return logisticsType;
    }

    public void setLogisticsType(int logisticsType) {
        this.logisticsType = logisticsType;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getFreight() {
        return freight;
    }

    public void setFreight(double freight) {
        this.freight = freight;
    }

    public String getPayMethod() {
        return payMethod;
    }

    public void setPayMethod(String payMethod) {
        this.payMethod = payMethod;
    }
}
