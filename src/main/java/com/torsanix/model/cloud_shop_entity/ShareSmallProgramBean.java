/*
 * Data for sharing a shop: logo, name, content text, share URL and shop id as Strings, plus shop
 * type and level as ints. Fields are set and read one by one with no checks, and the String fields
 * are null until set.
 */
package com.torsanix.model.cloud_shop_entity;

public class ShareSmallProgramBean {

    private String shopLogo;
    private String shopName;
    private String shopContent;
    private String shareUrl;
    /**
     * shopType and shopLevel start at 0 rather than null, so reading the field alone cannot tell
     * an unset value from an explicit 0.
     */
    private int shopType;
    private int shopLevel;
    private String shopId;

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopContent() {
        return shopContent;
    }

    public void setShopContent(String shopContent) {
        this.shopContent = shopContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getShopType() {
        return shopType;
    }

    public void setShopType(int shopType) {
        this.shopType = shopType;
    }

    public int getShopLevel() {
        return shopLevel;
    }

    public void setShopLevel(int shopLevel) {
        this.shopLevel = shopLevel;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
