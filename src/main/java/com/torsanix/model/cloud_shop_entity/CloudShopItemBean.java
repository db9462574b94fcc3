/*
 * One row of a shop list with logo, name, branch, distance and shop id, all Strings that stay null
 * until set. distance is text, not a number, so sorting or comparing shops by distance needs
 * parsing first, and any unit inside the text is whatever was stored.
 */
package com.torsanix.model.cloud_shop_entity;

public class CloudShopItemBean {

    private String shopLogo;
    private String shopName;
    private String branch;
    private String distance;
    private String shopId;

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
