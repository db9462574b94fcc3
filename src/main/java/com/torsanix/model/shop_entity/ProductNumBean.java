/*
 * Holds three int counts for a shop: self-sold commodities, recruited (agency) commodities and
 * recruited uploads. The fields are package-private and stay 0 when never set.
 */
package com.torsanix.model.shop_entity;

public class ProductNumBean {
    /**
     * 店铺（自销）商品数
     */
    int shopCommodityCount;
    /**
     * 招募（代销）商品数
     */
    int agencyCommodityCount;
    /**
     * 招募商品上传数
     */
    int consignmentUploadNum;

    public int getShopCommodityCount() {
        return shopCommodityCount;
    }

    public void setShopCommodityCount(int shopCommodityCount) {
        this.shopCommodityCount = shopCommodityCount;
    }

    public int getAgencyCommodityCount() {
        return agencyCommodityCount;
    }

    public void setAgencyCommodityCount(int agencyCommodityCount) {
        this.agencyCommodityCount = agencyCommodityCount;
    }

    /**
     * consignmentUploadNum is its own count; nothing here ties it to agencyCommodityCount.
     */
    public int getConsignmentUploadNum() {
        return consignmentUploadNum;
    }

    public void setConsignmentUploadNum(int consignmentUploadNum) {
        this.consignmentUploadNum = consignmentUploadNum;
    }
}
