/*
 * One saved product with id, image path, name and current price, all Strings that stay null until
 * set. presentPrice is shown as stored, and comparing prices as Strings orders them by characters,
 * not by value.
 */
package com.torsanix.model.collection_entity;

public class CollectionProBean {

    private String commodityId;
    private String commodityImagePath;
    private String commodityName;
    private String presentPrice;

    public String getCommodityId() {
        return commodityId;
    }

    public void setCommodityId(String commodityId) {
        this.commodityId = commodityId;
    }

    public String getCommodityImagePath() {
        return commodityImagePath;
    }

    public void setCommodityImagePath(String commodityImagePath) {
        this.commodityImagePath = commodityImagePath;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getPresentPrice() {
        return presentPrice;
    }

    public void setPresentPrice(String presentPrice) {
        this.presentPrice = presentPrice;
    }
}
