/*
 * Carries a single shop name String, which stays null until setShopName is called.
 */
package com.torsanix.model.cloud_shop_entity;

public class CreateAgencyBean {

    private String shopName;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }
}
