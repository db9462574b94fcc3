/*
 * Holds one product shown in a square: identifiers, name, icon, several prices, earning text, jump
 * url and type, activity and sale type, an agent shop id, and a SaleEarningEntity. Most members
 * are plain accessors. Two derived methods drive the display: isShowMiddleLinePrice allows a
 * struck-through market price only when that price is positive, and getShowPrice prefers the
 * activity price over the regular price when the activity price is positive. Both compare against
 * 1e-5 rather than 0, so tiny floating values count as unset.
 */
package com.torsanix.model.home_entity;

import com.torsanix.model.product_entity.SaleEarningEntity;

/**
 * 广场上的多个产品的Bean
 *
 */

public class SquareGoodV2Bean {
    /**
     * 产品的 ID
     */
    String productId;
    /**
     * 产品的名称
     */
    String productName;
    /**
     * 产品的价格
     */
    double price;
    /**
     * 产品的特价格
     */
    double activityPrice;

    /**
     * 产品的市场价格
     */
    double marketPrice;

    /**
     * 产品的图片的url
     */
    String productIcon;
    /**
     * 产品的零售价
     */
    String retailPrice;
    /**
     * 当前的可以赚取的金额
     */
    String currentSaleEarning;

    /**
     * 跳转的url
     */
    String actUrl;
    /**
     * 跳转的type
     */
    String actType;
    //活动ID，对应Id
    String activityId;
    //销售分类
    String saleType;
    /**
     * The only private field in this class; all the others are package-private.
     */
    private SaleEarningEntity saleEarningArea;
    String agentShopId;

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public SaleEarningEntity getSaleEarningArea() {
        return saleEarningArea;
    }

    public void setSaleEarningArea(SaleEarningEntity saleEarningArea) {
        this.saleEarningArea = saleEarningArea;
    }

    public String getAgentShopId() {
        return agentShopId;
    }

    public void setAgentShopId(String agentShopId) {
        this.agentShopId = agentShopId;
    }

    public double getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(double activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getActUrl() {
        return actUrl;
    }

    public void setActUrl(String actUrl) {
        this.actUrl = actUrl;
    }

    public String getActType() {
        return actType;
    }

    public void setActType(String actType) {
        this.actType = actType;
    }

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getRetailPrice() {
        return retailPrice;
    }

    public void setRetailPrice(String retailPrice) {
        this.retailPrice = retailPrice;
    }

    public String getCurrentSaleEarning() {
        return currentSaleEarning;
    }

    public void setCurrentSaleEarning(String currentSaleEarning) {
        this.currentSaleEarning = currentSaleEarning;
    }

    /**
     * 是否需要显示划线的价格（市场价格大于0时显示划线的市场价格）
     */
    public boolean isShowMiddleLinePrice() {
        // The 1e-5 threshold treats a market price of 0.0, a tiny positive residue, or any
        // negative value as absent. For example, 0.000001 returns false while 0.01 returns true.
        if (marketPrice > 1e-5)
            return true;
        return false;
    }

    /**
     * 显示的最主要的价格（活动价格大于0时取活动价格，否则取价格）
     */
    public double getShowPrice() {
        // For example, activityPrice 59.9 with price 79.0 gives 59.9, while activityPrice 0.0
        // falls back to 79.0. The string fields retailPrice and currentSaleEarning play no part in
        // this choice.
        if (activityPrice > 1e-5)
            return activityPrice;
        else
            return price;
    }
}
