/*
 * Describes one product in a group-buy list: product and activity ids, activity, buy and earning
 * prices, sales, logo, name, belongTo, shop id, a collage flag, an int type and a nested RuleBean.
 * Every accessor stores or returns the value as is, with no checks. collage starts false, type 0
 * and every other field null, including rule, so code reading getRule().getPeopleGrouponNum() must
 * handle a null rule first.
 */
package com.torsanix.model.collage_entity;

public class CollageProductItem {

    private String activityId;
    /**
     * Prices are Strings, so comparing them as text orders by characters, not value:
     * "10".compareTo("9.9") is negative because '1' sorts before '9', and numeric comparison needs
     * parsing.
     */
    private String activityPrice;
    private String productId;
    /**
     * Nested rule object, null until setRule is called; the getter returns the same instance, so
     * edits through it change this item.
     */
    private CollageProductItem.RuleBean rule;
    /**
     * The boolean accessor is isCollage rather than getCollage; it reads false until set.
     */
    private boolean collage;
    /**
     * type reads 0 until set, the same as an explicit 0.
     */
    private int type;
    private String productLogo;
    private String productName;
    private String buyPrice;
    private String belongTo;
    private String sales;
    private String earningPrice;
    private String grouponEarningsDescription;
    private String shopId;

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityPrice() {
        return activityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        this.activityPrice = activityPrice;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CollageProductItem.RuleBean getRule() {
        return rule;
    }

    public void setRule(CollageProductItem.RuleBean rule) {
        this.rule = rule;
    }

    public boolean isCollage() {
        return collage;
    }

    public void setCollage(boolean collage) {
        this.collage = collage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getBelongTo() {
        return belongTo;
    }

    public void setBelongTo(String belongTo) {
        this.belongTo = belongTo;
    }

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getEarningPrice() {
        return earningPrice;
    }

    public void setEarningPrice(String earningPrice) {
        this.earningPrice = earningPrice;
    }

    public String getGrouponEarningsDescription() {
        return grouponEarningsDescription;
    }

    public void setGrouponEarningsDescription(String grouponEarningsDescription) {
        this.grouponEarningsDescription = grouponEarningsDescription;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * Rule attached to a group-buy product, with id, description and peopleGrouponNum, all
     * Strings.
     */
    public static class RuleBean {

        private String id;
        private String description;
        /**
         * peopleGrouponNum is text: Integer.parseInt("3") gives 3, but parsing null or an empty
         * value throws NumberFormatException.
         */
        private String peopleGrouponNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getPeopleGrouponNum() {
            return peopleGrouponNum;
        }

        public void setPeopleGrouponNum(String peopleGrouponNum) {
            this.peopleGrouponNum = peopleGrouponNum;
        }
    }
}
