/*
 * Holds four string identifiers, for shop, sale type, product and activity, behind plain accessors
 * with no checks; being Serializable lets it be passed along through Java serialization.
 */
package com.torsanix.model.shop_entity;

import java.io.Serializable;

public class PublishResultBean implements Serializable {

    private String shopId;
    /**
     * A free string; no set of allowed values is enforced here.
     */
    private String saleType;
    private String productId;
    private String activityId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
