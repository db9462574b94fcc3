/*
 * Represents a recommended product item holding ids, title, image, shop ids, a sale type and two
 * prices. getShowPrice decides which of the two prices is displayed.
 */
package com.torsanix.model.product_entity;

public class RecommendBean {

    /**
     * tPid : 100
     * tTitle : 猕猴桃 3个特大 新鲜水果 猕猴圆桃 弥猴逃
     * price : 2222.0
     * activityPrice : 999.0
     * saleType : BUYNOW
     * shopId : 123123123123
     * tShopId : 321321321
     */

    private String tPid;
    private String tTitle;
    /**
     * Prices are doubles here, unlike the String prices in ProductGroupBean, so getShowPrice can
     * compare them directly.
     */
    private double price;
    private double activityPrice;
    private String saleType;
    private String tImage;
    private String shopId;
    private String tShopId;

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String gettPid() {
        return tPid;
    }

    public void settPid(String tPid) {
        this.tPid = tPid;
    }

    public String gettTitle() {
        return tTitle;
    }

    public void settTitle(String tTitle) {
        this.tTitle = tTitle;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String gettImage() {
        return tImage;
    }

    public void settImage(String tImage) {
        this.tImage = tImage;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String gettShopId() {
        return tShopId;
    }

    public void settShopId(String tShopId) {
        this.tShopId = tShopId;
    }

    /**
     * Returns activityPrice when it exceeds 0.00001, otherwise price. The small threshold treats
     * 0.0, tiny rounding noise and negative values as "no activity price". With the sample values,
     * price 2222.0 and activityPrice 999.0 yield 999.0; with activityPrice 0.0 the result is
     * 2222.0.
     */
    public double getShowPrice() {
        if (activityPrice > 0.00001) {
            return activityPrice;
        } else {
            return price;
        }
    }
}
