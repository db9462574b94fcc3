/*
 * Gathers the values of one after-sale request: the order and sku it concerns, quantity, refund
 * fee, cause, explanation, product status, service type, refund id, and two lists of image
 * strings. Because it is Serializable, a whole instance can pass as one object between components
 * that use Java serialization.
 */
package com.torsanix.model.order_entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape, and any field
 * change stops instances written earlier from being read back.
 */
public class SaleServiceBean implements Serializable {

    /**
     * Serializing the whole bean succeeds only if the List implementations stored in these fields
     * are serializable themselves.
     */
    private List<String> tempImgArray;
    private List<String> imageArray;
    private String cause;
    private String explain;
    private String orderId;
    private String productStatus;
    /**
     * qty and refundFee are strings, so a qty of "2" and a fee of "19.80" must be parsed before
     * checking limits or totals.
     */
    private String qty;
    private String refundFee;
    private String refundId;
    private String serviceType;
    private String skuId;

    public List<String> getTempImgArray() {
        return tempImgArray;
    }

    public void setTempImgArray(List<String> tempImgArray) {
        this.tempImgArray = tempImgArray;
    }

    public List<String> getImageArray() {
        return imageArray;
    }

    public void setImageArray(List<String> imageArray) {
        this.imageArray = imageArray;
    }

    public String getCause() {
        return cause;
    }

    public void setCause(String cause) {
        this.cause = cause;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductStatus() {
        return productStatus;
    }

    public void setProductStatus(String productStatus) {
        this.productStatus = productStatus;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getRefundFee() {
        return refundFee;
    }

    public void setRefundFee(String refundFee) {
        this.refundFee = refundFee;
    }

    public String getRefundId() {
        return refundId;
    }

    public void setRefundId(String refundId) {
        this.refundId = refundId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
