/*
 * Describes one option: quota and price as doubles, an enable flag as text and a sku id.
 */
package com.torsanix.model.phone_recharge_entity;

public class RechargeBean {

    /**
     * Quota and price read 0.0 when unset, and as doubles they can carry binary rounding, so exact
     * equality checks on them are fragile.
     */
    private double quota;
    private double price;
    /**
     * isEnable is a String rather than a boolean, so callers must compare it against the exact
     * text the source sends; it is null when absent.
     */
    private String isEnable;
    private String skuId;

    public double getQuota() {
        return quota;
    }

    public void setQuota(double quota) {
        this.quota = quota;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getIsEnable() {
        return isEnable;
    }

    public void setIsEnable(String isEnable) {
        this.isEnable = isEnable;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }
}
