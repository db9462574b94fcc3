/*
 * One saved shop with id, logo, name and shop type, all Strings that stay null until set; shopType
 * is text rather than a number, so checks on it are string comparisons.
 */
package com.torsanix.model.collection_entity;

public class CollectionShopBean {

    private String shopId;
    private String logo;
    private String shopName;
    private String shopType;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopType() {
        return shopType;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }
}
