/*
 * Collects what is sent to publish a product: references to group-number and freight-template
 * objects, lists of skus, Setting entries, categories and image addresses, plus text and price
 * fields. The class only stores these values; nothing here cross-checks the lists against each
 * other or parses the numeric values held as strings. Setting, the nested type, describes one
 * entry with its combination strings, prices, percentages, stock and status.
 */
package com.torsanix.model.shop_entity;

import java.util.List;

public class PublishBean {

    private PublishProductNeedBean.GroupNumBean peopleGrouponNum;
    private PublishProductNeedBean.FreightTemplateBean freightTemplate;
    /**
     * sku and setting are separate lists; nothing here keeps their sizes or order aligned, so any
     * pairing between them is up to the code that fills them.
     */
    private List<CommodityReleaseSku> sku;
    private List<PublishBean.Setting> setting;
    private String graphicinformation;
    private List<CategoryBean> category;
    /**
     * Only a setter exists for shopId in this class; no getter is defined here.
     */
    private String shopId;
    /**
     * weight, activityPrice, activityStock and purchaseNum are strings, so any text, including
     * empty or non-numeric text, is accepted and stored as is.
     */
    private String weight;
    private String productName;
    /**
     * Image lists hold plain address strings; the getters return the stored list itself, not a
     * copy.
     */
    private List<String> bigImg;
    private List<String> graphicinformationImg;
    /**
     * Unlike the activity values, marketPrice is a double and reads 0.0 when never set.
     */
    private double marketPrice;
    /**
     * haveActivity is stored independently of the activity fields; setting it false does not clear
     * activityPrice or activityStock.
     */
    private boolean haveActivity;
    private String activityPrice;
    private String activityStock;
    private String purchaseNum;

    public PublishProductNeedBean.GroupNumBean getPeopleGrouponNum() {
        return peopleGrouponNum;
    }

    public void setPeopleGrouponNum(PublishProductNeedBean.GroupNumBean peopleGrouponNum) {
        this.peopleGrouponNum = peopleGrouponNum;
    }

    public PublishProductNeedBean.FreightTemplateBean getFreightTemplate() {
        return freightTemplate;
    }

    public void setFreightTemplate(PublishProductNeedBean.FreightTemplateBean freightTemplate) {
        this.freightTemplate = freightTemplate;
    }

    public List<CommodityReleaseSku> getSku() {
        return sku;
    }

    public void setSku(List<CommodityReleaseSku> sku) {
        this.sku = sku;
    }

    public List<PublishBean.Setting> getSetting() {
        return setting;
    }

    public void setSetting(List<PublishBean.Setting> setting) {
        this.setting = setting;
    }

    public String getGraphicinformation() {
        return graphicinformation;
    }

    public void setGraphicinformation(String graphicinformation) {
        this.graphicinformation = graphicinformation;
    }

    public List<CategoryBean> getCategory() {
        return category;
    }

    public void setCategory(List<CategoryBean> category) {
        this.category = category;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public List<String> getBigImg() {
        return bigImg;
    }

    public void setBigImg(List<String> bigImg) {
        this.bigImg = bigImg;
    }

    public List<String> getGraphicinformationImg() {
        return graphicinformationImg;
    }

    public void setGraphicinformationImg(List<String> graphicinformationImg) {
        this.graphicinformationImg = graphicinformationImg;
    }

    public double getMarketPrice() {
        return marketPrice;
    }

    public void setMarketPrice(double marketPrice) {
        this.marketPrice = marketPrice;
    }

    public boolean isHaveActivity() {
        return haveActivity;
    }

    public void setHaveActivity(boolean haveActivity) {
        this.haveActivity = haveActivity;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getActivityStock() {
        return activityStock;
    }

    public void setActivityStock(String activityStock) {
        this.activityStock = activityStock;
    }

    public String getPurchaseNum() {
        return purchaseNum;
    }

    public void setPurchaseNum(String purchaseNum) {
        this.purchaseNum = purchaseNum;
    }

    /**
     * Static nested and Serializable, so instances can be built without a PublishBean and passed
     * through Java serialization when the combination list supports it.
     */
    public static class Setting implements java.io.Serializable {

        /**
         * A public field with no accessor, read and written directly; it defaults to false.
         */
        public boolean isSelect;
        private double sellPrice;
        /**
         * sharePercent and consignmentPercent are plain doubles with no range check, so negative
         * or oversized values are kept as given; the scale is not fixed here.
         */
        private double sharePercent;
        private double consignmentPercent;
        /**
         * An int defaulting to 0, separate from the string activityStock on PublishBean.
         */
        private int stock;
        private double originalPrice;
        /**
         * Stored by reference, so changes made to the list returned by getCombination affect this
         * Setting.
         */
        private List<String> combination;
        private String gbCode;
        private int status;

        public double getSellPrice() {
            return sellPrice;
        }

        public void setSellPrice(double sellPrice) {
            this.sellPrice = sellPrice;
        }

        public double getSharePercent() {
            return sharePercent;
        }

        public void setSharePercent(double sharePercent) {
            this.sharePercent = sharePercent;
        }

        public double getConsignmentPercent() {
            return consignmentPercent;
        }

        public void setConsignmentPercent(double consignmentPercent) {
            this.consignmentPercent = consignmentPercent;
        }

        public int getStock() {
            return stock;
        }

        public void setStock(int stock) {
            this.stock = stock;
        }

        public double getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(double originalPrice) {
            this.originalPrice = originalPrice;
        }

        public List<String> getCombination() {
            return combination;
        }

        public void setCombination(List<String> combination) {
            this.combination = combination;
        }

        public String getGbCode() {
            return gbCode;
        }

        public void setGbCode(String gbCode) {
            this.gbCode = gbCode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
