/*
 * Holds a shop's id, name, logo and a sentence as four independent String properties. Setters
 * store values unchecked, getters return them, and each is null until set.
 */
package com.torsanix.model.seller_entity;

public class BindingShopBean {

    private String shopId;
    private String shopName;
    /**
     * sentence is free text; nothing here limits its length or content.
     */
    private String sentence;
    private String shopLogo;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getSentence() {
        return sentence;
    }

    public void setSentence(String sentence) {
        this.sentence = sentence;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }
}
