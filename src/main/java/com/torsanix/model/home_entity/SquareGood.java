/*
 * Describes one discounted product entry with an icon, two prices and the activity it links to,
 * all stored as strings.
 */
package com.torsanix.model.home_entity;

public class SquareGood {

    private String productIcon;
    /**
     * Both prices are strings, so any arithmetic or comparison needs parsing first; as text,
     * "12.50" sorts before "9.90" because '1' comes before '9'.
     */
    private String productOriginPrice;
    private String discountPrice;
    private String activityTitle;
    private String activityUrl;
    /**
     * These three activity fields carry the same names as in SquareActivityBigBean.SquareActivity,
     * so both types expose matching getters.
     */
    private String activityId;

    public String getProductIcon() {
        return productIcon;
    }

    public void setProductIcon(String productIcon) {
        this.productIcon = productIcon;
    }

    public String getProductOriginPrice() {
        return productOriginPrice;
    }

    public void setProductOriginPrice(String productOriginPrice) {
        this.productOriginPrice = productOriginPrice;
    }

    public String getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(String discountPrice) {
        this.discountPrice = discountPrice;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
}
