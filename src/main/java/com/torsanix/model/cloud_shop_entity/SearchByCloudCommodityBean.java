/*
 * One product search result with name, thumbnail picture and display price. showPrice is a String
 * shown as stored, with no number or currency formatting here, and unset fields read as null.
 */
package com.torsanix.model.cloud_shop_entity;

public class SearchByCloudCommodityBean {

    private String productName;
    private String thumPicture;
    private String showPrice;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getThumPicture() {
        return thumPicture;
    }

    public void setThumPicture(String thumPicture) {
        this.thumPicture = thumPicture;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }
}
