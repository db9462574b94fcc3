/*
 * Carries one group-buy activity for a product as a Serializable bean, so an instance can go
 * through Java serialization, for example inside a Bundle. It holds the activity, shop, SKU and
 * product identifiers, the product name and image, the rule text, the counts, the validity period
 * and date, two status codes and the original price. There is no logic: each accessor reads or
 * writes exactly one field.
 */
package com.torsanix.model.product_entity;

import java.io.Serializable;

public class ProductGroupBean implements Serializable {

    /**
     * actvityId : 426565527116771328
     * shopId : 178455273898348544
     * skuId : 404135194812125184
     * productId : 424850317463457792
     * productName : ptptpt
     * groupShopBuyCount : 0
     * groupShopRule : 开团24小时 2人成团
     * maxGroupCount : 2
     * groupShopValidTime : 24
     * groupShopStatus : 1
     * salesStatus : 2
     * originalPrice : 55
     */

    private String actvityId;
    /**
     * All identifiers are held as Strings, matching the 18-digit values in the sample comment
     * above, so they are never treated as numbers here.
     */
    private String shopId;
    private String skuId;
    private String productId;
    private String productName;
    /**
     * The image and groupShopDate fields are not listed in the sample above but follow the same
     * plain get/set pattern.
     */
    private String image;
    /**
     * The two counts are ints, so a missing value in the source data leaves them at 0 rather than
     * null.
     */
    private int groupShopBuyCount;
    private String groupShopRule;
    private int maxGroupCount;
    /**
     * Stored as a String although the sample shows 24, so callers that need a number must parse it
     * themselves.
     */
    private String groupShopValidTime;
    private String groupShopDate;
    /**
     * groupShopStatus and salesStatus are integer codes whose meanings are not defined in this
     * class; 0 is also the value when they were never set.
     */
    private int groupShopStatus;
    private int salesStatus;
    /**
     * Kept as a String, like the other prices in this bean, so no rounding happens here.
     */
    private String originalPrice;

    public String getActvityId() {
        return actvityId;
    }

    public void setActvityId(String actvityId) {
        this.actvityId = actvityId;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getGroupShopBuyCount() {
        return groupShopBuyCount;
    }

    public void setGroupShopBuyCount(int groupShopBuyCount) {
        this.groupShopBuyCount = groupShopBuyCount;
    }

    public String getGroupShopRule() {
        return groupShopRule;
    }

    public void setGroupShopRule(String groupShopRule) {
        this.groupShopRule = groupShopRule;
    }

    public int getMaxGroupCount() {
        return maxGroupCount;
    }

    public void setMaxGroupCount(int maxGroupCount) {
        this.maxGroupCount = maxGroupCount;
    }

    public String getGroupShopValidTime() {
        return groupShopValidTime;
    }

    public void setGroupShopValidTime(String groupShopValidTime) {
        this.groupShopValidTime = groupShopValidTime;
    }

    public String getGroupShopDate() {
        return groupShopDate;
    }

    public void setGroupShopDate(String groupShopDate) {
        this.groupShopDate = groupShopDate;
    }

    public int getGroupShopStatus() {
        return groupShopStatus;
    }

    public void setGroupShopStatus(int groupShopStatus) {
        this.groupShopStatus = groupShopStatus;
    }

    public int getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(int salesStatus) {
        this.salesStatus = salesStatus;
    }

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }
}
