/*
 * Holds one shop's descriptive fields behind getters and setters. Three getters substitute a value
 * when the stored text is null or empty, so callers of those never receive null. Every other
 * getter returns its field exactly as set, null included.
 */
package com.torsanix.model.cloud_shop_entity;

import android.text.TextUtils;

/**
 * 开店的信息
 */
public class CloudShopMessageBean {
    /**
     * Fields have package access, so code in this package that reads them directly skips the
     * fallbacks the getters apply.
     */
    String shopContent;

    String shopId;
    String shopLogo;
    String shopPhone;
    /**
     * shopType and shopLevel are primitive ints, so they read 0 until set, and callers cannot tell
     * that apart from an explicit 0.
     */
    int shopType;
    int shopLevel;
    String backgroundLogo;
    String shopName;
    /**
     * Both counts are kept as strings, so any arithmetic on them needs the caller to parse them
     * first.
     */
    String latestProductsNum;
    String visitsNum;
    String noticeContent;

    public String getShopContent() {
        // TextUtils.isEmpty treats both null and "" as empty, so an unset or blank description is
        // replaced by a fixed default sentence. The field itself is never overwritten with the
        // default.
        if (TextUtils.isEmpty(shopContent))
            return "我的云店开业啦，好货应有尽有，快来逛吧！";
        return shopContent;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public void setShopContent(String shopContent) {
        this.shopContent = shopContent;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopLogo() {
        return shopLogo;
    }

    public void setShopLogo(String shopLogo) {
        this.shopLogo = shopLogo;
    }

    public String getShopPhone() {
        return shopPhone;
    }

    public void setShopPhone(String shopPhone) {
        this.shopPhone = shopPhone;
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

    public String getBackgroundLogo() {
        return backgroundLogo;
    }

    public void setBackgroundLogo(String backgroundLogo) {
        this.backgroundLogo = backgroundLogo;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getLatestProductsNum() {
        // Null is normalised to "" so callers can concatenate or display the value without a null
        // check; getVisitsNum below does the same.
        if (TextUtils.isEmpty(latestProductsNum))
            return "";
        return latestProductsNum;
    }

    public void setLatestProductsNum(String latestProductsNum) {
        this.latestProductsNum = latestProductsNum;
    }

    public String getVisitsNum() {
        if (TextUtils.isEmpty(visitsNum))
            return "";
        return visitsNum;
    }

    public void setVisitsNum(String visitsNum) {
        this.visitsNum = visitsNum;
    }
}
